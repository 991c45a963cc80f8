package com.ralnevio.gushitongcheng.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats message and record times for lists, in the device's time zone.
 */
public class TimeUtil {

    /**
     * Below this a time value is taken as seconds rather than milliseconds; as seconds it is the
     * year 2286, as milliseconds early 1970.
     */
    private static final long SECONDS_LIMIT = 10000000000L;

    /**
     * "yyyy-MM-dd HH:mm" of a time in milliseconds.
     */
    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm", new Date(millis));
    }

    /**
     * A short time for a list: "HH:mm" today, "MM-dd HH:mm" earlier this year and
     * "yyyy-MM-dd HH:mm" before that. The time may be in seconds or milliseconds.
     */
    public static String formatTime(long time) {
        long millis = time < SECONDS_LIMIT ? time * 1000L : time;
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Date date = then.getTime();
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd HH:mm", date);
        }
        if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            return format("MM-dd HH:mm", date);
        }
        return format("HH:mm", date);
    }

    /**
     * formatTime of a "yyyy-MM-dd HH:mm:ss" text; other text is returned as it is.
     */
    public static String formatTime(String time) {
        if (time == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
            return formatTime(date.getTime());
        } catch (ParseException e) {
            return time;
        }
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
