/*
 * Stand-in for the video editor kit's base screen (com.huawei.hms.videoeditor.ui.common).
 */
package com.huawei.hms.videoeditor.ui.common;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
