package com.huawei.hms.videoeditor.ui.mediapick.fragment;

import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.mediapick.activity.MediaPickActivity;
import com.huawei.hms.videoeditor.ui.p.MaterialDownloadManager;

/**
 * Passes the host's picks on to every material page, whichever tab it belongs to.
 */
class MaterialPickListener implements MediaPickActivity.PickListener {
    MaterialPickListener(MaterialFragment fragment) {
    }

    @Override
    public void onPicked(MediaData mediaData) {
        MaterialDownloadManager.getInstance().notifyMediaChanged(mediaData);
    }
}
