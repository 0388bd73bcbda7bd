/*
 * Stacks a full-size SurfaceView and a MaskView in a FrameLayout; the mask is added second, so it
 * draws on top. setMaskSize writes the window size into the mask and redraws it. The mask paints
 * four see-through dark rectangles round a centred hole, leaving the surface visible through the
 * hole.
 */
package com.melveren.yongche.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A camera preview surface under a dark mask with a clear window of setMaskSize, centred, and a
 * white frame round the window.
 */
public class MaskSurfaceView extends FrameLayout {

    private final SurfaceView surfaceView;
    private final MaskView maskView;

    public MaskSurfaceView(Context context) {
        this(context, null);
    }

    public MaskSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView = new MaskView(context);
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMaskSize(int width, int height) {
        // Sizes are in pixels and are not checked here; onDraw clamps them to the view's own size.
        maskView.windowWidth = width;
        maskView.windowHeight = height;
        maskView.invalidate();
    }

    private static class MaskView extends View {

        private final Paint maskPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Package-visible so setMaskSize can write them directly. Both start at 0, which draws a
         * full mask with no window and no frame.
         */
        int windowWidth;
        int windowHeight;

        MaskView(Context context) {
            super(context);
            maskPaint.setColor(Color.parseColor("#99000000"));
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            framePaint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int w = Math.min(windowWidth, getWidth());
            int h = Math.min(windowHeight, getHeight());
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            // The top and bottom bands span the full width, while the left and right bands fill
            // only the window's height, so no area is darkened twice. With a 1080×1920 view and a
            // 600×400 window, left = 240 and top = 760.
            canvas.drawRect(0, 0, getWidth(), top, maskPaint);
            canvas.drawRect(0, top + h, getWidth(), getHeight(), maskPaint);
            canvas.drawRect(0, top, left, top + h, maskPaint);
            canvas.drawRect(left + w, top, getWidth(), top + h, maskPaint);
            // The frame is skipped for an empty window, where it would collapse to a line or a
            // point.
            if (w > 0 && h > 0) {
                canvas.drawRect(left, top, left + w, top + h, framePaint);
            }
        }
    }
}
