/*
 * Shows text in a single shared Toast, rebuilding it from the application context whenever a
 * context is given and reusing the last one when the context is null; with no toast at all, the
 * text goes to the log instead.
 */
package com.evlevel.videoeditor.TTAdUtils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Toastクラス
 *
 */
public final class TToast {

    private static Toast sToast;

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text, int duration) {
        Toast toast = getToast(context);
        if (toast != null) {
            toast.setDuration(duration);

            // String.valueOf turns a null text into "null".
            text = String.valueOf(text);
            toast.setText(text);
            toast.show();
        } else {
            Log.i("TToast", "toast msg: " + text);
        }
    }

    private static Toast getToast(Context context) {
        if (context == null) {
            return sToast;
        }

        context = context.getApplicationContext();
        sToast  = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        return sToast;
    }

    public static void reset() {
        sToast = null;
    }

}
