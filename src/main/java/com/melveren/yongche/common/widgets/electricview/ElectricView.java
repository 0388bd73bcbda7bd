/*
 * onDraw places a framed body on the left and the percentage text on the right, then fills step
 * equal cells inside the frame. The cell count and the percentage are set independently through
 * setStateEnergy, which clamps both and repaints.
 */
package com.melveren.yongche.common.widgets.electricview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery of ten cells: setStateEnergy(state, cells, percent) fills that many cells (green while
 * charging, state 1; otherwise green, or red at 20 % and below) and writes the percentage beside
 * it.
 */
public class ElectricView extends View {

    private static final int CELLS = 10;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int state;
    private int step;
    private int energy;

    public ElectricView(Context context) {
        this(context, null);
    }

    public ElectricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(Color.parseColor("#999999"));
        cellPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(12 * density);
    }

    public void setStateEnergy(int state, int step, int energy) {
        this.state = state;
        // Cells are clamped to 0..10 and energy to 0..100; state is kept as given.
        this.step = Math.max(0, Math.min(CELLS, step));
        this.energy = Math.max(0, Math.min(100, energy));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = energy + "%";
        float textWidth = textPaint.measureText(text);
        float gap = 4 * getResources().getDisplayMetrics().density;
        float stroke = framePaint.getStrokeWidth();
        // The body gets the width left after the text, one gap and one stroke: a 100 px view with
        // 24 px of text, an 8 px gap and a 3 px stroke leaves 65 px.
        float bodyWidth = getWidth() - textWidth - gap - stroke;
        float height = getHeight() - stroke;
        // A view too small for the body draws nothing, not even the text.
        if (bodyWidth <= 0 || height <= 0) {
            return;
        }
        rect.set(stroke / 2, stroke / 2, bodyWidth, height);
        canvas.drawRect(rect, framePaint);
        // Red only when not charging and at 20 or below, so state 1 at 5 % stays green.
        boolean low = state != 1 && energy <= 20;
        cellPaint.setColor(Color.parseColor(low ? "#F5483B" : "#2DBE60"));
        float inner = bodyWidth - stroke * 2;
        // With the 65 px body and a 3 px stroke, inner is 59 px and each cell 5.9 px; a 1 px inset
        // on each side keeps the cells apart.
        float cellWidth = inner / CELLS;
        for (int i = 0; i < step; i++) {
            float left = stroke + i * cellWidth;
            canvas.drawRect(left + 1, stroke * 1.5f, left + cellWidth - 1, height - stroke, cellPaint);
        }
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // The text starts one gap to the right of the body and is centred vertically.
        canvas.drawText(text, bodyWidth + gap, y, textPaint);
    }
}
