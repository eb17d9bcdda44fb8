/*
 * Stand-in for the video editor kit's pick broadcaster (com.huawei.hms.videoeditor.ui.p): tells its
 * listeners when a medium's pick changes.
 */
package com.huawei.hms.videoeditor.ui.p;

import com.huawei.hms.videoeditor.ui.common.bean.MediaData;

import java.util.ArrayList;
import java.util.List;

public final class MaterialDownloadManager {
    private static final MaterialDownloadManager INSTANCE = new MaterialDownloadManager();

    private final List<MediaDataListener> listeners = new ArrayList<>();

    public interface MediaDataListener {
        void onMediaChanged(MediaData mediaData);
    }

    public static MaterialDownloadManager getInstance() {
        return INSTANCE;
    }

    public void addListener(MediaDataListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MediaDataListener listener) {
        listeners.remove(listener);
    }

    public void notifyMediaChanged(MediaData mediaData) {
        for (MediaDataListener listener : new ArrayList<>(listeners)) {
            listener.onMediaChanged(mediaData);
        }
    }
}
