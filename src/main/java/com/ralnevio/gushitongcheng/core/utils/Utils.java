package com.ralnevio.gushitongcheng.core.utils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small text helpers for names, phone numbers and amounts.
 */
public class Utils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Whether text is an 11-digit mainland mobile number, e.g. "13812345678".
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && MOBILE.matcher(text.trim()).matches();
    }

    /**
     * A user name fit to show: null gives "", and a name that is a mobile number shows only its
     * first three and last four digits, e.g. "138****5678".
     */
    public static String formatNickname(String name) {
        if (name == null) {
            return "";
        }
        if (isPhoneNumber(name)) {
            String phone = name.trim();
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return name;
    }

    public static String formatNickName(String name) {
        return formatNickname(name);
    }

    public static String formatName(String name) {
        return formatNickname(name);
    }

    public static String toDisplayText(String name) {
        return formatNickname(name);
    }

    /**
     * An amount with two decimals, e.g. 5 gives "5.00".
     */
    public static String formatMoney(float amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    public static String formatPrice(float price) {
        return formatMoney(price);
    }
}
