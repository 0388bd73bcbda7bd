/*
 * Keeps the two drawable ids and the bar height given at construction. RollPagerView calls
 * initView with the page count whenever the pages change, calls setCurrent on each page change,
 * and reads getHintHeight to size the bar.
 */
package com.melveren.yongche.widgets.loopbanner;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The page dots of a RollPagerView: one image per page, the focus image on the current page and
 * the normal image on the others, in a bar of the given height.
 */
public class IconHintView extends LinearLayout {

    private final int focusResId;
    private final int normalResId;
    private final int hintHeight;

    public IconHintView(Context context, int focusResId, int normalResId, int hintHeight) {
        super(context);
        this.focusResId = focusResId;
        this.normalResId = normalResId;
        this.hintHeight = hintHeight;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    int getHintHeight() {
        return hintHeight;
    }

    /**
     * Replaces all dots, so a call after a count change leaves exactly count dots, all normal; 0
     * leaves the bar empty.
     */
    void initView(int count) {
        removeAllViews();
        // 3dp on each side, so neighbouring dots sit 6dp apart.
        int margin = Util.dip2px(getContext(), 3);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(normalResId);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
    }

    /**
     * A position beyond the dots leaves every dot normal.
     */
    void setCurrent(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == position ? focusResId : normalResId);
        }
    }
}
