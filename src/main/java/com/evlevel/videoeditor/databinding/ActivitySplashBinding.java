/*
 * Binds the activity_splash layout to typed fields: inflate builds the view tree, optionally adds
 * it to a parent, and hands it to bind, which looks up four required children by ID and wraps them
 * with the root. A missing child stops binding with a NullPointerException that names the
 * resource, and a root that is not a LinearLayout fails the cast when the binding is built.
 */
package com.evlevel.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevel.videoeditor.R;

public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout splashContainer;

    @NonNull
    public final FrameLayout splashContainerHalfSize;

    @NonNull
    public final ImageView splashHalfSizeImage;

    @NonNull
    public final LinearLayout splashHalfSizeLayout;

    /**
     * Private so that instances only come from bind, which has already checked every view.
     */
    private ActivitySplashBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout splashContainer,
            @NonNull FrameLayout splashContainerHalfSize, @NonNull ImageView splashHalfSizeImage,
            @NonNull LinearLayout splashHalfSizeLayout) {
        this.rootView = rootView;
        this.splashContainer = splashContainer;
        this.splashContainerHalfSize = splashContainerHalfSize;
        this.splashHalfSizeImage = splashHalfSizeImage;
        this.splashHalfSizeLayout = splashHalfSizeLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and added by hand, so attachToParent true needs a
        // non-null parent; with false, parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // Any failed lookup breaks out of this block with id still holding the failing ID; lookups
        // run in a fixed order, so only the first missing view is reported.
        missingId: {
            id = R.id.splash_container;
            FrameLayout splashContainer = ViewBindings.findChildViewById(rootView, id);
            if (splashContainer == null) {
                break missingId;
            }

            id = R.id.splash_container_half_size;
            FrameLayout splashContainerHalfSize = ViewBindings.findChildViewById(rootView, id);
            if (splashContainerHalfSize == null) {
                break missingId;
            }

            id = R.id.splash_half_size_image;
            ImageView splashHalfSizeImage = ViewBindings.findChildViewById(rootView, id);
            if (splashHalfSizeImage == null) {
                break missingId;
            }

            id = R.id.splash_half_size_layout;
            LinearLayout splashHalfSizeLayout = ViewBindings.findChildViewById(rootView, id);
            if (splashHalfSizeLayout == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded.
            return new ActivitySplashBinding((LinearLayout) rootView, splashContainer,
                    splashContainerHalfSize, splashHalfSizeImage, splashHalfSizeLayout);
        }
        // getResourceName gives the full package:type/entry form of the ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
