/*
 * Formats money, mileage and charge values with at most two decimals and no trailing zeros,
 * through DateUtils.formatNumber; the other methods are aliases.
 */
package com.melveren.yongche.tools;

/**
 * 概述：金额、里程、电量等数值的显示：最多两位小数，去掉末尾的0，如12.50为"12.5"、20.0为"20"
 */
public class MoneyUtil {

    public static String format(double number) {
        // "0.##" rounds half-even to two places and drops zero decimals.
        return DateUtils.formatNumber(number, "0.##");
    }

    public static String formatMoney(double money) {
        return format(money);
    }

    public static String formatNumber(double number) {
        return format(number);
    }
}
