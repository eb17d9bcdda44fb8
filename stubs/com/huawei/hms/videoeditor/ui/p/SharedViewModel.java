/*
 * Stand-in for the video editor kit's pick-screen shared model (com.huawei.hms.videoeditor.ui.p):
 * the stand-in shares nothing through it.
 */
package com.huawei.hms.videoeditor.ui.p;

import androidx.lifecycle.ViewModel;

public class SharedViewModel extends ViewModel {
}
