package com.huawei.hms.videoeditor.ui.mediapick.fragment;

import com.huawei.hms.videoeditor.sdk.materials.network.MaterialsCloudDataManager;
import com.huawei.hms.videoeditor.sdk.materials.network.request.MaterialsDownLoadEvent;
import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.ui.common.utils.CommonUtils;
import com.huawei.hms.videoeditor.ui.mediapick.adapter.MaterialItemAdapter;

/**
 * Selects the tapped material. One with a local file is handed to the column model at once; one
 * without fetches its download address, which applyDownloadUrl turns into a download, unless
 * another download is running.
 */
class ItemClickListener implements MaterialItemAdapter.OnItemClickListener {
    private final MaterialItemFragment fragment;

    ItemClickListener(MaterialItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        MaterialsCutContent content = fragment.contents.get(position);
        boolean downloaded = !CommonUtils.isEmpty(content.getLocalPath());
        if (!downloaded && fragment.isDownloading) {
            return;
        }
        int previous = fragment.adapter.getSelectPosition();
        fragment.adapter.setSelectPosition(position);
        fragment.selectedPosition = position;
        fragment.adapter.notifyItemChanged(previous);
        fragment.adapter.notifyItemChanged(position);
        if (downloaded) {
            fragment.viewModel.setSelectedMaterial(content);
            return;
        }
        MaterialsDownLoadEvent event = new MaterialsDownLoadEvent();
        event.setMaterialsId(content.getContentId());
        MaterialsCloudDataManager.getDownLoadUrlById(event,
            response -> fragment.applyDownloadUrl(response, content, previous, position));
    }
}
