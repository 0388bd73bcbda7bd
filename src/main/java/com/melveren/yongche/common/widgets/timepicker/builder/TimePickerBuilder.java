/*
 * Works from a start time and a day count. build truncates the start to midnight, labels one row
 * per day from that day on, and puts hour and minute pickers beside it. The first selected day is
 * found from the default or start time by counting whole days after that midnight. On confirm the
 * three values are applied to that midnight, optionally raised to the start time, and sent to the
 * listener with the picker row.
 */
package com.melveren.yongche.common.widgets.timepicker.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.melveren.yongche.common.widgets.timepicker.listener.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Builds a day / hour / minute picker dialog. The days start at the day of setCalendar and run for
 * setCustomerNum days. With filterOverTime(true) a pick earlier than the setCalendar time is moved
 * up to it. The pick goes to the listener when the user confirms.
 */
public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private String title;
    private boolean cyclic;
    /**
     * Defaults to the moment the builder is made.
     */
    private Calendar startCalendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Number of day rows: 30 unless set, and never below 1.
     */
    private int customerNum = 30;
    private boolean filterOverTime;
    /**
     * Stored as given, not copied; its fields are read only in build.
     */
    private Calendar checked;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public TimePickerBuilder isCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public TimePickerBuilder setCalendar(Calendar calendar) {
        if (calendar != null) {
            // Cloned, so later changes to the caller's calendar do not move the picker; null keeps
            // the previous start.
            this.startCalendar = (Calendar) calendar.clone();
        }
        return this;
    }

    public TimePickerBuilder setCustomerNum(int days) {
        this.customerNum = Math.max(1, days);
        return this;
    }

    public TimePickerBuilder filterOverTime(boolean filter) {
        this.filterOverTime = filter;
        return this;
    }

    public TimePickerBuilder defaultChecked(Calendar calendar) {
        this.checked = calendar;
        return this;
    }

    public Dialog build() {
        // Midnight of the start day; every day label and the picked result count from it.
        final Calendar firstDay = (Calendar) startCalendar.clone();
        firstDay.set(Calendar.HOUR_OF_DAY, 0);
        firstDay.set(Calendar.MINUTE, 0);
        firstDay.set(Calendar.SECOND, 0);
        firstDay.set(Calendar.MILLISECOND, 0);

        String[] days = new String[customerNum];
        // Month-day plus the short weekday name in Chinese.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd EEE", Locale.CHINA);
        Calendar day = (Calendar) firstDay.clone();
        for (int i = 0; i < customerNum; i++) {
            days[i] = format.format(day.getTime());
            day.add(Calendar.DATE, 1);
        }
        final NumberPicker dayPicker = picker(0, customerNum - 1, days);
        final NumberPicker hourPicker = picker(0, 23, twoDigits(24));
        final NumberPicker minutePicker = picker(0, 59, twoDigits(60));

        Calendar initial = checked != null ? checked : startCalendar;
        // Whole days between midnights, so a default two days and ten hours after firstDay gives
        // index 2.
        long dayIndex = (truncate(initial) - firstDay.getTimeInMillis()) / 86400000L;
        // Out-of-range days are clamped: a default before the start day selects the first row, and
        // one after the last day selects the last row. Hour and minute are still taken from that
        // default.
        dayPicker.setValue((int) Math.max(0, Math.min(customerNum - 1, dayIndex)));
        hourPicker.setValue(initial.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(initial.get(Calendar.MINUTE));

        final LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        // Weights of 2:1:1 give the day column half the width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 2;
        content.addView(dayPicker, params);
        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        content.addView(hourPicker, params);
        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        content.addView(minutePicker, params);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starting from midnight means seconds and milliseconds are always zero.
                        Calendar picked = (Calendar) firstDay.clone();
                        picked.add(Calendar.DATE, dayPicker.getValue());
                        picked.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
                        picked.set(Calendar.MINUTE, minutePicker.getValue());
                        // With a start of 10:30:15 on the first day, picking 10:30 that day is
                        // earlier, so the result becomes 10:30:15.
                        if (filterOverTime && picked.before(startCalendar)) {
                            picked = (Calendar) startCalendar.clone();
                        }
                        if (listener != null) {
                            // The second argument is the picker row itself.
                            listener.onTimeSelect(picked, content);
                        }
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.create();
    }

    private NumberPicker picker(int min, int max, String[] labels) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(labels);
        // cyclic applies to all three pickers alike.
        picker.setWrapSelectorWheel(cyclic);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private static String[] twoDigits(int count) {
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            // Zero-padded labels from 00 up to count - 1, matching the picker values one to one.
            values[i] = String.format(Locale.CHINA, "%02d", i);
        }
        return values;
    }

    /**
     * The same midnight truncation as firstDay, in the calendar's own time zone.
     */
    private static long truncate(Calendar calendar) {
        Calendar copy = (Calendar) calendar.clone();
        copy.set(Calendar.HOUR_OF_DAY, 0);
        copy.set(Calendar.MINUTE, 0);
        copy.set(Calendar.SECOND, 0);
        copy.set(Calendar.MILLISECOND, 0);
        return copy.getTimeInMillis();
    }
}
