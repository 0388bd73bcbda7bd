/*
 * Provides a RelativeLayout row with a left text, a right text and two optional images, configured
 * from customLayout XML attributes. The two-argument constructor inflates the layout, finds the
 * views and applies the attributes; the setters then change texts, colours and images on those
 * views. A colour equal to 0x00FFFFFF or a text size of 0 counts as not set and leaves the
 * layout's value, while images absent from the attributes are hidden.
 */
package com.melveren.yongche.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveren.yongche.R;

public class CustomLayout extends RelativeLayout {
    /**
     * Left and right labels and left and right images found in the inflated layout; the setters
     * below use them.
     */
    private TextView text1, text2;
    private ImageView img1, img2;

    public CustomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomLayout(Context context) {
        super(context);
    }

    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // With attachToRoot true the layout's views become children of this view, and inflate
        // returns this view itself, so the lookups below search it.
        View view = mInflater.inflate(R.layout.view_customlayout, this, true);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.customLayout);

        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.tv_endurance);
        img1 = (ImageView) view.findViewById(R.id.customLayout_img1);
        img2 = (ImageView) view.findViewById(R.id.customLayout_img2);
        RelativeLayout customLayout = (RelativeLayout)view.findViewById(R.id.rel);

        //设置背景
        int background = mTypedArray.getColor(R.styleable.customLayout_rel_background, 0x00FFFFFF);
        // The default 0x00FFFFFF doubles as "absent": only a different colour is applied, so an
        // attribute of exactly that value is ignored too.
        if(0x00FFFFFF != background){
            customLayout.setBackgroundColor(background);
        }
        // 设置左边Text
        int text1Color = mTypedArray.getColor(
                R.styleable.customLayout_text1_color, 0x00FFFFFF);
        float text1Size = mTypedArray.getDimension(
                R.styleable.customLayout_text1_size, 0);
        String text1_text = (String) mTypedArray.getText(R.styleable.customLayout_text1_text);
        if(null != text1_text){
            text1.setText(text1_text);
        }
        // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX: 14sp at a
        // scale of 3 arrives as 42 and is set as 42px. A size of 0 keeps the layout's size.
        if(0 != text1Size){
            text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, text1Size);
        }
        if(0x00FFFFFF != text1Color){
            text1.setTextColor(text1Color);
        }

        // 设置右边的text
        String rightText = (String) mTypedArray.getText(R.styleable.customLayout_textRight_text);
        if(null != rightText){
            text2.setText(rightText);
        }
        int text2Color = mTypedArray.getColor(R.styleable.customLayout_textRight_color, 0x00FFFFFF);
        float text2Size = mTypedArray.getDimension(R.styleable.customLayout_textRight_size, 0);
        if(0 != text2Size){
            text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, text2Size);
        }
        if(0x00FFFFFF != text2Color){
            text2.setTextColor(text2Color);
        }
        //设置左边图片
        Drawable drawableLeft = mTypedArray.getDrawable(R.styleable.customLayout_img_left);
        // A given image is shown; a missing one is set GONE, so it takes no space.
        if(null != drawableLeft){
            img1.setVisibility(VISIBLE);
            img1.setImageDrawable(drawableLeft);
        }else {
            img1.setVisibility(GONE);
        }


        //设置右边图片
        Drawable drawableRight = mTypedArray.getDrawable(R.styleable.customLayout_img_right);
        if(null != drawableRight){
            img2.setVisibility(VISIBLE);
            img2.setImageDrawable(drawableRight);
        }else{
            img2.setVisibility(GONE);
        }

        //设置右边光环背景
        Drawable rightBtnBg = mTypedArray.getDrawable(R.styleable.customLayout_aura_btn_text_back);
        // The right text's background is replaced only when a drawable is supplied.
        if(null != rightBtnBg){
            text2.setBackground(rightBtnBg);
        }

        //设置上下左右间距
        customLayout.setPadding((int)mTypedArray.getDimension(R.styleable.customLayout_padding_left,
                        getResources().getDimension(R.dimen.dp_10)),
                (int)mTypedArray.getDimension(R.styleable.customLayout_padding_top,
                        getResources().getDimension(R.dimen.dp_10)),
                (int)mTypedArray.getDimension(R.styleable.customLayout_padding_right,
                        getResources().getDimension(R.dimen.dp_10)),
                (int)mTypedArray.getDimension(R.styleable.customLayout_padding_bottom,
                        getResources().getDimension(R.dimen.dp_10)));


        // Returns the TypedArray for reuse; it must not be read after this.
        mTypedArray.recycle();
    }

    /**
     * Makes the left image visible again, undoing the GONE set when no img_left attribute was
     * given.
     */
    public void setImg1(int id){
        img1.setVisibility(VISIBLE);
        img1.setImageResource(id);
    }

    public void setImg1Gone(){
        img1.setVisibility(GONE);
    }
    public void setImg2Gone(){
        img2.setVisibility(GONE);
    }

    /**
     * Null or empty text is ignored and the current text stays, so this setter cannot clear the
     * label.
     */
    public void setText1(CharSequence text){
        if(null == text || text.equals("")){
            return;
        }
        text1.setText(text);
    }

    /**
     * Returns the label size in pixels, or 0 when the label was never found.
     */
    public float getText1Size() {
        if(text1!=null){
            return text1.getTextSize();
        }return 0;
    }

    public void setText2(CharSequence text){
        if(null == text || text.equals("")){
            return;
        }
        text2.setText(text);
    }
    /**
     * Empty input is skipped; anything else goes to Color.parseColor, which throws
     * IllegalArgumentException for an unknown colour string.
     */
    public void setText2Color(String color){
        if(null == color || color.equals("")){
            return;
        }
        text2.setTextColor(Color.parseColor(color));
    }

    /**
     * Bounds are set to the drawable's minimum size because setCompoundDrawables, unlike its
     * WithIntrinsicBounds variant, draws with the bounds already on the drawable.
     */
    public void setImg2DrawableLeft(int drawable){
        Drawable drawableLeft = getResources().getDrawable(drawable);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        text2.setCompoundDrawables(drawableLeft, null, null, null);
    }
}
