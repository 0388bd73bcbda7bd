package com.melveren.yongche.ui.slrent.util;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the rent page: the current time, formatted dates and the number of rent days.
 */
public class DateHelper {

    private DateHelper() {
    }

    /**
     * Now, in the China locale, to the minute (seconds and milliseconds cleared).
     */
    public static Calendar currentCalendar() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * The date in the SimpleDateFormat pattern, e.g. "MM月dd日" or "HH:mm". An empty pattern gives
     * an empty text.
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null || pattern == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Rent days between two times in milliseconds: every started day counts, so 3 days and 1 hour
     * are 4 days. An end before the start gives 0.
     */
    public static int daysBetween(long startMillis, long endMillis) {
        long span = endMillis - startMillis;
        if (span <= 0) {
            return 0;
        }
        return (int) ((span + DateUtils.DAY_IN_MILLIS - 1) / DateUtils.DAY_IN_MILLIS);
    }
}
