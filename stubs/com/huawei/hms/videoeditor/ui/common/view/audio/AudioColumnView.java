/*
 * Stand-in for the video editor kit's playing animation (com.huawei.hms.videoeditor.ui.common.view.audio):
 * three bars whose heights move while it runs.
 */
package com.huawei.hms.videoeditor.ui.common.view.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AudioColumnView extends View {
    private final Paint paint = new Paint();

    private boolean running;

    public AudioColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / 5f;
        long phase = running ? SystemClock.uptimeMillis() / 150 : 0;
        for (int i = 0; i < 3; i++) {
            float height = getHeight() * (0.3f + 0.7f * ((phase + i * 2) % 4) / 3f);
            canvas.drawRect(barWidth * (2 * i), getHeight() - height, barWidth * (2 * i + 1), getHeight(), paint);
        }
        if (running) {
            postInvalidateDelayed(150);
        }
    }
}
