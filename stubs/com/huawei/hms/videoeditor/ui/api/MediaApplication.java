/*
 * Stand-in for the video editor kit's entry (com.huawei.hms.videoeditor.ui.api). Not the real
 * kit: it keeps the keys and the export callback it is given, and launchEditorActivity opens the
 * stand-in's plain host screens (the media pick screen for START_MODE_IMPORT_FROM_MEDIA).
 */
package com.huawei.hms.videoeditor.ui.api;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.videoeditor.ui.mediapick.activity.MediaPickActivity;

public class MediaApplication {
    private static final MediaApplication INSTANCE = new MediaApplication();

    private String mApiKey;

    private String mLicenseId;

    private MediaExportCallBack mMediaExportCallBack;

    public static MediaApplication getInstance() {
        return INSTANCE;
    }

    public void setApiKey(String apiKey) {
        mApiKey = apiKey;
    }

    public void setLicenseId(String licenseId) {
        mLicenseId = licenseId;
    }

    public void setOnMediaExportCallBack(MediaExportCallBack callBack) {
        mMediaExportCallBack = callBack;
    }

    public MediaExportCallBack getMediaExportCallBack() {
        return mMediaExportCallBack;
    }

    public void launchEditorActivity(Activity activity, VideoEditorLaunchOption option) {
        if (option.getStartMode() == VideoEditorLaunchOption.START_MODE_IMPORT_FROM_MEDIA) {
            activity.startActivity(new Intent(activity, MediaPickActivity.class));
        }
    }
}
