package com.huawei.hms.videoeditor.ui.mediaeditor.audio.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads the column's next page once the list cannot scroll further down and more can be loaded.
 */
class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private final MusicLibraryListActivity activity;

    LoadMoreScrollListener(MusicLibraryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Posted: the list may not change its data inside a scroll callback.
        recyclerView.post(() -> {
            if (!recyclerView.canScrollVertically(1) && activity.hasMorePages) {
                activity.pageIndex++;
                activity.viewModel.loadColumnContents(activity.columnId, activity.pageIndex);
            }
        });
    }
}
