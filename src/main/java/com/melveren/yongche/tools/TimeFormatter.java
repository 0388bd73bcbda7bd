/*
 * Turns epoch timestamps and server time strings into display text through DateUtils. Seconds are
 * multiplied by 1000 first, so every path formats a millisecond value. formatMillis is the single
 * worker behind formatTime and the numeric format overloads.
 */
package com.melveren.yongche.tools;

import android.text.TextUtils;

/**
 * 概述：时间戳的显示格式。The boolean says whether the value is in seconds (true) or in
 * milliseconds (false), e.g. format(1714528800000L, false, "MM月dd日 HH:mm:ss") gives "05月01日 10:00:00".
 */
public class TimeFormatter {

    /** 未指定格式时的显示格式 */
    public static final String DEFAULT_PATTERN = "MM月dd日 HH:mm:ss";

    public static String formatMillis(long time, boolean seconds, String pattern) {
        // e.g. time 1714528800 with seconds true becomes 1714528800000 ms before formatting.
        return DateUtils.formatDate(seconds ? time * 1000L : time, pattern);
    }

    public static String formatTime(long time, boolean seconds, String pattern) {
        return formatMillis(time, seconds, pattern);
    }

    public static String format(long time, boolean seconds, String pattern) {
        return formatMillis(time, seconds, pattern);
    }

    public static String format(long time, boolean seconds) {
        return formatMillis(time, seconds, DEFAULT_PATTERN);
    }

    /**
     * 服务器给的时间文本：全是数字时按秒级时间戳，否则按"yyyy-MM-dd HH:mm:ss"，
     * 都显示为"yyyy-MM-dd HH:mm"；空时为空串。
     */
    public static String format(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String text = time.trim();
        // Only an all-digit string counts as seconds; a sign, decimal point or inner space sends
        // it to the date-text parse instead.
        if (text.matches("\\d+")) {
            return DateUtils.formatDate(Long.parseLong(text) * 1000L, DateUtils.DATE_TIME);
        }
        return DateUtils.formatDate(text);
    }

    /**
     * 两个秒级时间之差（秒）显示为"X小时Y分钟"
     */
    public static String formatDuration(long seconds) {
        // Integer division drops leftover seconds, e.g. 3725 s becomes 62 minutes before DateUtils
        // formats it.
        return DateUtils.formatDuration(seconds / 60);
    }
}
