/*
 * Builds each page from the column at its position and reports the column count as the page count,
 * so the pager shows one page per column.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.texts.texttemplate.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;

import java.util.List;

/**
 * One TextTemplateItemFragment page per template column.
 */
class TextTemplatePagerAdapter extends FragmentStateAdapter {
    private final List<MaterialsCutContent> columns;

    TextTemplatePagerAdapter(TextTemplatePanelFragment fragment, FragmentManager fragmentManager, Lifecycle lifecycle,
        List<MaterialsCutContent> columns) {
        super(fragmentManager, lifecycle);
        // The list is held, not copied, so a later change to it changes what the pager builds and
        // counts.
        this.columns = columns;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The page is built by the item fragment's own factory from the column alone.
        return TextTemplateItemFragment.newInstance(columns.get(position));
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }
}
