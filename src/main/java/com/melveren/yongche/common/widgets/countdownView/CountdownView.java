/*
 * Draws a full track ring, then a progress arc from twelve o'clock sized by currentProgress /
 * totalProgress, with the remaining count centred inside. Each setter clamps its value and calls
 * invalidate so that onDraw repaints with it.
 */
package com.melveren.yongche.common.widgets.countdownView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills as the current progress approaches the total, with the remaining count
 * (total - current) in the middle. The screen moves the progress.
 */
public class CountdownView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * Kept at least 1, so the sweep division in onDraw never divides by zero.
     */
    private int totalProgress = 100;
    private int currentProgress;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(6 * density);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(6 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFB400"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(28 * density);
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = Math.max(1, totalProgress);
        invalidate();
    }

    public void setCurrentProgress(int currentProgress) {
        // Clamped against the total in force at this call, so set the total first; 150 with a
        // total of 100 becomes 100.
        this.currentProgress = Math.max(0, Math.min(currentProgress, totalProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = progressPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The ring sits in the centred square of the view, inset by one stroke width: a 200x100 px
        // view with a 12 px stroke gives an arc box from (62,12) to (138,88).
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        arcRect.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        // The sweep is a share of 360 degrees, clockwise from the top; 25 of 100 gives 90 degrees.
        canvas.drawArc(arcRect, -90, 360f * currentProgress / totalProgress, false, progressPaint);
        String text = String.valueOf(totalProgress - currentProgress);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down and
        // centres the digits on the ring.
        float y = arcRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, arcRect.centerX(), y, textPaint);
    }
}
