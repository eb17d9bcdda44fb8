/*
 * Stand-in for the Kuaishou open SDK's share-to-editor request (com.kwai.opensdk.sdk.model.postshare).
 */
package com.kwai.opensdk.sdk.model.postshare;

import com.kwai.opensdk.sdk.model.base.BaseReq;

import java.util.ArrayList;

public abstract class PostShareReq extends BaseReq {
    public PostShareMediaInfo mediaInfo;

    public String thirdExtraInfo;

    @Override
    public ArrayList<String> getMediaPaths() {
        return mediaInfo == null ? new ArrayList<>() : mediaInfo.mMultiMediaAssets;
    }
}
