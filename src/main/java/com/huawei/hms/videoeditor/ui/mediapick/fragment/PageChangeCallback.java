package com.huawei.hms.videoeditor.ui.mediapick.fragment;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Keeps the tab strip on the page the pager shows.
 */
class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    private final MaterialFragment fragment;

    PageChangeCallback(MaterialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.tabIndex = position;
        fragment.tabLayout.selectTab(fragment.tabItems.get(position));
    }
}
