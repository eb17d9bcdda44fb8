/*
 * Stand-in for the ad SDK's ad loader (com.bytedance.sdk.openadsdk). Not the real SDK: every
 * request is filled with a plain placeholder ad after -Dttad.loadMillis (default 200 ms), and
 * every answer arrives on the main thread. A request before TTAdSdk.init, or with no code id,
 * is answered with onError; a load slower than the caller's timeout with onTimeout.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    private final Context mContext;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        int error = errorCode(adSlot);
        if (error != 0) {
            mHandler.post(() -> listener.onError(error, errorMessage(error)));
            return;
        }
        boolean[] answered = new boolean[1];
        mHandler.postDelayed(() -> {
            if (!answered[0]) {
                answered[0] = true;
                listener.onSplashAdLoad(new TTSplashAd(mContext));
            }
        }, TTAdSdk.setting("ttad.loadMillis", 200));
        mHandler.postDelayed(() -> {
            if (!answered[0]) {
                answered[0] = true;
                listener.onTimeout();
            }
        }, timeout);
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        int error = errorCode(adSlot);
        if (error != 0) {
            mHandler.post(() -> listener.onError(error, errorMessage(error)));
            return;
        }
        mHandler.postDelayed(() -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        }, TTAdSdk.setting("ttad.loadMillis", 200));
    }

    private static int errorCode(AdSlot adSlot) {
        if (!TTAdSdk.isInitSuccess()) {
            return TTAdConstant.ERROR_NOT_INITIALIZED;
        }
        if (adSlot == null || adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty()) {
            return TTAdConstant.ERROR_NO_CODE_ID;
        }
        return 0;
    }

    private static String errorMessage(int code) {
        return code == TTAdConstant.ERROR_NOT_INITIALIZED ? "ad sdk not initialized" : "no ad code id";
    }
}
