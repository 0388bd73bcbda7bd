/*
 * Validates phone and QQ numbers, strips redundant zeros from money text and formats timestamps
 * given in seconds or milliseconds.
 */
package com.melveren.yongche.tools;

import android.text.TextUtils;

/**
 * 概述：手机号、QQ号校验与几项数值、时间的显示
 */
public class PhoneUtils {

    /**
     * 11位手机号，1开头
     */
    public static boolean isPhoneNumber(String phone) {
        return DateUtils.isValidPhone(phone);
    }

    public static boolean isValidPhone(String phone) {
        return DateUtils.isValidPhone(phone);
    }

    /**
     * QQ号：5到11位数字，不以0开头
     */
    public static boolean isQqNumber(String qq) {
        // Example: "10001" passes, "01234" fails for its leading zero, "1234" fails for being too
        // short.
        return qq != null && qq.matches("[1-9]\\d{4,10}");
    }

    /**
     * 金额文本去掉多余的0，如"20.00"为"20"、"12.50"为"12.5"；不是数字时原样返回（null为空串）
     */
    public static String formatMoney(String money) {
        if (TextUtils.isEmpty(money)) {
            return "";
        }
        try {
            // Surrounding spaces are trimmed, so " 20.00 " gives "20".
            return MoneyUtil.format(Double.parseDouble(money.trim()));
        } catch (NumberFormatException e) {
            return money;
        }
    }

    /**
     * 时间戳按pattern显示；millis为false时time是秒（充电订单的时间），为true时是毫秒
     */
    public static String formatTime(boolean millis, long time, String pattern) {
        // The flag is negated, so TimeFormatter receives true when time is in seconds.
        return TimeFormatter.formatMillis(time, !millis, pattern);
    }

    public static double toDouble(double value) {
        return value;
    }
}
