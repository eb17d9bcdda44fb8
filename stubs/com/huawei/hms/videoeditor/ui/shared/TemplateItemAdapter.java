/*
 * Stand-in for the video editor kit's text-template grid adapter (com.huawei.hms.videoeditor.ui.shared):
 * a tap on a template without a local file asks for its download, a tap on a downloaded one toggles
 * its selection.
 */
package com.huawei.hms.videoeditor.ui.shared;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.ui.common.adapter.comment.MaterialListAdapter;

import java.util.List;

public class TemplateItemAdapter extends MaterialListAdapter {
    private OnItemActionListener listener;

    public interface OnItemActionListener {
        void onItemClick(int position);

        void onItemSelectionToggled(int position);
    }

    public TemplateItemAdapter(Context context, List<MaterialsCutContent> contents, int layoutId) {
        super(context, contents, layoutId);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onRowClicked(int position) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(contents.get(position).getLocalPath())) {
            listener.onItemClick(position);
        } else {
            listener.onItemSelectionToggled(position);
        }
    }
}
