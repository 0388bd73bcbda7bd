/*
 * A text span that passes its ClusterItem to an HCDialog.OnClickListener when tapped, and draws
 * its text in a fixed color.
 */
package com.melveren.yongche.dialog;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.melveren.yongche.map.ClusterItem;

public class Clickable extends ClickableSpan {

    private final HCDialog.OnClickListener mListener;
    private ClusterItem item;

    public Clickable(HCDialog.OnClickListener l, ClusterItem item) {
        mListener = l;
        this.item = item;
    }

    /**
     * 重写父类点击事件
     */
    @Override
    public void onClick(View v) {
        mListener.onClick(item);
    }

    /**
     * 重写父类updateDrawState方法  我们可以给TextView设置字体颜色,背景颜色等等...
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#695de0"));
    }
}
