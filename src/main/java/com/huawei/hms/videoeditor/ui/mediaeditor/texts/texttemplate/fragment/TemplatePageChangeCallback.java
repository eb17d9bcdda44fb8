/*
 * Stores the page the pager landed on as the panel's selected index, then selects the tab at that
 * index.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.texts.texttemplate.fragment;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Keeps the panel's tab strip on the page the pager shows.
 */
class TemplatePageChangeCallback extends ViewPager2.OnPageChangeCallback {
    private final TextTemplatePanelFragment fragment;

    TemplatePageChangeCallback(TextTemplatePanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // tabItems must hold one tab per page, in the pager's order.
        fragment.selectedIndex = position;
        fragment.tabLayout.selectTab(fragment.tabItems.get(position));
    }
}
