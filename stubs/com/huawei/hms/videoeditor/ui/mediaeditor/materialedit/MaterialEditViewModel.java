/*
 * Stand-in for the video editor kit's material-edit overlay model
 * (com.huawei.hms.videoeditor.ui.mediaeditor.materialedit): the stand-in editor has no preview, so
 * there is no overlay to show or reset.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.materialedit;

import androidx.lifecycle.ViewModel;

public class MaterialEditViewModel extends ViewModel {
    public void setTemplateShowing(boolean showing) {
    }

    public void reset() {
    }
}
