/*
 * Turns taps and selection toggles on a template grid cell into work on the owning
 * TextTemplateItemFragment. It reads and writes the fragment's adapter, content list, selection
 * and view models directly through their package-private fields. A click starts downloading the
 * tapped content, first fetching its download URL by content id when the URL is missing. A toggle
 * either clears the current template or selects the newly tapped one.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.texts.texttemplate.fragment;

import android.text.TextUtils;

import com.huawei.hms.videoeditor.sdk.materials.network.MaterialsCloudDataManager;
import com.huawei.hms.videoeditor.sdk.materials.network.request.MaterialsDownLoadEvent;
import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.ui.shared.TemplateItemAdapter;

class TemplateItemActionListener implements TemplateItemAdapter.OnItemActionListener {
    final TextTemplateItemFragment fragment;

    TemplateItemActionListener(TextTemplateItemFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * @param position
     * 点击某个条目
     */
    @Override
    public void onItemClick(int position) {
        // The old selection is captured before the new one is set, because the download below is
        // started with both positions.
        fragment.previousSelected = fragment.adapter.getSelectedPosition();
        fragment.adapter.setSelectedPosition(position);

        MaterialsCutContent currentContent = fragment.cutContents.get(position);
        String downloadUrl = currentContent.getDownloadUrl();
        // When the content has no URL yet, the URL is looked up by content id. DownloadUrlCallback
        // gets this listener, the content and its position so the download can continue once the
        // URL arrives.
        if (TextUtils.isEmpty(downloadUrl)) {
            // URL为空尝试主动获取
            MaterialsDownLoadEvent downLoadEvent = new MaterialsDownLoadEvent();
            downLoadEvent.setMaterialsId(currentContent.getContentId());
            MaterialsCloudDataManager.getDownLoadUrlById(downLoadEvent, new DownloadUrlCallback(this, currentContent, position));
        } else {
            fragment.adapter.addDownloading(currentContent);
            fragment.materialsViewModel.downloadMaterial(fragment.previousSelected, position, currentContent);
        }
    }

    @Override
    public void onItemSelectionToggled(int position) {
        int currentSelected = fragment.adapter.getSelectedPosition();

        // Tapping the cell that is already selected deselects it: the position becomes -1 and true
        // is posted on the delete flag.
        if (currentSelected == position) {
            // 销毁模板数据
            fragment. templateViewModel.getDeleteTemplate().postValue(true);
            fragment.adapter.setSelectedPosition(-1);
            fragment.adapter.notifyItemChanged(position);
        }

        // currentSelected is a local copy, so after a deselect above this branch cannot also run.
        // Example: cell 2 is selected and cell 5 is tapped, so cell 5 becomes selected, cells 2
        // and 5 are redrawn, content 5 is sent to the view model and false is posted. With nothing
        // selected (-1), only cell 5 is redrawn.
        if (currentSelected != position) {
            fragment.adapter.setSelectedPosition(position);
            if (currentSelected != -1) {
                fragment.adapter.notifyItemChanged(currentSelected);
            }
            fragment.adapter.notifyItemChanged(position);
            fragment.templateViewModel.selectTemplate(fragment.cutContents.get(position));
            fragment.templateViewModel.getDeleteTemplate().postValue(false);
        }
    }
}
