/*
 * Stand-in for the video editor kit's music list adapter (com.huawei.hms.videoeditor.ui.mediaeditor.audio.adapter):
 * a row shows the track's name, its download progress (progress_bar, progress_value_text) and, while
 * it is the selected downloaded track, the playing mask and animation (mask_view, audio_column_view).
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.audio.adapter;

import android.content.Context;
import android.view.View;

import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.adapter.comment.MaterialListAdapter;
import com.huawei.hms.videoeditor.ui.common.view.audio.AudioColumnView;

import java.util.List;

public class MusicItemAdapter extends MaterialListAdapter {
    private ClickListener listener;

    public interface ClickListener {
        void onDownload(MaterialsCutContent content, int position);
    }

    public MusicItemAdapter(Context context, List<MaterialsCutContent> contents, int layoutId) {
        super(context, contents, layoutId);
    }

    public void setOnItemClickListener(ClickListener listener) {
        this.listener = listener;
    }

    /** False when the selected row's download has ended without success: the selection is let go. */
    public void setDownloadState(boolean downloading) {
        if (!downloading) {
            selectedPosition = -1;
        }
    }

    @Override
    protected void onRowClicked(int position) {
        if (listener != null) {
            listener.onDownload(contents.get(position), position);
        }
    }

    @Override
    protected void bind(View row, int position, boolean downloading) {
        row.findViewById(R.id.progress_bar).setVisibility(downloading ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.progress_value_text).setVisibility(downloading ? View.VISIBLE : View.GONE);
        boolean playing = position == selectedPosition && contents.get(position).getLocalPath() != null;
        AudioColumnView column = row.findViewById(R.id.audio_column_view);
        row.findViewById(R.id.mask_view).setVisibility(playing ? View.VISIBLE : View.GONE);
        column.setVisibility(playing ? View.VISIBLE : View.GONE);
        if (!playing) {
            column.stop();
        }
    }
}
