/*
 * Stand-in for the Kuaishou open SDK's request base (com.kwai.opensdk.sdk.model.base).
 */
package com.kwai.opensdk.sdk.model.base;

import java.util.ArrayList;

public abstract class BaseReq {
    public String sessionId;

    public String transaction;

    private String[] mPlatformArray;

    public void setPlatformArray(String[] platformArray) {
        mPlatformArray = platformArray;
    }

    public String[] getPlatformArray() {
        return mPlatformArray;
    }

    public abstract String getCommand();

    public abstract ArrayList<String> getMediaPaths();
}
