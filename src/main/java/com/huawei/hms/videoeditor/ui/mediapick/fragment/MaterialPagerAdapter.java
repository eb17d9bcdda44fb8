/*
 * Each page gets a new MaterialItemFragment whose arguments join the host fragment's media bundle
 * with the id of the column at that position. The page count is the column count.
 */
package com.huawei.hms.videoeditor.ui.mediapick.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;

import java.util.List;

/**
 * One MaterialItemFragment page per material column, each given the column's id and the host's
 * media bundle (duration and preselected media).
 */
class MaterialPagerAdapter extends FragmentStateAdapter {
    private final MaterialFragment fragment;

    private final List<MaterialsCutContent> columns;

    MaterialPagerAdapter(MaterialFragment fragment, FragmentManager fragmentManager, Lifecycle lifecycle,
        List<MaterialsCutContent> columns) {
        super(fragmentManager, lifecycle);
        this.fragment = fragment;
        this.columns = columns;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The copy keeps each page's column id out of the shared mediaBundle, so pages do not
        // overwrite each other's id.
        Bundle bundle = new Bundle(fragment.mediaBundle);
        // A columnId already in mediaBundle is replaced in this page's copy only.
        bundle.putString("columnId", columns.get(position).getContentId());
        MaterialItemFragment page = new MaterialItemFragment();
        page.setArguments(bundle);
        return page;
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }
}
