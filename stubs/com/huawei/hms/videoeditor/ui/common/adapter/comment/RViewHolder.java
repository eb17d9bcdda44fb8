/*
 * Stand-in for the video editor kit's list row holder (com.huawei.hms.videoeditor.ui.common.adapter.comment).
 */
package com.huawei.hms.videoeditor.ui.common.adapter.comment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RViewHolder extends RecyclerView.ViewHolder {
    public RViewHolder(View itemView) {
        super(itemView);
    }
}
