package com.ralnevio.gushitongcheng.utils;

import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates and times as the server sends them ("yyyy-MM-dd HH:mm:ss", or shorter forms such as
 * "yyyy-MM-dd HH:mm" and "yyyy-MM-dd") and as the screens show them: deadlines that have passed
 * or not, what is left of them, shop opening hours, pay windows and "last updated" labels.
 * A deadline that cannot be read counts as passed.
 */
public class DateUtils {
    public static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String[] PATTERNS = {FULL_PATTERN, "yyyy-MM-dd HH:mm", DATE_PATTERN, "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm", "yyyy/MM/dd"};
    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    /** How long an unpaid order may still be paid after it was placed. */
    private static final long PAY_WINDOW_MS = 30 * ONE_MINUTE;
    /** How long after taking an order a runner may still give it back. */
    private static final long CANCEL_WINDOW_MS = 5 * ONE_MINUTE;
    /** Text of a delivery whose planned time has passed. */
    private static final String TIMEOUT = "超时";
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public enum DateStyle {
        YYYY_MM_D(DATE_PATTERN);

        private final String pattern;

        DateStyle(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }
    }

    // ---- parsing ----

    /** The date in text of the given pattern, or null when it does not match. */
    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parse(String text, String pattern) {
        return parseDate(text, pattern);
    }

    /** Milliseconds of a server time in any of the known forms, or -1 when it cannot be read. */
    public static long toTimeMillis(String text) {
        Date date = parseAny(text);
        return date == null ? -1 : date.getTime();
    }

    public static long parseToMillis(String text) {
        return toTimeMillis(text);
    }

    private static Date parseAny(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    // ---- now ----

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return format(System.currentTimeMillis(), FULL_PATTERN);
    }

    public static String getNowTime() {
        return getCurrentTime();
    }

    public static String now() {
        return getCurrentTime();
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDate() {
        return format(System.currentTimeMillis(), DATE_PATTERN);
    }

    public static String getTodayDate() {
        return getCurrentDate();
    }

    public static String getTomorrowDate() {
        return format(System.currentTimeMillis() + ONE_DAY, DATE_PATTERN);
    }

    public static String getDayAfterTomorrowDate() {
        return format(System.currentTimeMillis() + 2 * ONE_DAY, DATE_PATTERN);
    }

    /**
     * The "last updated" label of a pulled list: today's updates show the time ("10:25"), older
     * ones the date and time.
     */
    public static String getUpdateTimeLabel(Context context) {
        return android.text.format.DateUtils.formatDateTime(context, System.currentTimeMillis(),
                android.text.format.DateUtils.FORMAT_SHOW_TIME | android.text.format.DateUtils.FORMAT_SHOW_DATE
                        | android.text.format.DateUtils.FORMAT_ABBREV_ALL);
    }

    public static String getCurrentTime(Context context) {
        return getUpdateTimeLabel(context);
    }

    public static String getCurrentTimeLabel(Context context) {
        return getUpdateTimeLabel(context);
    }

    public static String getRefreshTime(Context context) {
        return getUpdateTimeLabel(context);
    }

    public static String getRefreshTimeLabel(Context context) {
        return getUpdateTimeLabel(context);
    }

    public static String formatUpdateTime(Context context) {
        return getUpdateTimeLabel(context);
    }

    // ---- display ----

    /**
     * A server time for lists, e.g. "2024-05-01 10:25:30" shows as "05-01 10:25". Text that is not
     * a time is shown as it is.
     */
    public static String formatTime(String text) {
        Date date = parseAny(text);
        return date == null ? text : format(date.getTime(), "MM-dd HH:mm");
    }

    public static String formatDisplayTime(String text) {
        return formatTime(text);
    }

    /** The date part of a server time, e.g. "2024-05-01 10:25:30" shows as "2024-05-01". */
    public static String formatDate(String text) {
        return formatDate(text, DateStyle.YYYY_MM_D);
    }

    public static String formatDate(String text, DateStyle style) {
        Date date = parseAny(text);
        return date == null ? text : format(date.getTime(), style.getPattern());
    }

    /**
     * count dates from start, one a day, in the pattern; with withWeekDay each is followed by a
     * space and its week day, e.g. "2024-05-01 周三".
     */
    public static String[] getDates(Date start, int count, String pattern, boolean withWeekDay) {
        String[] dates = new String[count];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        for (int i = 0; i < count; i++) {
            String text = format.format(calendar.getTime());
            if (withWeekDay) {
                text += " " + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            }
            dates[i] = text;
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * The dates from the day of first to the day of last, both included, as "yyyy-MM-dd". Empty
     * when either cannot be read or last is before first.
     */
    public static List<String> getDateRange(String first, String last) {
        List<String> dates = new ArrayList<String>();
        Date from = parseAny(first);
        Date to = parseAny(last);
        if (from == null || to == null) {
            return dates;
        }
        Calendar calendar = startOfDay(from.getTime());
        long end = startOfDay(to.getTime()).getTimeInMillis();
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
        while (calendar.getTimeInMillis() <= end) {
            dates.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /** Whether two server times fall on the same day. */
    public static boolean isSameDate(String first, String second) {
        Date firstDate = parseAny(first);
        Date secondDate = parseAny(second);
        return firstDate != null && secondDate != null
                && startOfDay(firstDate.getTime()).getTimeInMillis() == startOfDay(secondDate.getTime()).getTimeInMillis();
    }

    /**
     * Compares two server times: negative when first is earlier, 0 when equal, positive when
     * later. A time that cannot be read counts as earliest.
     */
    public static int compareDate(String first, String second) {
        long firstMillis = toTimeMillis(first);
        long secondMillis = toTimeMillis(second);
        return firstMillis < secondMillis ? -1 : (firstMillis == secondMillis ? 0 : 1);
    }

    // ---- deadlines ----

    /** Milliseconds from now until the deadline; 0 or less once it has passed. */
    public static long getTimeRemaining(String deadline) {
        long end = toTimeMillis(deadline);
        return end < 0 ? 0 : end - System.currentTimeMillis();
    }

    public static long getRemainingTime(String deadline) {
        return getTimeRemaining(deadline);
    }

    public static long getTimeLeft(String deadline) {
        return getTimeRemaining(deadline);
    }

    public static long compareWithNow(String deadline) {
        return getTimeRemaining(deadline);
    }

    /** Whether the deadline, or a chosen time such as "2024-05-01 14:00", has passed. */
    public static boolean isExpired(String deadline) {
        return getTimeRemaining(deadline) <= 0;
    }

    public static boolean isPast(String deadline) {
        return isExpired(deadline);
    }

    public static boolean isPassed(String deadline) {
        return isExpired(deadline);
    }

    public static boolean isOverdue(String deadline) {
        return isExpired(deadline);
    }

    public static boolean isTimeout(String deadline) {
        return isExpired(deadline);
    }

    /** "true" while the deadline is ahead, "false" once it has passed. */
    public static String isNotExpired(String deadline) {
        return isExpired(deadline) ? "false" : "true";
    }

    /** The milliseconds left as text, or "false" once the deadline has passed. */
    public static String getMillisLeft(String deadline) {
        long left = getTimeRemaining(deadline);
        return left <= 0 ? "false" : String.valueOf(left);
    }

    /** Whole days left until the deadline, counting down: 1.5 days left gives 1, a passed one 0 or less. */
    public static int getDaysLeft(String deadline) {
        long end = toTimeMillis(deadline);
        if (end < 0) {
            return 0;
        }
        return (int) ((end - System.currentTimeMillis()) / ONE_DAY);
    }

    public static int daysUntil(String deadline) {
        return getDaysLeft(deadline);
    }

    /** Days left counting any started day: 2 hours left gives 1, a passed deadline 0 or less. */
    public static int getDaysUntil(String deadline) {
        long end = toTimeMillis(deadline);
        if (end < 0) {
            return 0;
        }
        long left = end - System.currentTimeMillis();
        if (left <= 0) {
            return (int) (left / ONE_DAY);
        }
        return (int) ((left + ONE_DAY - 1) / ONE_DAY);
    }

    // ---- pay windows ----

    /**
     * What is left of the pay window of an order placed at the given time, in milliseconds as
     * text, or "false" once the window has closed. For an errand order the window opens when the
     * runner sent the final price.
     */
    public static String getPayRemainTime(String placedTime) {
        long placed = toTimeMillis(placedTime);
        if (placed < 0) {
            return "false";
        }
        long left = placed + PAY_WINDOW_MS - System.currentTimeMillis();
        return left <= 0 ? "false" : String.valueOf(left);
    }

    /** Whether a runner who took an order at the given time may still give it back. */
    public static boolean isCancelable(String acceptTime) {
        long accepted = toTimeMillis(acceptTime);
        if (accepted < 0) {
            return false;
        }
        return System.currentTimeMillis() - accepted <= CANCEL_WINDOW_MS;
    }

    public static boolean isWithinLimit(String acceptTime) {
        return isCancelable(acceptTime);
    }

    // ---- delivery time left ----

    /**
     * Time left until a planned delivery, e.g. "1小时20分钟" or "20分钟", or "超时" once it has
     * passed. The time is measured from the given reference: the server's time when the order was
     * read (a server time or Unix seconds); 0 or an empty value measures from the device clock.
     */
    public static String getRemainingTime(String plannedTime, Object reference) {
        long planned = toTimeMillis(plannedTime);
        if (planned < 0) {
            return TIMEOUT;
        }
        long left = planned - referenceMillis(reference);
        if (left <= 0) {
            return TIMEOUT;
        }
        long minutes = (left + ONE_MINUTE - 1) / ONE_MINUTE;
        long hours = minutes / 60;
        minutes = minutes % 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return minutes + "分钟";
    }

    public static String getLeftTime(String plannedTime, String reference) {
        return getRemainingTime(plannedTime, reference);
    }

    private static long referenceMillis(Object reference) {
        String text = reference == null ? "" : String.valueOf(reference).trim();
        if (text.length() == 0 || "0".equals(text)) {
            return System.currentTimeMillis();
        }
        if (text.matches("\\d+")) {
            long value = Long.parseLong(text);
            return value < 100000000000L ? value * 1000 : value;
        }
        long millis = toTimeMillis(text);
        return millis < 0 ? System.currentTimeMillis() : millis;
    }

    // ---- opening hours ----

    /**
     * Whether now is within the daily hours from-to ("HH:mm"). Hours past midnight, e.g. 22:00 to
     * 02:00, span the night. Hours that cannot be read count as closed.
     */
    public static boolean isInTimeRange(String from, String to) {
        int start = minutesOfDay(from);
        int end = minutesOfDay(to);
        if (start < 0 || end < 0) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (start <= end) {
            return current >= start && current <= end;
        }
        return current >= start || current <= end;
    }

    public static boolean isNowBetween(String from, String to) {
        return isInTimeRange(from, to);
    }

    private static int minutesOfDay(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        if (parts.length < 2) {
            return -1;
        }
        try {
            int hour = Integer.parseInt(parts[0].trim());
            int minute = Integer.parseInt(parts[1].trim());
            return hour * 60 + minute;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- picked end dates ----

    /**
     * Whether an end date picked as "yyyy-MM-dd" is unusable because it lies before today; the
     * user is told so. Today itself is accepted.
     */
    public static boolean isDateInvalid(Context context, String date) {
        Date picked = parseAny(date);
        long today = startOfDay(System.currentTimeMillis()).getTimeInMillis();
        if (picked == null || startOfDay(picked.getTime()).getTimeInMillis() < today) {
            Toast.makeText(context, "截止日期不能早于今天", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private static Calendar startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
