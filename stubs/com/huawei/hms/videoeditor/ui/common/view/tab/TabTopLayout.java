/*
 * Stand-in for the video editor kit's tab strip (com.huawei.hms.videoeditor.ui.common.view.tab): a
 * scrolling row of texts, one per tab; tapping one selects it and tells the listeners.
 */
package com.huawei.hms.videoeditor.ui.common.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabTopLayout extends HorizontalScrollView {
    private final LinearLayout row;

    private final List<OnTabSelectedListener> listeners = new ArrayList<>();

    private List<TabItem<?>> tabs = new ArrayList<>();

    private TabItem<?> selected;

    public interface OnTabSelectedListener {
        void onTabSelected(int index, TabItem<?> previous, TabItem<?> next);
    }

    public TabTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setTabItems(List<TabItem<?>> items) {
        tabs = new ArrayList<>(items);
        selected = null;
        row.removeAllViews();
        for (TabItem<?> item : tabs) {
            TextView text = new TextView(getContext());
            text.setText(String.valueOf(item.name));
            text.setGravity(Gravity.CENTER);
            text.setPadding(item.paddingStart, 0, item.paddingEnd, 0);
            text.setOnClickListener(v -> selectTab(item));
            row.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            style(item, false);
        }
    }

    public void addTabSelectedChangeListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void selectTab(TabItem<?> item) {
        int index = tabs.indexOf(item);
        if (index < 0 || item == selected) {
            return;
        }
        TabItem<?> previous = selected;
        if (previous != null) {
            style(previous, false);
        }
        selected = item;
        style(item, true);
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onTabSelected(index, previous, item);
        }
    }

    private void style(TabItem<?> item, boolean isSelected) {
        TextView text = (TextView) row.getChildAt(tabs.indexOf(item));
        text.setSelected(isSelected);
        text.setTextColor(isSelected ? item.selectedColor : item.normalColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? item.selectedTextSize : item.normalTextSize);
    }
}
