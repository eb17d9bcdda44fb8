/*
 * Stand-in for the colour-picker library's callback (com.pes.androidmaterialcolorpickerdialog).
 */
package com.pes.androidmaterialcolorpickerdialog;

public interface ColorPickerCallback {
    void onColorChosen(int color);
}
