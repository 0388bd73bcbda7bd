/*
 * Wraps a DatePicker whose lower bound the constructor sets to midnight today. setMaxCalendar
 * later adds an upper bound, and setInitDateTime moves the selection. The confirm button formats
 * the picked date and always reports it with type 0; cancelling reports nothing.
 */
package com.melveren.yongche.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.melveren.yongche.listener.CommentCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks the pickup date of a long-term rental, from today up to setMaxCalendar days ahead. The
 * date ("yyyy-MM-dd") goes to the callback's onResult(0, date) when the user confirms.
 */
public class LongRentDateTimePickDialog extends AlertDialog {

    private final DatePicker datePicker;

    /** A CommentSubmitListener gets the date in onResult. */
    public LongRentDateTimePickDialog(Activity activity, final CommentCallback callback) {
        super(activity);
        datePicker = new DatePicker(activity);
        // Midnight rather than the current moment, so today itself stays selectable.
        datePicker.setMinDate(startOfToday());
        setView(datePicker);
        setTitle("选择取车日期");
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String date = String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(),
                        datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                if (callback != null) {
                    callback.onResult(0, date);
                }
            }
        });
    }

    /** The latest date offered: today plus this many days. */
    public void setMaxCalendar(int days) {
        // The upper bound is the last millisecond of the day that lies days ahead. With days = 2
        // it is midnight today plus 2 × 86400000 ms plus 86399999 ms, the end of the day after
        // tomorrow. Negative days count as 0, which allows only today.
        datePicker.setMaxDate(startOfToday() + Math.max(0, days) * 86400000L + 86399999L);
    }

    /** Preselects a "yyyy-MM-dd" date; other text is ignored. */
    public void setInitDateTime(String date) {
        if (date == null) {
            return;
        }
        try {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            // Text that can't be parsed as yyyy-MM-dd throws ParseException, which is caught
            // below. Calendar months run from 0, as the picker's do, so the month passes straight
            // to updateDate.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            // Keeps the current selection.
        }
    }

    public void setStrTitle(String title) {
        setTitle(title);
    }

    private static long startOfToday() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Clears the time fields of the current moment in the device's default time zone to get
        // today's midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
