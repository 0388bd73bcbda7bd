/*
 * Draws a countdown ring over the view's text and drives it with a CountDownTimer that ticks every
 * 50 ms. Each tick stores the remaining share of three seconds in fraction and redraws, and onDraw
 * sweeps an arc of that share clockwise from the top. start, stop and onFinish share the timer
 * reference, so a restart or a detach cancels the old countdown.
 */
package com.melveren.yongche.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A round skip button that counts down three seconds: a ring empties as time passes, the
 * listener gets onProgress(seconds left - 1) at the start and each second, then
 * onProgressFinish at zero. stop() ends it without onProgressFinish.
 */
public class CountDownProgressView extends TextView {

    private static final int SECONDS = 3;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnProgressListener progressListener;
    private CountDownTimer timer;
    /**
     * Share of the countdown still left, from 1 (full ring) down to 0 (no ring).
     */
    private float fraction = 1f;

    public CountDownProgressView(Context context) {
        this(context, null);
    }

    public CountDownProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.parseColor("#FFB400"));
    }

    public void setProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    public void setTexts(String text) {
        setText(text);
    }

    public void start() {
        // Cancels any running countdown first, so repeated start calls never leave two timers
        // updating the ring.
        stop();
        fraction = 1f;
        timer = new CountDownTimer(SECONDS * 1000L, 50) {
            // Per-timer memory of the last value reported, so the listener hears each second once
            // although there are about 20 ticks per second.
            private int lastReported = -1;

            @Override
            public void onTick(long millisUntilFinished) {
                fraction = millisUntilFinished / (SECONDS * 1000f);
                invalidate();
                // Rounds the milliseconds left up to whole seconds and subtracts one: 2950 ms
                // gives 3 - 1 = 2, 1001 ms gives 1, and 1000 ms gives 0.
                int left = (int) ((millisUntilFinished + 999) / 1000) - 1;
                if (left != lastReported && progressListener != null) {
                    lastReported = left;
                    progressListener.onProgress(left);
                }
            }

            @Override
            public void onFinish() {
                fraction = 0f;
                invalidate();
                // Clears the field so a later stop() has nothing to cancel.
                timer = null;
                if (progressListener != null) {
                    progressListener.onProgressFinish();
                }
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // Shrinks the square by one stroke width so that half the stroke on each side stays inside
        // the view.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        rect.set(left, top, left + size, top + size);
        // Starts at -90 degrees, the top, and sweeps clockwise; a fraction of 0.5 draws a half
        // ring.
        canvas.drawArc(rect, -90, 360 * fraction, false, ringPaint);
    }

    public interface OnProgressListener {

        void onProgress(int progress);

        void onProgressFinish();
    }
}
