/*
 * Stand-in for the video editor kit's pick-screen material grid adapter
 * (com.huawei.hms.videoeditor.ui.mediapick.adapter), on the item layout adapter_material_item. Taps
 * are passed on while the grid is clickable. The stand-in keeps no durations, and marks no earlier
 * picks in the grid.
 */
package com.huawei.hms.videoeditor.ui.mediapick.adapter;

import android.content.Context;
import android.view.View;

import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.adapter.comment.MaterialListAdapter;
import com.huawei.hms.videoeditor.ui.common.adapter.comment.RViewHolder;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;

import java.util.List;

public class MaterialItemAdapter extends MaterialListAdapter {
    private OnItemClickListener listener;

    private boolean clickable = true;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class ViewHolder extends RViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public MaterialItemAdapter(Context context, List<MaterialsCutContent> contents) {
        super(context, contents, R.layout.adapter_material_item);
    }

    @Override
    protected RViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onRowClicked(int position) {
        if (clickable && listener != null) {
            listener.onItemClick(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setDuration(long duration) {
    }

    public void setSelectList(List<MediaData> selectList) {
    }

    public int getSelectPosition() {
        return getSelectedPosition();
    }

    public void setSelectPosition(int position) {
        setSelectedPosition(position);
    }

    public void addDownloadMaterial(MaterialsCutContent content) {
        addDownloading(content);
    }

    public void removeDownloadMaterial(String contentId) {
        removeDownloading(contentId);
    }
}
