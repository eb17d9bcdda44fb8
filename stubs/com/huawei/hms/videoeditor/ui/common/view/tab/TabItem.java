/*
 * Stand-in for the video editor kit's tab description (com.huawei.hms.videoeditor.ui.common.view.tab):
 * a name, its colours when not selected and selected, its text sizes in sp and its side padding.
 */
package com.huawei.hms.videoeditor.ui.common.view.tab;

public class TabItem<T> {
    final T name;

    final int normalColor;

    final int selectedColor;

    final int normalTextSize;

    final int selectedTextSize;

    final int paddingStart;

    final int paddingEnd;

    public TabItem(T name, boolean fixedWidth, int normalColor, int selectedColor, int normalTextSize,
        int selectedTextSize) {
        this(name, fixedWidth, normalColor, selectedColor, normalTextSize, selectedTextSize, 0, 0);
    }

    /** fixedWidth: the stand-in's tabs always take their text's width. */
    public TabItem(T name, boolean fixedWidth, int normalColor, int selectedColor, int normalTextSize,
        int selectedTextSize, int paddingStart, int paddingEnd) {
        this.name = name;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.normalTextSize = normalTextSize;
        this.selectedTextSize = selectedTextSize;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
    }
}
