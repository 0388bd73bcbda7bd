/*
 * startCanvas runs a one-second animator from 0 to 360 degrees; each frame stores the sweep and
 * redraws. onDraw paints the arc swept so far from the top and centers the text in the ring.
 */
package com.melveren.yongche.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * An amount in a circle: startCanvas draws the ring round in an animation, with the amount
 * (as given, plus "元") in the middle.
 */
public class CircleTextView extends View {

    private final String text;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float sweep;

    public CircleTextView(Context context, String money) {
        super(context);
        // A null amount shows as "0", so passing null displays "0元".
        this.text = (money == null ? "0" : money) + "元";
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.parseColor("#FFB400"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(22 * density);
    }

    public void startCanvas() {
        // Each call builds a new animator, so the ring restarts from 0 degrees.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stored for onDraw, which draws only the part swept so far.
                sweep = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // One stroke width is taken off the side so the centered stroke stays inside the view.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        rect.set(left, top, left + size, top + size);
        canvas.drawArc(rect, -90, sweep, false, ringPaint);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // to center the glyphs. With ascent -40 and descent 10, the baseline sits 15 px below the
        // center.
        float y = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, rect.centerX(), y, textPaint);
    }
}
