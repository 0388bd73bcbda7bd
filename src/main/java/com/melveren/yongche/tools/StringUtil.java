/*
 * Null-safe string helpers for display text. Most methods are aliases that pass straight to
 * nullToEmpty, so a change there changes all of them. valueOf and format accept any object,
 * abbreviate shortens district names, and checkNotNull is a fail-fast guard.
 */
package com.melveren.yongche.tools;

/**
 * 概述：字符串工具类。界面上显示的文本一律不为null：null显示为空串。
 * The many names below are the ones the screens call; they all share {@link #nullToEmpty(String)}.
 */
public class StringUtil {

    /**
     * null或空串
     */
    public static boolean isEmpty(String text) {
        // Whitespace counts as content, so " " is not empty.
        return text == null || text.length() == 0;
    }

    /**
     * null转为空串，其余原样返回
     */
    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String emptyIfNull(String text) {
        return nullToEmpty(text);
    }

    public static String safe(String text) {
        return nullToEmpty(text);
    }

    public static String safeText(String text) {
        return nullToEmpty(text);
    }

    public static String safeString(String text) {
        return nullToEmpty(text);
    }

    public static String nonNull(String text) {
        return nullToEmpty(text);
    }

    public static String toText(String text) {
        return nullToEmpty(text);
    }

    public static String toDisplayText(String text) {
        return nullToEmpty(text);
    }

    public static String toDisplayString(String text) {
        return nullToEmpty(text);
    }

    /**
     * 提示信息（服务器errMsg等），null时为空串
     */
    public static String formatMessage(String message) {
        return nullToEmpty(message);
    }

    /**
     * 公告等正文，null时为空串
     */
    public static String formatText(String text) {
        return nullToEmpty(text);
    }

    /**
     * 网页标题，null时为空串
     */
    public static String encodeTitle(String title) {
        return nullToEmpty(title);
    }

    /**
     * 任意值的文本形式：null为空串，数字等用String.valueOf
     */
    public static String valueOf(Object value) {
        // Strings pass through unchanged and other objects use their toString, e.g. the Double
        // 12.5 gives "12.5".
        return value == null ? "" : String.valueOf(value);
    }

    public static String format(Object value) {
        return valueOf(value);
    }

    /**
     * 地图聚合图标上的行政区名称缩写：去掉末尾的"区/县/市"，最多保留4个字。
     * For example "东西湖区" gives "东西湖" and "经济技术开发区" gives "经济技术".
     */
    public static String abbreviate(String name) {
        // A null name becomes "" and surrounding spaces are dropped before the suffix check, so "
        // 东西湖区 " still loses its "区".
        String text = nullToEmpty(name).trim();
        // The length > 2 guard keeps two-character names whole, e.g. "沙市" stays as it is instead
        // of shrinking to one character.
        if (text.length() > 2 && (text.endsWith("区") || text.endsWith("县") || text.endsWith("市"))) {
            text = text.substring(0, text.length() - 1);
        }
        // The cut runs after the suffix is removed, so a name is only truncated when it is still
        // longer than four characters without its suffix.
        if (text.length() > 4) {
            text = text.substring(0, 4);
        }
        return text;
    }

    /**
     * 参数为null时抛出NullPointerException（带message），否则原样返回
     */
    public static <T> T checkNotNull(T reference, String message) {
        // Callers can chain the returned value, e.g. field = checkNotNull(arg, "arg"), and get the
        // given message in the exception.
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
