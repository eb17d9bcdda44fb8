/*
 * Keeps the tapped template and its position until the download address request answers. It then
 * passes the answer, the template, and both the previous and the tapped positions to the page
 * fragment reached through the listener.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.texts.texttemplate.fragment;

import com.huawei.hms.videoeditor.sdk.materials.network.MaterialsCallBackListener;
import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsDownLoadUrlResp;

/**
 * Hands a fetched download address to the page, which starts the download of the tapped template.
 */
class DownloadUrlCallback implements MaterialsCallBackListener<MaterialsDownLoadUrlResp> {
    private final TemplateItemActionListener listener;

    private final MaterialsCutContent content;

    /**
     * Adapter position of the tapped template, fixed when the request was made.
     */
    private final int position;

    DownloadUrlCallback(TemplateItemActionListener listener, MaterialsCutContent content, int position) {
        this.listener = listener;
        this.content = content;
        this.position = position;
    }

    @Override
    public void onFinish(MaterialsDownLoadUrlResp response) {
        // previousSelected is read when the answer arrives, not when the request was sent.
        listener.fragment.onDownloadUrlLoaded(response, content, listener.fragment.previousSelected, position);
    }
}
