/*
 * Five-star rating control: tapping a star sets the score to that star's position, and
 * setRatingBar redraws the stars to match. The score starts at 4 because initEvent wires the
 * listeners and then calls setRatingBar(4).
 */
package com.melveren.yongche.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melveren.yongche.R;

public class CustomRatingBar extends LinearLayout {

    /**
     * Stars ordered from first to fifth; setRatingBar relies on this order to fill from the left.
     */
    ImageView[] img = new ImageView[5];

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.view_customratingbar, this, true);
        img[0] = (ImageView) view.findViewById(R.id.one);
        img[1] = (ImageView) view.findViewById(R.id.two);
        img[2] = (ImageView) view.findViewById(R.id.three);
        img[3] = (ImageView) view.findViewById(R.id.four);
        img[4] = (ImageView) view.findViewById(R.id.five);
        initEvent();
    }

    /**
     * Current rating: 0 until initEvent sets 4, and readable directly by code in the same package.
     */
    int score;

    private void initEvent(){
        // One shared listener maps each star's id to its position from 1 to 5.
        View.OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.one:
                        setRatingBar(1);
                        break;
                    case R.id.two:
                        setRatingBar(2);
                        break;
                    case R.id.three:
                        setRatingBar(3);
                        break;
                    case R.id.four:
                        setRatingBar(4);
                        break;
                    case R.id.five:
                        setRatingBar(5);
                        break;
                    default:
                        break;
                }
            }
        };
        img[0].setOnClickListener(listener);
        img[1].setOnClickListener(listener);
        img[2].setOnClickListener(listener);
        img[3].setOnClickListener(listener);
        img[4].setOnClickListener(listener);
        setRatingBar(4);
    }

    /**
     * Repeating the current score skips the redraw. Stars with an index below n get the chosen
     * image and the rest the unchosen one. For example, n=3 fills stars 1 to 3 and empties 4 and
     * 5; values above 5 fill all of them, and 0 or less fill none.
     */
    public void setRatingBar(int n) {
        if (score != n) {
            score = n;
            int length = img.length;
            for (int i = 0; i < length; i++) {
                if (i < n) {
                    img[i].setImageResource(R.drawable.order_evaluate_choose);
                } else {
                    img[i].setImageResource(R.drawable.order_evaluate_nochoose);
                }
            }
        }
    }
}
