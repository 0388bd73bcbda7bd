/*
 * Draws a slide-to-start control: at rest it shows a car bitmap, an arrow bitmap and a tip text,
 * and while dragged it shows a second bitmap shifted by the drag distance. onMeasure derives
 * maxSlideOffset and handleWidth, and onTouchEvent depends on them, so touches only work after a
 * measure pass. On release an ObjectAnimator drives setIndex back to 0, and a release at the far
 * end also fires the stored listener.
 */
package com.melveren.yongche.test;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melveren.yongche.R;

public class DrawButton extends View {

    //辅助拖动view的相关变量
    boolean dragging;
    /**
     * X position of the ACTION_DOWN that started the drag; subtracting it makes the handle follow
     * the finger from where it was grabbed instead of jumping to it.
     */
    float touchStartOffset;
    /**
     * An offset of exactly 0 makes onDraw draw the rest state; any other value makes it draw the
     * sliding bitmap.
     */
    float slideOffset = 0;
    float maxSlideOffset;
    /**
     * Touches that start at an x up to this value (car width plus left padding) begin a drag.
     */
    float handleWidth;

    Paint textPaint = new Paint();


    private int indexJianTou;

    public int getIndexJianTou() {
        return indexJianTou;
    }

    public void setIndexJianTou(int indexJianTou) {
        this.indexJianTou = indexJianTou;
        invalidate();
    }

    /**
     * The animator in onTouchEvent finds this setter through the property name "index", so
     * renaming the method stops the return animation.
     */
    public void setIndex(float index) {
        slideOffset = index;
        invalidate();
    }


    private ObjectAnimator slideAnimator;
    private Bitmap carBitmap;
    private Bitmap slidGuideBitmap;
    private Bitmap arrowBitmap;
    private Paint bitmapPaint = new Paint();

    View.OnClickListener clickListener;

    public DrawButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        carBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.car3);
        slidGuideBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.car4);
        arrowBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.huadong);


        float start_trip_textsize = getResources().getDimension(R.dimen.dp_14);
        textPaint.setTextSize(start_trip_textsize);
        textPaint.setColor(Color.parseColor("#ff666666"));
        textPaint.setTypeface(Typeface.DEFAULT);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        // Width always comes from dp_204 and ignores the specs. Example: width 600, car 150 wide
        // and padding 10 on each side give maxSlideOffset 430 and handleWidth 160.
        int width = (int) getResources().getDimension(R.dimen.dp_204);
        int height = (int) getResources().getDimension(R.dimen.dp_50);
        if (carBitmap != null) {
            height = carBitmap.getHeight() + getPaddingTop() + getPaddingBottom();
        }


        maxSlideOffset = width - carBitmap.getWidth() - getPaddingLeft() - getPaddingRight();
        handleWidth = carBitmap.getWidth() + getPaddingLeft();

        setMeasuredDimension(width, height);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (slideOffset == 0) {
            canvas.drawBitmap(carBitmap, slideOffset + getPaddingLeft(), getPaddingTop(), bitmapPaint);
            //箭头
            int left = carBitmap.getWidth() + getPaddingLeft() * 2;
            int top = (carBitmap.getHeight() - arrowBitmap.getHeight()) / 2 + getPaddingTop();
            canvas.drawBitmap(arrowBitmap,
                    left, top, bitmapPaint);
            //"开始用车之旅"
            String strTip = "开始用车之旅";
            float tip_x = left + arrowBitmap.getWidth() + getPaddingLeft();
            // ascent is negative, so this puts the middle of the text on the view's middle. For
            // example, ascent -30 and descent 8 place the baseline 11 px below centre.
            float tip_y = (-(textPaint.ascent() + textPaint.descent())) / 2 + getHeight() / 2;
            canvas.drawText(strTip, tip_x, tip_y, textPaint);

        } else {
            canvas.drawBitmap(slidGuideBitmap, slideOffset + getPaddingLeft(), getPaddingTop(), bitmapPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // A press outside the handle clears dragging, so the following moves are ignored.
                if (event.getX() <= handleWidth) {
                    dragging = true;
                    touchStartOffset = event.getX();

                } else {
                    dragging = false;
                    touchStartOffset = 0;

                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Example: a press at x=40 followed by a move to x=240 gives offset 200, which
                    // is then clamped to 0..maxSlideOffset.
                    slideOffset = event.getX() - touchStartOffset;
                    if (slideOffset > maxSlideOffset) {
                        slideOffset = maxSlideOffset;
                    }

                    if (slideOffset < 0) {
                        slideOffset = 0;
                    }

                    invalidate();
                }

                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // A release short of the end only animates back over 500 ms. A release at the
                    // end also animates back and reports the slide as a click.
                    if (slideOffset < maxSlideOffset) {
                        touchStartOffset = 0;
                        slideAnimator = ObjectAnimator.ofFloat(this, "index", slideOffset, 0);
                        slideAnimator.setDuration(500);
                        slideAnimator.start();

                    } else {
                        slideAnimator = ObjectAnimator.ofFloat(this, "index", slideOffset, 0);
                        slideAnimator.setDuration(500);
                        slideAnimator.start();


                        clickListener.onClick(DrawButton.this);

                    }
                }

                break;
            default:
                break;

        }

        // Returning true for every event keeps the move and up events of the gesture coming to
        // this view.
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        // super is not called, so ordinary taps never reach this listener; only a completed slide
        // invokes it.
        this.clickListener = clickListener;
    }

    @Override
    public void setVisibility(int v) {
        super.setVisibility(v);
        // Hiding the view resets the handle so it reappears in the rest state.
        if (v == View.GONE || v == View.INVISIBLE) {
            setIndex(0);
        }
    }
}
