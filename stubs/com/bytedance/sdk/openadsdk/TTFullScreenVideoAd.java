/*
 * Stand-in for the ad SDK's full-screen video ad (com.bytedance.sdk.openadsdk): a loaded
 * placeholder that keeps its listeners; the app never shows it.
 */
package com.bytedance.sdk.openadsdk;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener mInteractionListener;

    private TTAppDownloadListener mDownloadListener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mInteractionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }
}
