/*
 * Stand-in for the video editor kit's menu model (com.huawei.hms.videoeditor.ui.mediaeditor.menu):
 * the stand-in editor's menu needs no state of its own.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import androidx.lifecycle.ViewModel;

public class MenuViewModel extends ViewModel {
}
