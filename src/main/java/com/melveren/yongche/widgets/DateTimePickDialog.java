/*
 * The constructor builds one of two pickers depending on type and leaves the other null; the
 * positive button reads whichever one exists and formats the value. Type 2 gives the sex picker,
 * and every other type gives the date picker. The negative button has no listener, so cancelling
 * sends nothing.
 */
package com.melveren.yongche.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.melveren.yongche.CallbackPackage.DialogResultListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a profile value: type 2 the sex ("男" or "女"), type 3 the birthday ("yyyy-MM-dd", not in
 * the future). The value goes to the listener as onResult(type, value) when the user confirms.
 */
public class DateTimePickDialog extends AlertDialog {

    private static final String[] SEXES = {"男", "女"};

    public DateTimePickDialog(Activity activity, final DialogResultListener listener, final int type) {
        super(activity);
        final NumberPicker sexPicker;
        final DatePicker datePicker;
        if (type == 2) {
            sexPicker = new NumberPicker(activity);
            sexPicker.setMinValue(0);
            sexPicker.setMaxValue(SEXES.length - 1);
            sexPicker.setDisplayedValues(SEXES);
            sexPicker.setWrapSelectorWheel(false);
            // Keeps the picker's inner edit field from taking focus, so the value can only be
            // scrolled, not typed.
            sexPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            datePicker = null;
            setTitle("选择性别");
            setView(sexPicker);
        } else {
            sexPicker = null;
            datePicker = new DatePicker(activity);
            // The maximum is the current moment, so days after today can't be chosen.
            datePicker.setMaxDate(Calendar.getInstance(Locale.CHINA).getTimeInMillis());
            setTitle("选择生日");
            setView(datePicker);
        }
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value;
                if (sexPicker != null) {
                    value = SEXES[sexPicker.getValue()];
                } else {
                    // DatePicker months run from 0, hence the +1; a pick of 5 March 2000 gives
                    // "2000-03-05".
                    value = String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(),
                            datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                }
                if (listener != null) {
                    listener.onResult(type, value);
                }
            }
        });
    }
}
