/*
 * Binds the df_prompt_update layout: inflate builds the view tree, optionally adds it to a parent,
 * and passes it to bind, which requires the two button TextViews by ID and treats the
 * ConstraintLayout root itself as the dialog layout field. A missing button ends in a
 * NullPointerException naming its resource.
 */
package com.evlevel.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevel.videoeditor.R;

public final class DfPromptUpdateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView buttonUpdateLater;

    @NonNull
    public final TextView buttonUpdateNow;

    @NonNull
    public final ConstraintLayout dialogfragmentPromptUpdate;

    /**
     * Private so that instances only come from bind after both buttons were found.
     */
    private DfPromptUpdateBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView buttonUpdateLater, @NonNull TextView buttonUpdateNow,
            @NonNull ConstraintLayout dialogfragmentPromptUpdate) {
        this.rootView = rootView;
        this.buttonUpdateLater = buttonUpdateLater;
        this.buttonUpdateNow = buttonUpdateNow;
        this.dialogfragmentPromptUpdate = dialogfragmentPromptUpdate;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DfPromptUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DfPromptUpdateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching and added afterwards, so passing attachToParent true with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.df_prompt_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DfPromptUpdateBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // A null lookup breaks out with id set to that view's ID; the later-update button is
        // checked first, so it is the one reported when both are absent.
        missingId: {
            id = R.id.button_updateLater;
            TextView buttonUpdateLater = ViewBindings.findChildViewById(rootView, id);
            if (buttonUpdateLater == null) {
                break missingId;
            }

            id = R.id.button_updateNow;
            TextView buttonUpdateNow = ViewBindings.findChildViewById(rootView, id);
            if (buttonUpdateNow == null) {
                break missingId;
            }

            // The root is not looked up by ID: it is cast and stored as
            // dialogfragmentPromptUpdate, so that field and getRoot return the same object.
            ConstraintLayout dialogfragmentPromptUpdate = (ConstraintLayout) rootView;

            return new DfPromptUpdateBinding((ConstraintLayout) rootView, buttonUpdateLater,
                    buttonUpdateNow, dialogfragmentPromptUpdate);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
