/*
 * Builds the same single-line layout as ComplexViewMF, but for DefaultItemEntity, which has only
 * text, so there is no name fallback; MarqueeView calls generateMarqueeItemView once per item on
 * each rebuild.
 */
package com.melveren.yongche.common.marqueeview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows each text item as one line.
 */
public class DefaultComplexViewMF extends MarqueeFactory<RelativeLayout, DefaultItemEntity> {

    public DefaultComplexViewMF(Context context) {
        super(context);
    }

    @Override
    protected RelativeLayout generateMarqueeItemView(DefaultItemEntity data) {
        RelativeLayout layout = new RelativeLayout(mContext);
        TextView textView = new TextView(mContext);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // A null item and null text both show as an empty line.
        textView.setText(data == null || data.getText() == null ? "" : data.getText());
        // The text view fills the container, so CENTER_VERTICAL centres the line in whatever
        // height the MarqueeView gives.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(textView, params);
        return layout;
    }
}
