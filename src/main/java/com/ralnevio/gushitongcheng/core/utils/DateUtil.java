package com.ralnevio.gushitongcheng.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Splits a count of seconds into hours, minutes and seconds, and formats clock times in the
 * device's time zone.
 */
public class DateUtil {

    /**
     * Whole hours in seconds, e.g. 3725 gives 1.
     */
    public static int getHour(int seconds) {
        return seconds / 3600;
    }

    /**
     * Minutes past the whole hours, e.g. 3725 gives 2.
     */
    public static int getMinute(int seconds) {
        return seconds % 3600 / 60;
    }

    /**
     * Seconds past the whole minutes, e.g. 3725 gives 5.
     */
    public static int getSecond(int seconds) {
        return seconds % 60;
    }

    /**
     * The time of day, as "HH:mm", of a time in milliseconds.
     */
    public static String formatHourMinute(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTimestamp(long millis) {
        return formatHourMinute(millis);
    }
}
