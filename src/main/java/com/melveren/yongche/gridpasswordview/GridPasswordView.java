/*
 * Draws six equally weighted boxes and lays a transparent number field with no cursor over the
 * whole row. Taps and keyboard input therefore go to that hidden field. After every text change
 * the watcher repaints the boxes from the current length, then calls the listener. The field's
 * length filter caps input at six digits, so onInputFinish comes each time the text reaches
 * exactly six.
 */
package com.melveren.yongche.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of six boxes for a numeric password. Each typed digit shows as a dot; the listener hears
 * every change and, once all boxes are filled, onInputFinish with the whole password.
 */
public class GridPasswordView extends FrameLayout {

    /**
     * Sets both the number of boxes and the input's length filter, so the two always match.
     */
    private static final int LENGTH = 6;
    private final TextView[] boxes = new TextView[LENGTH];
    private final EditText input;
    /**
     * Optional; the boxes repaint even when it is null.
     */
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(20);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            // The stroke is one dp but never under one pixel; e.g. density 0.75 gives 1 px and
            // density 3 gives 3 px.
            border.setStroke((int) Math.max(1, density), Color.parseColor("#CCCCCC"));
            box.setBackground(border);
            // Width 0 with weight 1 splits the row equally; the height is 44 dp, e.g. 132 px at
            // density 3.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (44 * density));
            params.weight = 1;
            row.addView(box, params);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setBackgroundColor(Color.TRANSPARENT);
        // With transparent text and background and no cursor, the field stays invisible but still
        // takes focus, taps and input above the boxes.
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        // Long press is off, so the selection and paste menu does not open over the boxes.
        input.setLongClickable(false);
        addView(input, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                for (int i = 0; i < LENGTH; i++) {
                    // Box i shows a dot when at least i+1 digits exist; e.g. "123" fills boxes 0
                    // to 2 and clears 3 to 5, so deletions show too.
                    boxes[i].setText(i < password.length() ? "\u25CF" : "");
                }
                if (listener != null) {
                    listener.onTextChanged(password);
                    // Called on each change that leaves exactly six digits, after onTextChanged
                    // for the same text.
                    if (password.length() == LENGTH) {
                        listener.onInputFinish(password);
                    }
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /** Focuses the input and opens the keyboard. */
    public void requestInputFocus() {
        // Focus comes first because showSoftInput acts on the view that has focus.
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public interface OnPasswordChangedListener {

        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
