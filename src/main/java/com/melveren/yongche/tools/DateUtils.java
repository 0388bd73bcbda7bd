/*
 * Formats dates, durations, distances and numbers for display, maps codes to labels, highlights
 * text, turns link query parameters into JSON, and validates phone and bank-card input. Date
 * methods parse or format with Locale.CHINA in the device's default time zone. Every formatter is
 * built anew on each call, so no state is kept between calls. Many methods are aliases that
 * delegate to one implementation.
 */
package com.melveren.yongche.tools;

import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 概述：日期、时长、距离、金额的显示格式，以及几项输入校验。
 * Server date strings come as "yyyy-MM-dd HH:mm:ss"; timestamps passed in here are milliseconds.
 */
public class DateUtils {

    /** 服务器日期时间格式 */
    public static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /** 界面显示的日期时间格式（也是租车请求的取还车时间格式） */
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    public static final String DATE = "yyyy-MM-dd";

    /**
     * Length of a day in milliseconds, used to turn a millisecond difference into days.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    /**
     * Matches a clock time with an ASCII or full-width colon, 1 or 2 hour digits and exactly 2
     * minute digits, e.g. "8:00" or "20：30".
     */
    private static final Pattern CLOCK = Pattern.compile("(\\d{1,2})[:：](\\d{2})");

    // ---------------------------------------------------------------- dates

    /**
     * 毫秒时间戳按pattern格式化
     */
    public static String formatDate(long millis, String pattern) {
        // A new SimpleDateFormat on each call, since that class is not thread-safe and cannot be
        // shared.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatTime(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    /**
     * 毫秒时间戳格式化为"yyyy-MM-dd HH:mm"
     */
    public static String formatDate(long millis) {
        return formatDate(millis, DATE_TIME);
    }

    /**
     * 服务器时间"yyyy-MM-dd HH:mm:ss"显示为"yyyy-MM-dd HH:mm"；无法解析时原样返回（null为空串）
     */
    public static String formatDate(String dateTime) {
        return reformat(dateTime, DATE_TIME);
    }

    /**
     * 服务器时间"yyyy-MM-dd HH:mm:ss"只取日期"yyyy-MM-dd"；无法解析时原样返回（null为空串）
     */
    public static String formatDay(String dateTime) {
        return reformat(dateTime, DATE);
    }

    /**
     * The input must match the full server pattern including seconds; e.g. "2024-05-01" fails to
     * parse and comes back unchanged.
     */
    private static String reformat(String dateTime, String pattern) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(SERVER_DATE_TIME, Locale.CHINA).parse(dateTime);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /**
     * 从date1到date2相隔的天数（各按自己的pattern解析），date2在前时为负数；无法解析时为0。
     * For example "2024-05-01" to "2024-05-13" gives 12.
     */
    public static int daysBetween(String date1, String pattern1, String date2, String pattern2) {
        if (TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2)) {
            return 0;
        }
        try {
            // Times are cut to midnight so only calendar dates count, e.g. "2024-05-13 23:00" to
            // "2024-05-14 01:00" gives 1.
            long from = startOfDay(new SimpleDateFormat(pattern1, Locale.CHINA).parse(date1));
            long to = startOfDay(new SimpleDateFormat(pattern2, Locale.CHINA).parse(date2));
            // Rounding absorbs days of 23 or 25 hours where the default time zone shifts its
            // clock, so the result stays a whole day count.
            return (int) Math.round((to - from) / (double) DAY_MILLIS);
        } catch (ParseException e) {
            return 0;
        }
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 当前时间是否在"08:00-20:00"这样的服务时间内（含两端）；结束早于开始时视为跨零点。
     * 取不到两个时刻时为false。
     */
    public static boolean isNowInTimeRange(String range) {
        if (TextUtils.isEmpty(range)) {
            return false;
        }
        Matcher matcher = CLOCK.matcher(range);
        int[] minutes = new int[2];
        int found = 0;
        // Only the first two clock times are used; any later ones in the text are ignored.
        while (found < 2 && matcher.find()) {
            // Each time becomes minutes since midnight, e.g. "08:00" is 480 and "20:00" is 1200.
            minutes[found++] = Integer.parseInt(matcher.group(1)) * 60 + Integer.parseInt(matcher.group(2));
        }
        if (found < 2) {
            return false;
        }
        Calendar now = Calendar.getInstance(Locale.CHINA);
        // Seconds are ignored, so 20:00:59 still counts as inside a range ending at "20:00".
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int start = minutes[0];
        int end = minutes[1];
        if (start <= end) {
            return current >= start && current <= end;
        }
        // Overnight range, e.g. "22:00-06:00" is start 1320 and end 360: 23:30 (1410) and 05:00
        // (300) are inside, 12:00 (720) is not.
        return current >= start || current <= end;
    }

    // ---------------------------------------------------------------- durations

    /**
     * 分钟数显示为"X小时Y分钟"，不足一小时为"Y分钟"
     */
    public static String formatDuration(long minutes) {
        if (minutes < 0) {
            // Negative input shows as "0分钟".
            minutes = 0;
        }
        if (minutes < 60) {
            return minutes + "分钟";
        }
        // Example: 135 minutes gives "2小时15分钟"; exactly 60 gives "1小时0分钟".
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }

    public static String formatMinutes(int minutes) {
        return formatDuration(minutes);
    }

    // ---------------------------------------------------------------- numbers

    /**
     * 按DecimalFormat的pattern格式化，如("0.00", 12.5)为"12.50"
     */
    public static String formatNumber(double number, String pattern) {
        // DecimalFormat uses the default locale's decimal symbols and rounds half-even.
        return new DecimalFormat(pattern).format(number);
    }

    /**
     * 一位小数，如2.5公里为"2.5"
     */
    public static String formatNumber(float number) {
        return formatNumber(number, "0.0");
    }

    public static String formatDecimal(float number) {
        return formatNumber(number, "0.0");
    }

    /**
     * 距离：达到unit（米）时按公里一位小数，如1530米为"1.5"；否则按整米，如800米为"800"。
     * 单位"km"/"m"由调用方按同样的界限拼接。
     */
    public static String formatDistance(float meters, float unit) {
        // The limit is inclusive: 1000 m with unit 1000 gives "1.0".
        if (meters >= unit) {
            return formatNumber(meters / unit, "0.0");
        }
        // Metres are truncated, not rounded, so 999.9 gives "999".
        return String.valueOf((int) meters);
    }

    /**
     * 整数金额（元）
     */
    public static String formatMoney(int money) {
        return String.valueOf(money);
    }

    // ---------------------------------------------------------------- names

    /**
     * 订单支付方式：1钱包，2微信，3支付宝，其余为空串
     */
    public static String getPayWayName(int payWayType) {
        switch (payWayType) {
            case 1:
                return "钱包";
            case 2:
                return "微信";
            case 3:
                return "支付宝";
            default:
                return "";
        }
    }

    public static String getPayTypeName(int payWayType) {
        return getPayWayName(payWayType);
    }

    /**
     * 评价星级的文字，1到5星，其余为空串
     */
    public static String getStarDescription(int star) {
        switch (star) {
            case 1:
                return "很差";
            case 2:
                return "较差";
            case 3:
                return "一般";
            case 4:
                return "满意";
            case 5:
                return "非常满意";
            default:
                return "";
        }
    }

    public static String getRatingText(int star) {
        return getStarDescription(star);
    }

    public static String getStarText(int star) {
        return getStarDescription(star);
    }

    // ---------------------------------------------------------------- text

    /**
     * 把text中从start开始、长度为part.length()的一段标成高亮色。
     * For example (5, "400-000-0000", "送车热线：400-000-0000") colours the number.
     */
    public static SpannableStringBuilder highlightText(int start, String part, String text) {
        // Null text is treated as empty, so the builder is never null.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int end = start + (part == null ? 0 : part.length());
        // The span is set only when start..end lies inside the text and part is non-empty;
        // otherwise the text is returned unstyled.
        if (start >= 0 && end > start && end <= builder.length()) {
            // The colour comes from the application's resources, so the application instance must
            // exist when this is called.
            int color = MainAppcation.getInstance().getResources().getColor(R.color.yellow_mine);
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static SpannableStringBuilder highlight(int start, String part, String text) {
        return highlightText(start, part, text);
    }

    /**
     * 把二维码链接的查询参数转为JSON，如"...app.html?t=1&y=25"为{"t":"1","y":"25"}
     */
    public static JSONObject urlToJson(String url) {
        JSONObject json = new JSONObject();
        if (TextUtils.isEmpty(url) || url.indexOf('?') < 0) {
            return json;
        }
        // Everything after the first '?' is treated as the query.
        String query = url.substring(url.indexOf('?') + 1);
        int hash = query.indexOf('#');
        if (hash >= 0 && query.indexOf('=') > hash) {
            query = query.substring(0, hash);
        }
        // Empty pairs from "&&" are skipped; a key without '=' maps to "", and a repeated key
        // keeps its last value because put overwrites.
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                // Uri.decode turns percent escapes back into characters in both key and value.
                json.put(Uri.decode(key), Uri.decode(value));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    // ---------------------------------------------------------------- checks

    /**
     * 11位手机号，1开头
     */
    public static boolean isValidPhone(String phone) {
        // matches tests the whole string, so spaces or a leading "+86" fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 长度不少于minLength（null为false）
     */
    public static boolean isMinLength(String text, int minLength) {
        return text != null && text.length() >= minLength;
    }

    /**
     * 银行卡号：12到19位数字且通过Luhn校验
     */
    public static boolean isBankCard(String cardNumber) {
        // Only 12 to 19 plain digits pass; spaces or dashes fail before the checksum runs.
        if (cardNumber == null || !cardNumber.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        // Luhn check: from the rightmost digit, every second digit is doubled. Example
        // "4111111111111111" sums to 30, which is divisible by 10, so it passes.
        for (int i = cardNumber.length() - 1; i >= 0; i--) {
            int digit = cardNumber.charAt(i) - '0';
            if (doubleIt) {
                digit *= 2;
                if (digit > 9) {
                    // Subtracting 9 equals adding the two digits of the doubled value, e.g. 8
                    // doubles to 16 and counts as 7.
                    digit -= 9;
                }
            }
            sum += digit;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }
}
