/*
 * Stand-in for the video editor kit's history-bar model (com.huawei.hms.videoeditor.ui.mediaeditor.menu):
 * the stand-in editor has no time ruler to refresh.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import androidx.lifecycle.ViewModel;

public class HistoryViewModel extends ViewModel {
    public void refreshTime(long time) {
    }
}
