/*
 * Stand-in for the Kuaishou open SDK's share media (com.kwai.opensdk.sdk.model.postshare).
 */
package com.kwai.opensdk.sdk.model.postshare;

import java.util.ArrayList;

public class PostShareMediaInfo {
    public ArrayList<String> mMultiMediaAssets = new ArrayList<>();

    public String mTag;

    public boolean mDisableFallback;

    public String mExtraInfo;
}
