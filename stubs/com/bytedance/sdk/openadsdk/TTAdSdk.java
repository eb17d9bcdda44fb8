/*
 * Stand-in for the ad SDK's entry point (com.bytedance.sdk.openadsdk). Not the real SDK: it
 * serves plain placeholder ads from this device, with no network. Two settings, read at each
 * request: -Dttad.loadMillis (time an ad takes to load, default 200) and -Dttad.splashMillis
 * (how long a splash ad shows, default 3000).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager sManager = new TTAdManager();

    private static TTAdConfig sConfig;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config, final InitCallback callback) {
        final boolean valid = config != null && config.getAppId() != null && !config.getAppId().isEmpty();
        if (valid) {
            sConfig = config;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (valid) {
                    callback.success();
                } else {
                    callback.fail(TTAdConstant.ERROR_NOT_INITIALIZED, "app id missing");
                }
            }
        });
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }

    static boolean isInitSuccess() {
        return sConfig != null;
    }

    static long setting(String name, long defaultValue) {
        try {
            return Long.parseLong(System.getProperty(name, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
