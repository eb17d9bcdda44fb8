/*
 * Stand-in for the ad SDK's ad loader (com.bytedance.sdk.openadsdk). Not the real SDK: every
 * request is filled with a plain placeholder ad after -Dttad.loadMillis (default 200 ms), and
 * every answer arrives on the main thread. A request before TTAdSdk.init, without a network
 * connection, or with no code id, is answered with onError; a load slower than the caller's
 * timeout with onTimeout.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
        int error = errorCode(adSlot, mContext);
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
        int error = errorCode(adSlot, mContext);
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

    private static int errorCode(AdSlot adSlot, Context context) {
        if (!TTAdSdk.isInitSuccess()) {
            return TTAdConstant.ERROR_NOT_INITIALIZED;
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return TTAdConstant.ERROR_NO_NETWORK;
        }
        if (adSlot == null || adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty()) {
            return TTAdConstant.ERROR_NO_CODE_ID;
        }
        return 0;
    }

    private static String errorMessage(int code) {
        if (code == TTAdConstant.ERROR_NOT_INITIALIZED) {
            return "ad sdk not initialized";
        }
        return code == TTAdConstant.ERROR_NO_NETWORK ? "network not available" : "no ad code id";
    }
}
