/*
 * Binds the df_videoplayer layout: inflate builds the view tree, optionally adds it to a parent,
 * and passes it to bind, which takes the RelativeLayout root as the container field and requires
 * two ImageViews, an inner RelativeLayout and a VideoView by ID. If any of those is absent,
 * binding ends in a NullPointerException naming the missing resource.
 */
package com.evlevel.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevel.videoeditor.R;

public final class DfVideoplayerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final ImageView imageViewCloseVideo;

    @NonNull
    public final ImageView imageViewPlay;

    @NonNull
    public final RelativeLayout relativeLayoutContainer;

    @NonNull
    public final VideoView videoView;

    /**
     * Private so instances come only from bind once each required view was found.
     */
    private DfVideoplayerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
            @NonNull ImageView imageViewCloseVideo, @NonNull ImageView imageViewPlay,
            @NonNull RelativeLayout relativeLayoutContainer, @NonNull VideoView videoView) {
        this.rootView = rootView;
        this.container = container;
        this.imageViewCloseVideo = imageViewCloseVideo;
        this.imageViewPlay = imageViewPlay;
        this.relativeLayoutContainer = relativeLayoutContainer;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DfVideoplayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DfVideoplayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and then added by hand, so attachToParent true requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.df_videoplayer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DfVideoplayerBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // Each failed lookup breaks out with id holding the ID that failed; checks run close
        // button, play button, inner container, video view, so the first absent one in that order
        // is named.
        missingId: {
            // The root itself serves as container and is cast before any lookup, so a root of
            // another type fails with ClassCastException rather than the missing-view error.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.imageView_closeVideo;
            ImageView imageViewCloseVideo = ViewBindings.findChildViewById(rootView, id);
            if (imageViewCloseVideo == null) {
                break missingId;
            }

            id = R.id.imageView_play;
            ImageView imageViewPlay = ViewBindings.findChildViewById(rootView, id);
            if (imageViewPlay == null) {
                break missingId;
            }

            id = R.id.relativeLayout_container;
            RelativeLayout relativeLayoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayoutContainer == null) {
                break missingId;
            }

            id = R.id.videoView;
            VideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            return new DfVideoplayerBinding((RelativeLayout) rootView, container,
                    imageViewCloseVideo, imageViewPlay, relativeLayoutContainer, videoView);
        }
        // Builds the error text from the full resource name of the ID left by the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
