/*
 * Stand-in for the video editor kit's click wrapper (com.huawei.hms.videoeditor.ui.shared): hands
 * each click to the listener it wraps.
 */
package com.huawei.hms.videoeditor.ui.shared;

import android.view.View;

public class ClickListenerWrapper implements View.OnClickListener {
    private final View.OnClickListener listener;

    public ClickListenerWrapper(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
