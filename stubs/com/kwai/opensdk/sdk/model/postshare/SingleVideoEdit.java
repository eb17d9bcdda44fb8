/*
 * Stand-in for the Kuaishou open SDK's single-video edit request (com.kwai.opensdk.sdk.model.postshare).
 */
package com.kwai.opensdk.sdk.model.postshare;

public class SingleVideoEdit {
    public static class Req extends PostShareReq {
        @Override
        public String getCommand() {
            return "SingleVideoEdit";
        }
    }
}
