package com.huawei.hms.videoeditor.ui.mediaeditor.texts.texttemplate.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads the column's next page once the grid cannot scroll further down and a next page exists.
 */
class TemplateListScrollListener extends RecyclerView.OnScrollListener {
    private final TextTemplateItemFragment fragment;

    TemplateListScrollListener(TextTemplateItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Posted: the list may not change its data inside a scroll callback.
        recyclerView.post(() -> {
            if (!recyclerView.canScrollVertically(1) && fragment.materialsViewModel.hasNextPage()) {
                fragment.pageIndex++;
                fragment.materialsViewModel.loadMaterials(fragment.columnContent, fragment.pageIndex);
            }
        });
    }
}
