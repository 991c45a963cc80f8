package com.ralnevio.gushitongcheng.utils;

import android.content.Context;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.config.Constant;

/**
 * Fills string resources and the small fixed texts of the screens: prices ("¥12.50" from the
 * rmb_price resource), points, floors, counts and phone links.
 */
public class ResourceFormat {

    /** The string resource with its placeholders filled, e.g. ("%1$d/%2$d", 3, 9) gives "3/9". */
    public static String format(Context context, int resId, Object... args) {
        return context.getResources().getString(resId, args);
    }

    public static String formatString(Context context, int resId, Object... args) {
        return format(context, resId, args);
    }

    /** A template text with one value filled, e.g. ("满%s元可用", "20") gives "满20元可用". */
    public static String format(String template, String value) {
        return String.format(template, value);
    }

    /** A price in the currency format, e.g. "12.50" gives "¥12.50". */
    public static String format(Context context, String price) {
        return format(context, R.string.rmb_price, price);
    }

    public static String format(Context context, Object[] args) {
        return format(context, R.string.rmb_price, args);
    }

    public static String formatPrice(Context context, Object[] args) {
        return format(context, args);
    }

    public static String formatPrice(Context context, String price) {
        return format(context, price);
    }

    /** Points with their label, e.g. 120 gives "120积分". */
    public static String formatPoints(Context context, Object points) {
        String label = Constant.TypeLable.jifenName == null ? "" : Constant.TypeLable.jifenName;
        return points + label;
    }

    /** The floor of a forum reply, e.g. 3 gives "3楼". */
    public static String formatFloor(Context context, int floor) {
        return floor + "楼";
    }

    /** The bought quantity of an order line, e.g. 2 gives "x2". */
    public static String formatQuantity(Context context, Object count) {
        return "x" + count;
    }

    /** Units sold, from the sale_count resource. */
    public static String formatSaleCount(Context context, Object count) {
        return format(context, R.string.sale_count, String.valueOf(count));
    }

    /** How many characters may still be typed, e.g. 165 gives "还可以输入165字". */
    public static String formatRemainCount(Context context, int count) {
        return "还可以输入" + count + "字";
    }

    public static String getRemainWordCount(Context context, int count) {
        return formatRemainCount(context, count);
    }

    /** A phone number as a dialing address, e.g. "0571-123" gives "tel:0571-123". */
    public static String formatTelUri(Context context, String phoneNumber) {
        return "tel:" + (phoneNumber == null ? "" : phoneNumber.trim());
    }

    public static String getTelUri(Context context, String phoneNumber) {
        return formatTelUri(context, phoneNumber);
    }
}
