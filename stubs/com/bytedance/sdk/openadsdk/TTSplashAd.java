/*
 * Stand-in for the ad SDK's splash ad (com.bytedance.sdk.openadsdk). Not the real SDK: the ad is
 * a plain placeholder view (a coloured panel saying 广告 with a 跳过 skip button). Once the view
 * is on screen it reports onAdShow, and after -Dttad.splashMillis (default 3000 ms) onAdTimeOver;
 * the skip button reports onAdSkip, a tap on the panel onAdClicked. The placeholder has no
 * click-eye version, so it tells a click-eye listener that the style is not supported.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * getInteractionType always gives the browser type, so every onAdClicked and onAdShow here carries
 * that one fixed value. The real SDK's splash ad instead reports the interaction type of the ad it
 * actually served.
 */
public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final FrameLayout mSplashView;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private AdInteractionListener mListener;

    private ISplashClickEyeListener mClickEyeListener;

    private TTAppDownloadListener mDownloadListener;

    private boolean mEnded;

    TTSplashAd(Context context) {
        mSplashView = new FrameLayout(context);
        mSplashView.setBackgroundColor(Color.rgb(0x1F, 0x5F, 0xA8));
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        mSplashView.addView(label, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.BLACK);
        skip.setBackgroundColor(Color.WHITE);
        skip.setPadding(24, 12, 24, 12);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(32, 32, 32, 32);
        mSplashView.addView(skip, skipParams);
        skip.setOnClickListener(v -> end(false));
        mSplashView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdClicked(v, getInteractionType());
            }
        });
        mSplashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mListener != null) {
                    mListener.onAdShow(v, getInteractionType());
                }
                mHandler.postDelayed(() -> end(true), TTAdSdk.setting("ttad.splashMillis", 3000));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void end(boolean timeOver) {
        if (mEnded) {
            return;
        }
        mEnded = true;
        if (mClickEyeListener != null) {
            mClickEyeListener.isSupportSplashClickEye(false);
        }
        if (mListener != null) {
            if (timeOver) {
                mListener.onAdTimeOver();
            } else {
                mListener.onAdSkip();
            }
        }
    }

    public View getSplashView() {
        return mSplashView;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }

    public void setSplashClickEyeListener(ISplashClickEyeListener listener) {
        mClickEyeListener = listener;
    }

    public void splashClickEyeAnimationFinish() {
        if (mClickEyeListener != null) {
            mClickEyeListener.onSplashClickEyeAnimationFinish();
        }
    }
}
