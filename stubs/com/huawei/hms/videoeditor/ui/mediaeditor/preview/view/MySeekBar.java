/*
 * Stand-in for the video editor kit's seek bar (com.huawei.hms.videoeditor.ui.mediaeditor.preview.view):
 * a plain seek bar that reports every progress change, the touch start and end, and the end of a
 * drag. It draws no anchor mark.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.preview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class MySeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    private OnProgressChangedListener progressListener;

    private SeekBarListener seekBarListener;

    private TouchListener touchListener;

    private int minProgress;

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    public interface SeekBarListener {
        void onSeekFinished();
    }

    public interface TouchListener {
        void onTouch(boolean touching);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }

    public void setMinProgress(int min) {
        minProgress = min;
    }

    public void setAnchorProgress(int anchor) {
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        progressListener = listener;
    }

    public void setcSeekBarListener(SeekBarListener listener) {
        seekBarListener = listener;
    }

    public void setcTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress < minProgress) {
            setProgress(minProgress);
        } else if (progressListener != null) {
            progressListener.onProgressChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (touchListener != null) {
            touchListener.onTouch(true);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (touchListener != null) {
            touchListener.onTouch(false);
        }
        if (seekBarListener != null) {
            seekBarListener.onSeekFinished();
        }
    }
}
