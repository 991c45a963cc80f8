package com.ralnevio.gushitongcheng.utils;

import java.util.regex.Pattern;

/**
 * Checks of phone numbers and postcodes typed by the user, and the masking of names that are
 * mobile numbers: many users keep their phone number as nickname, and lists show it as
 * "138****1234". Any other name is shown unchanged.
 */
public class PhoneUtils {
    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** A six-digit postcode. */
    private static final Pattern ZIPCODE = Pattern.compile("^\\d{6}$");

    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isMobile(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isPhoneNumber(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isValidPhone(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isZipcode(String zipcode) {
        return zipcode != null && ZIPCODE.matcher(zipcode.trim()).matches();
    }

    /**
     * "13812341234" gives "138****1234"; "小明" stays "小明".
     */
    public static String maskPhone(String name) {
        if (name == null || !isMobileNumber(name)) {
            return name;
        }
        String phone = name.trim();
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String maskPhoneNumber(String name) {
        return maskPhone(name);
    }

    public static String hidePhone(String name) {
        return maskPhone(name);
    }

    public static String hidePhoneNumber(String name) {
        return maskPhone(name);
    }

    public static String formatPhone(String name) {
        return maskPhone(name);
    }

    public static String formatNickname(String name) {
        return maskPhone(name);
    }

    public static String formatDisplayName(String name) {
        return maskPhone(name);
    }

    public static String format(String name) {
        return maskPhone(name);
    }
}
