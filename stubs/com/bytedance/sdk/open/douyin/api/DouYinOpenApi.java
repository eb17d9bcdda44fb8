/*
 * Stand-in for the Douyin open SDK's API (com.bytedance.sdk.open.douyin.api). Not the real SDK:
 * share starts an Intent (ACTION_SEND) addressed to the installed Douyin app, carrying the
 * video paths, the client key and the caller's package under the extras named below;
 * handleIntent reads the Douyin app's answer Intent (EXTRA_TYPE, EXTRA_ERROR_CODE,
 * EXTRA_ERROR_MSG) into a Share.Response or an Authorization.Response for the handler.
 */
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;

import java.util.ArrayList;

public class DouYinOpenApi {
    public static final String EXTRA_CLIENT_KEY = "douyin.clientKey";
    public static final String EXTRA_CALLER_PACKAGE = "douyin.callerPackage";
    public static final String EXTRA_VIDEO_PATHS = "douyin.videoPaths";
    public static final String EXTRA_TYPE = "douyin.type";
    public static final String EXTRA_ERROR_CODE = "douyin.errorCode";
    public static final String EXTRA_ERROR_MSG = "douyin.errorMsg";

    private static final String[] DOUYIN_PACKAGES = {"com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.lite"};

    private final Activity mActivity;

    private final DouYinOpenConfig mConfig;

    public DouYinOpenApi(Activity activity, DouYinOpenConfig config) {
        mActivity = activity;
        mConfig = config;
    }

    public boolean share(Share.Request request) {
        String douyinPackage = installedDouyin();
        if (mConfig == null || douyinPackage == null || request == null || request.mMediaContent == null
                || request.mMediaContent.mMediaObject == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(douyinPackage);
        intent.setType("video/*");
        intent.putExtra(EXTRA_CLIENT_KEY, mConfig.clientKey);
        intent.putExtra(EXTRA_CALLER_PACKAGE, mActivity.getPackageName());
        intent.putStringArrayListExtra(EXTRA_VIDEO_PATHS,
                new ArrayList<>(request.mMediaContent.mMediaObject.mVideoPaths));
        mActivity.startActivity(intent);
        return true;
    }

    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (handler == null) {
            return false;
        }
        int type = intent == null ? -1 : intent.getIntExtra(EXTRA_TYPE, -1);
        BaseResp resp;
        if (type == Share.Response.TYPE) {
            resp = new Share.Response();
        } else if (type == Authorization.Response.TYPE) {
            resp = new Authorization.Response();
        } else {
            handler.onErrorIntent(intent);
            return false;
        }
        resp.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        resp.errorMsg = intent.getStringExtra(EXTRA_ERROR_MSG);
        handler.onResp(resp);
        return true;
    }

    private String installedDouyin() {
        PackageManager packageManager = mActivity.getPackageManager();
        for (String packageName : DOUYIN_PACKAGES) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return packageName;
            } catch (PackageManager.NameNotFoundException e) {
                // not this one
            }
        }
        return null;
    }
}
