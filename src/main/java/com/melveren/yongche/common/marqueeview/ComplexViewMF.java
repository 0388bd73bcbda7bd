/*
 * Turns each ComplexItemEntity into a full-size RelativeLayout holding one single-line TextView,
 * ellipsized at the end, and MarqueeView calls generateMarqueeItemView once per item whenever it
 * rebuilds.
 */
package com.melveren.yongche.common.marqueeview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows each top notice as one line: its text, or its name when it has no text.
 */
public class ComplexViewMF extends MarqueeFactory<RelativeLayout, ComplexItemEntity> {

    public ComplexViewMF(Context context) {
        super(context);
    }

    @Override
    protected RelativeLayout generateMarqueeItemView(ComplexItemEntity data) {
        RelativeLayout layout = new RelativeLayout(mContext);
        TextView textView = new TextView(mContext);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Empty text, null or "", falls back to the name: with text "" and name "A", the line
        // shows "A". A null item gives null here.
        String text = data == null ? null : (TextUtils.isEmpty(data.getText()) ? data.getName() : data.getText());
        // Null, from a null item or a null name, is shown as an empty line.
        textView.setText(text == null ? "" : text);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(textView, params);
        return layout;
    }
}
