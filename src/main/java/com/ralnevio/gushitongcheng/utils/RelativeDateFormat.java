package com.ralnevio.gushitongcheng.utils;

import java.util.Date;

/**
 * Shows a past moment relative to now: "刚刚", "5分钟前", "3小时前", "昨天", "4天前", "2月前",
 * "1年前". A null date gives "".
 */
public class RelativeDateFormat {
    private static final long ONE_MINUTE = 60000L;
    private static final long ONE_HOUR = 3600000L;
    private static final long ONE_DAY = 86400000L;
    private static final long ONE_WEEK = 604800000L;

    public static String format(Date date) {
        if (date == null) {
            return "";
        }
        long delta = System.currentTimeMillis() - date.getTime();
        if (delta < ONE_MINUTE) {
            return "刚刚";
        }
        if (delta < 45L * ONE_MINUTE) {
            return delta / ONE_MINUTE + "分钟前";
        }
        if (delta < 24L * ONE_HOUR) {
            long hours = delta / ONE_HOUR;
            return (hours <= 0 ? 1 : hours) + "小时前";
        }
        if (delta < 48L * ONE_HOUR) {
            return "昨天";
        }
        if (delta < 30L * ONE_DAY) {
            return delta / ONE_DAY + "天前";
        }
        if (delta < 12L * 4L * ONE_WEEK) {
            long months = delta / (30L * ONE_DAY);
            return (months <= 0 ? 1 : months) + "月前";
        }
        long years = delta / (365L * ONE_DAY);
        return (years <= 0 ? 1 : years) + "年前";
    }
}
