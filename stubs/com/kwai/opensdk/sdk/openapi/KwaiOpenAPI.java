/*
 * Stand-in for the Kuaishou open SDK's API (com.kwai.opensdk.sdk.openapi). Not the real SDK:
 * sendReq starts an Intent (ACTION_SEND) addressed to the first installed Kuaishou app of the
 * request's platforms ("kwai_app": com.smile.gifmaker, "nebula_app": com.kuaishou.nebula),
 * carrying the session id, the transaction, the command and the media paths under the extras
 * named below. With none installed it answers the listeners with an error response and, when
 * the configuration asks for it, opens the market page of Kuaishou.
 */
package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class KwaiOpenAPI implements IKwaiOpenAPI {
    public static final String EXTRA_SESSION_ID = "kwai.sessionId";
    public static final String EXTRA_TRANSACTION = "kwai.transaction";
    public static final String EXTRA_COMMAND = "kwai.command";
    public static final String EXTRA_MEDIA_PATHS = "kwai.mediaPaths";

    private final Context mContext;

    private final String mSessionId = UUID.randomUUID().toString();

    private final List<IKwaiAPIEventListener> mListeners = new ArrayList<>();

    private OpenSdkConfig mConfig = new OpenSdkConfig.Builder().build();

    public KwaiOpenAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void setOpenSdkConfig(OpenSdkConfig config) {
        mConfig = config;
    }

    @Override
    public void addKwaiAPIEventListerer(IKwaiAPIEventListener listener) {
        mListeners.add(listener);
    }

    @Override
    public String getOpenAPISessionId() {
        return mSessionId;
    }

    @Override
    public boolean sendReq(BaseReq req, Activity activity) {
        String target = installedTarget(req.getPlatformArray());
        if (target == null) {
            BaseResp resp = new BaseResp(BaseResp.ERR_APP_NOT_INSTALLED, "kuaishou not installed", req.transaction);
            for (IKwaiAPIEventListener listener : mListeners) {
                listener.onRespResult(resp);
            }
            if (mConfig.goToMarketAppNotInstall) {
                Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.smile.gifmaker"));
                market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(market);
            }
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(target);
        intent.putExtra(EXTRA_SESSION_ID, req.sessionId);
        intent.putExtra(EXTRA_TRANSACTION, req.transaction);
        intent.putExtra(EXTRA_COMMAND, req.getCommand());
        intent.putStringArrayListExtra(EXTRA_MEDIA_PATHS, req.getMediaPaths());
        if (mConfig.setNewTaskFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (mConfig.setClearTaskFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
        return true;
    }

    private String installedTarget(String[] platforms) {
        if (platforms == null) {
            return null;
        }
        PackageManager packageManager = mContext.getPackageManager();
        for (String platform : platforms) {
            String packageName = "kwai_app".equals(platform) ? "com.smile.gifmaker"
                    : "nebula_app".equals(platform) ? "com.kuaishou.nebula" : null;
            if (packageName == null) {
                continue;
            }
            try {
                packageManager.getPackageInfo(packageName, 0);
                return packageName;
            } catch (PackageManager.NameNotFoundException e) {
                // try the next platform
            }
        }
        return null;
    }
}
