package com.huawei.hms.videoeditor.ui.mediapick.fragment;

import androidx.lifecycle.Observer;

import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.ui.mediapick.activity.MediaPickActivity;

/**
 * Hands the material selected on one of the tabs' pages, once it has its local file, to the host
 * as a pick.
 */
class SelectedMaterialObserver implements Observer<MaterialsCutContent> {
    private final MaterialFragment fragment;

    SelectedMaterialObserver(MaterialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(MaterialsCutContent content) {
        ((MediaPickActivity) fragment.requireActivity()).pick(content.getLocalPath());
    }
}
