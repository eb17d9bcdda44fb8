/*
 * Stand-in for the Kuaishou open SDK's single-picture edit request (com.kwai.opensdk.sdk.model.postshare).
 */
package com.kwai.opensdk.sdk.model.postshare;

public class SinglePictureEdit {
    public static class Req extends PostShareReq {
        @Override
        public String getCommand() {
            return "SinglePictureEdit";
        }
    }
}
