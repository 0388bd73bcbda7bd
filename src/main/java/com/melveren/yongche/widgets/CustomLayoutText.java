/*
 * Two-label RelativeLayout filled from the same customLayout attributes as CustomLayout, using
 * only the left text, the right text and the right colour. The constructor inflates the layout and
 * applies these values. The public methods then update the right label or hand it out.
 */
package com.melveren.yongche.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveren.yongche.R;

/**
 * 可传入两个TextView的类
 */
public class CustomLayoutText extends RelativeLayout {
    private TextView text1, text2;

    public CustomLayoutText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.view_customlayouttext, this, true);

        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.tv_endurance);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.customLayout);

        String text1_text = (String) mTypedArray.getText(R.styleable.customLayout_text1_text);
        if (null != text1_text) {
            text1.setText(text1_text);
        }

        String rightText = (String) mTypedArray.getText(R.styleable.customLayout_textRight_text);
        if (null != rightText) {
            text2.setText(rightText);
        }
        // Here the sentinel is opaque white 0xFFFFFFFF, so an attribute of exactly that white is
        // not applied, unlike CustomLayout's transparent sentinel.
        int text2Color = mTypedArray.getColor(R.styleable.customLayout_textRight_color, 0xFFFFFFFF);
        if (text2Color != 0xFFFFFFFF) {
            text2.setTextColor(text2Color);
        }
        mTypedArray.recycle();
    }

    public void setText2(String text) {
        if (null != text2 && null != text) {
            text2.setText(text);
        }
    }

    /**
     * Any parse failure, such as a null or malformed colour string, is swallowed and leaves the
     * colour as it was.
     */
    public void setText2Color(String color) {
        try {
            text2.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
        }
    }

    /**
     * Gives callers the right label itself for changes the setters here do not cover.
     */
    public TextView getTextView2() {
        return text2;
    }
}
