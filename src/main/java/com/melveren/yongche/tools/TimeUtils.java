/*
 * Thin wrappers that fix the order screens' pattern to DateUtils.DATE_TIME and forward the call to
 * TimeFormatter or DateUtils.
 */
package com.melveren.yongche.tools;

/**
 * 概述：订单时间与时长的显示格式
 */
public class TimeUtils {

    /**
     * 时间戳显示为"yyyy-MM-dd HH:mm"；seconds为true时time是秒，否则是毫秒
     */
    public static String formatTime(long time, boolean seconds) {
        return TimeFormatter.formatMillis(time, seconds, DateUtils.DATE_TIME);
    }

    /**
     * 秒级时间戳文本（或"yyyy-MM-dd HH:mm:ss"）显示为"yyyy-MM-dd HH:mm"
     */
    public static String formatTimestamp(String time) {
        return TimeFormatter.format(time);
    }

    /**
     * 分钟数显示为"X小时Y分钟"
     */
    public static String formatDuration(long minutes) {
        return DateUtils.formatDuration(minutes);
    }

    /**
     * Same as formatDuration; the argument is minutes, unlike TimeFormatter.formatDuration, which
     * takes seconds.
     */
    public static String formatMinutes(long minutes) {
        return DateUtils.formatDuration(minutes);
    }
}
