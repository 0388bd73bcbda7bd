package com.melveren.yongche.util;

import android.text.TextUtils;

import com.melveren.yongche.tools.DateUtils;

/**
 * 概述：老版订单页面用的显示格式（距离、金额、时间、星级、支付方式），与tools.DateUtils同一套格式。
 */
public class DistanceFormatter {

    /**
     * 公里数一位小数，如1.53为"1.5"（调用方拼接"km"）
     */
    public static String format(float km) {
        return DateUtils.formatNumber(km);
    }

    /**
     * 按DecimalFormat的pattern格式化，如("0.00", 12.5)为"12.50"
     */
    public static String format(double number, String pattern) {
        return DateUtils.formatNumber(number, pattern);
    }

    public static String formatDate(long millis, String pattern) {
        return DateUtils.formatDate(millis, pattern);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"显示为"yyyy-MM-dd HH:mm"
     */
    public static String formatDateTime(String dateTime) {
        return DateUtils.formatDate(dateTime);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"只取日期"yyyy-MM-dd"
     */
    public static String toDateString(String dateTime) {
        return DateUtils.formatDay(dateTime);
    }

    public static int daysBetween(String date1, String pattern1, String date2, String pattern2) {
        return DateUtils.daysBetween(date1, pattern1, date2, pattern2);
    }

    public static String formatDuration(long minutes) {
        return DateUtils.formatDuration(minutes);
    }

    public static String formatMinutes(int minutes) {
        return DateUtils.formatMinutes(minutes);
    }

    public static String formatMoney(int money) {
        return DateUtils.formatMoney(money);
    }

    /**
     * 金额文本去掉多余的0，如"12.50"为"12.5"、"20.00"为"20"；不是数字时原样返回（null为空串）
     */
    public static String formatMoney(String money) {
        if (TextUtils.isEmpty(money)) {
            return "";
        }
        try {
            return DateUtils.formatNumber(Double.parseDouble(money.trim()), "0.##");
        } catch (NumberFormatException e) {
            return money;
        }
    }

    public static String getPayWayName(int payWayType) {
        return DateUtils.getPayWayName(payWayType);
    }

    public static String payTypeName(int payWayType) {
        return DateUtils.getPayWayName(payWayType);
    }

    public static String getStarDescription(int star) {
        return DateUtils.getStarDescription(star);
    }

    public static String starDescription(int star) {
        return DateUtils.getStarDescription(star);
    }
}
