package com.ralnevio.gushitongcheng.core.utils;


import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks and conversions shared by the screens.
 */
public class StringUtils {
    /**
     * Mainland mobile numbers: 11 digits starting with 1 and 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(StringBuffer sb) {
        return sb == null || sb.length() == 0;
    }

    public static boolean isEmpty(List<String> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNullOrEmpty(String str) {
        return isEmpty(str);
    }

    public static boolean isNull(String str) {
        return isEmpty(str);
    }

    /**
     * True for null, "" and whitespace only.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNullWithTrim(String str) {
        return isBlank(str);
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isMobile(CharSequence number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    public static boolean isMobileNumber(CharSequence number) {
        return isMobile(number);
    }

    /**
     * The current time in the given SimpleDateFormat pattern, e.g. "HH" gives the hour.
     */
    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * The text as an int, or def when it is empty or not a number.
     */
    public static int parseInt(String str, int def) {
        if (isBlank(str)) {
            return def;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * A server time as "yyyy-MM-dd HH:mm": unix seconds (or milliseconds, 13 digits) are
     * converted, any other text is shown as it is.
     */
    public static String formatTime(String time) {
        if (isBlank(time)) {
            return "";
        }
        String t = time.trim();
        if (!t.matches("\\d{1,13}")) {
            return t;
        }
        long millis = Long.parseLong(t);
        if (t.length() < 13) {
            millis *= 1000L;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

}
