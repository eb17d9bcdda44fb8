/*
 * Stand-in for the colour-picker library's dialog (com.pes.androidmaterialcolorpickerdialog),
 * which is not served. A plain dialog: a preview of the colour, one slider (0 to 255) each for
 * alpha, red, green and blue, opened at the given values, and a 选择 (choose) button that hands
 * the ARGB colour to the callback and, with auto close, closes the dialog.
 */
package com.pes.androidmaterialcolorpickerdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Only a colour preview, four sliders and one button are built here, while the library's dialog
 * also has a hex code field where the colour can be typed.
 */
public class ColorPicker extends Dialog {
    private final int[] mChannels;

    private ColorPickerCallback mCallback;

    private boolean mAutoClose;

    private View mPreview;

    public ColorPicker(Activity activity, int alpha, int red, int green, int blue) {
        super(activity);
        mChannels = new int[] {alpha, red, green, blue};
    }

    public void enableAutoClose() {
        mAutoClose = true;
    }

    public void setCallback(ColorPickerCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        mPreview = new View(getContext());
        layout.addView(mPreview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        String[] names = {"A", "R", "G", "B"};
        for (int i = 0; i < names.length; i++) {
            TextView label = new TextView(getContext());
            label.setText(names[i]);
            layout.addView(label);
            SeekBar seekBar = new SeekBar(getContext());
            seekBar.setMax(255);
            seekBar.setProgress(mChannels[i]);
            final int channel = i;
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    mChannels[channel] = progress;
                    updatePreview();
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
            layout.addView(seekBar);
        }
        Button choose = new Button(getContext());
        choose.setText("选择");
        choose.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onColorChosen(getColor());
            }
            if (mAutoClose) {
                dismiss();
            }
        });
        layout.addView(choose);
        setContentView(layout);
        updatePreview();
    }

    private int getColor() {
        return Color.argb(mChannels[0], mChannels[1], mChannels[2], mChannels[3]);
    }

    private void updatePreview() {
        mPreview.setBackgroundColor(getColor());
    }
}
