/*
 * Holds one shared instance that keeps a flag and the splash view's screen position and size,
 * which setSplashInfo records before the splash ends. startSplashClickEyeAnimation later moves the
 * splash view into decorView, animates it down to the bottom end corner of contentView and then
 * puts it in a small frame there. Callers go through getInstance and call setSplashInfo while the
 * splash view is still laid out. They then start the animation, and clearSplashStaticData drops
 * the held ad and views afterwards.
 */
package com.evlevel.videoeditor.TTAdUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Keeps the splash ad that asked for the click-eye style and shrinks its view into a small
 * corner view of the activity's content once the splash is over.
 */
public class SplashClickEyeManager {

    /**
     * Length of the shrink animation in milliseconds, also reported to the callback's
     * animationStart.
     */
    private static final int ANIMATION_TIME = 300;

    /**
     * volatile, so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile SplashClickEyeManager sInstance;

    /**
     * Only stored and read back here; nothing in this class checks it before animating.
     */
    private boolean mSupportSplashClickEye = false;

    private TTSplashAd mSplashAd;

    private View mSplashView;

    private View mDecorView;

    /**
     * Screen x and y of the splash view, filled by setSplashInfo and used as the animation's
     * starting offset inside decorView.
     */
    private final int[] mSplashLocation = new int[2];

    /**
     * startSplashClickEyeAnimation falls back to these recorded sizes when the view it gets
     * reports zero size.
     */
    private int mSplashWidth;

    private int mSplashHeight;

    /**
     * animationStart runs just before the animation starts; animationEnd runs after the small
     * frame has joined the content view.
     */
    public interface AnimationCallBack {
        void animationStart(int animationTime);

        void animationEnd();
    }

    /**
     * The second null check inside the lock keeps two threads that both saw null from creating two
     * instances.
     */
    public static SplashClickEyeManager getInstance() {
        if (sInstance == null) {
            synchronized (SplashClickEyeManager.class) {
                if (sInstance == null) {
                    sInstance = new SplashClickEyeManager();
                }
            }
        }
        return sInstance;
    }

    public void setSupportSplashClickEye(boolean isSupport) {
        mSupportSplashClickEye = isSupport;
    }

    public boolean isSupportSplashClickEye() {
        return mSupportSplashClickEye;
    }

    /**
     * Call this while splashView is still laid out: its position and size are captured now, and an
     * unmeasured view reports 0 width and height.
     */
    public void setSplashInfo(TTSplashAd splashAd, View splashView, View decorView) {
        mSplashAd = splashAd;
        mSplashView = splashView;
        mDecorView = decorView;
        splashView.getLocationOnScreen(mSplashLocation);
        mSplashWidth = splashView.getWidth();
        mSplashHeight = splashView.getHeight();
    }

    /**
     * Moves splashView over decorView at its place and size, shrinks it into the bottom end corner
     * and leaves it there in a small view added to contentView. Returns that small view, or null
     * when there is nothing to animate.
     */
    public ViewGroup startSplashClickEyeAnimation(final View splashView, ViewGroup decorView,
            final ViewGroup contentView, final AnimationCallBack callBack) {
        // When any of the three views is missing, this returns null without touching a view or
        // calling the callback.
        if (splashView == null || decorView == null || contentView == null) {
            return null;
        }
        Context context = contentView.getContext();
        // Sizes are dp scaled by density: at density 3 the small frame is 270 by 480 pixels with a
        // 48-pixel margin.
        float density = context.getResources().getDisplayMetrics().density;
        final int smallWidth = Math.round(90 * density);
        final int smallHeight = Math.round(160 * density);
        final int margin = Math.round(16 * density);
        // The start size is the view's current size, else the size recorded by setSplashInfo, else
        // the whole decorView.
        int fromWidth = splashView.getWidth() > 0 ? splashView.getWidth() : mSplashWidth;
        int fromHeight = splashView.getHeight() > 0 ? splashView.getHeight() : mSplashHeight;
        if (fromWidth <= 0 || fromHeight <= 0) {
            fromWidth = decorView.getWidth();
            fromHeight = decorView.getHeight();
        }

        // A view can have only one parent, so it is detached before being added to decorView.
        if (splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        decorView.addView(splashView, new FrameLayout.LayoutParams(fromWidth, fromHeight));
        splashView.setX(mSplashLocation[0]);
        splashView.setY(mSplashLocation[1]);
        // With the pivot at the top left, scaling shrinks toward x,y, so the targets below are the
        // small frame's top left corner.
        splashView.setPivotX(0);
        splashView.setPivotY(0);

        // From 1080 by 1920 at density 3, both factors are 270/1080 = 480/1920 = 0.25.
        float scaleX = fromWidth > 0 ? (float) smallWidth / fromWidth : 1f;
        float scaleY = fromHeight > 0 ? (float) smallHeight / fromHeight : 1f;
        int[] contentLocation = new int[2];
        contentView.getLocationOnScreen(contentLocation);
        // With content at 0,0 and 1080 by 1920, toX = 1080 - 48 - 270 = 762 and toY = 1920 - 48 -
        // 480 = 1392.
        float toX = contentLocation[0] + contentView.getWidth() - margin - smallWidth;
        float toY = contentLocation[1] + contentView.getHeight() - margin - smallHeight;

        // Created now so it can be returned at once; it gets the splash view and joins contentView
        // only when the animation ends.
        final FrameLayout clickEyeView = new FrameLayout(context);
        if (callBack != null) {
            callBack.animationStart(ANIMATION_TIME);
        }
        splashView.animate()
                .scaleX(scaleX)
                .scaleY(scaleY)
                .x(toX)
                .y(toY)
                .setDuration(ANIMATION_TIME)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Undoing the animated scale and position lets the splash view fill the
                        // frame at full scale instead of keeping the shrunk transform.
                        decorView.removeView(splashView);
                        splashView.setScaleX(1f);
                        splashView.setScaleY(1f);
                        splashView.setX(0);
                        splashView.setY(0);
                        clickEyeView.addView(splashView, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // Bottom end gravity with the same margin places the frame where the
                        // animated view stopped.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(smallWidth, smallHeight);
                        params.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.END;
                        params.setMargins(margin, margin, margin, margin);
                        contentView.addView(clickEyeView, params);
                        if (callBack != null) {
                            callBack.animationEnd();
                        }
                    }
                })
                .start();
        // Returned before the animation ends, so the caller gets an empty frame that has no parent
        // yet.
        return clickEyeView;
    }

    /**
     * The recorded location, sizes and support flag are left as they are.
     */
    public void clearSplashStaticData() {
        mSplashAd = null;
        mSplashView = null;
        mDecorView = null;
    }
}
