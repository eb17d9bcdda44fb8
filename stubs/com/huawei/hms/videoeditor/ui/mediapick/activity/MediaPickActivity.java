/*
 * Stand-in for the video editor kit's media pick screen (com.huawei.hms.videoeditor.ui.mediapick.activity):
 * a plain host screen.
 */
package com.huawei.hms.videoeditor.ui.mediapick.activity;

import androidx.appcompat.app.AppCompatActivity;

public class MediaPickActivity extends AppCompatActivity {
}
