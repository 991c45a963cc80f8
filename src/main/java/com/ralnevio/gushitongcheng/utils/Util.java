package com.ralnevio.gushitongcheng.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.ralnevio.gushitongcheng.data.find.ProductConditionScreenEntity;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by many screens: coloured label texts for Html.fromHtml, distances between two
 * points, the server paths of uploaded pictures, the share code of a user, count badges, sizes in
 * pixels and the network state.
 */
public class Util {
    private static final double EARTH_RADIUS_M = 6378137.0;

    // ---- coloured texts ----

    /**
     * HTML of a label followed by a value in the given colour, e.g. ("实付款 ", "12元", red) gives
     * {@code 实付款 <font color="#FF0000">12元</font>}.
     */
    public static String buildColorHtml(String label, String value, int color) {
        return buildColorHtml(label, value, "", color);
    }

    /** As buildColorHtml, with an uncoloured text after the value, e.g. "本期购买:", "3", "人次". */
    public static String buildColorHtml(String label, String value, String suffix, int color) {
        return html(label) + "<font color=\"" + String.format("#%06X", 0xFFFFFF & color) + "\">"
                + html(value) + "</font>" + html(suffix);
    }

    public static String buildColorText(String label, String value, int color) {
        return buildColorHtml(label, value, color);
    }

    public static String buildColorText(String label, String value, String suffix, int color) {
        return buildColorHtml(label, value, suffix, color);
    }

    public static String buildColoredHtml(String label, String value, int color) {
        return buildColorHtml(label, value, color);
    }

    public static String buildColoredHtml(String label, String value, String suffix, int color) {
        return buildColorHtml(label, value, suffix, color);
    }

    public static String buildColoredTailHtml(String label, String value, int color) {
        return buildColorHtml(label, value, color);
    }

    public static String buildColoredText(String label, String value, int color) {
        return buildColorHtml(label, value, color);
    }

    public static String buildHtmlColorText(String label, String value, int color) {
        return buildColorHtml(label, value, color);
    }

    public static String formatColorHtml(String label, String value, int color) {
        return buildColorHtml(label, value, color);
    }

    public static String formatColorText(String label, String value, int color) {
        return buildColorHtml(label, value, color);
    }

    public static String formatText(String label, String value, int color) {
        return buildColorHtml(label, value, color);
    }

    public static String getColorHtml(String label, String value, int color) {
        return buildColorHtml(label, value, color);
    }

    public static String getColorHtmlText(String label, String value, int color) {
        return buildColorHtml(label, value, color);
    }

    public static String getColorText(String label, String value, int color) {
        return buildColorHtml(label, value, color);
    }

    public static String toColorHtml(String label, String value, int color) {
        return buildColorHtml(label, value, color);
    }

    public static String getColoredHtml(String label, String value, String suffix, int color) {
        return buildColorHtml(label, value, suffix, color);
    }

    public static String getColorMiddleHtml(String label, String value, String suffix, int color) {
        return buildColorHtml(label, value, suffix, color);
    }

    private static String html(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    // ---- distances ----

    /**
     * The distance between two points (longitude before latitude for each) in kilometres as a
     * plain number with two decimals, e.g. "5.20", so it can be shown or computed with.
     */
    public static String getDistance(double lng1, double lat1, double lng2, double lat2) {
        return String.format(Locale.US, "%.2f", meters(lng1, lat1, lng2, lat2) / 1000.0);
    }

    /** The distance for display: metres below one kilometre ("850m"), else kilometres ("1.2km"). */
    public static String getDistanceText(double lng1, double lat1, double lng2, double lat2) {
        double meters = meters(lng1, lat1, lng2, lat2);
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        return String.format(Locale.US, "%.1fkm", meters / 1000.0);
    }

    public static String formatDistance(double lng1, double lat1, double lng2, double lat2) {
        return getDistanceText(lng1, lat1, lng2, lat2);
    }

    /**
     * Whether an address lies beyond a shop's delivery range of scopeKm kilometres. Callers keep
     * the answer as the address's isRange flag, which blocks choosing it.
     */
    public static boolean isInRange(double lng1, double lat1, double lng2, double lat2, int scopeKm) {
        return meters(lng1, lat1, lng2, lat2) > scopeKm * 1000.0;
    }

    /** Great-circle distance in metres. */
    private static double meters(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat1 - radLat2;
        double dLng = Math.toRadians(lng1) - Math.toRadians(lng2);
        double angle = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLng / 2), 2)));
        return angle * EARTH_RADIUS_M;
    }

    // ---- uploaded pictures ----

    /**
     * The server path a picture is uploaded to, chosen by the client: the user's folder, the day,
     * and a name made of the time and the picture's index in its batch, e.g.
     * "upload/1001/20240501/1714550000000_2.jpg". AppConfig.imageUrlPrefix in front makes it a full address.
     */
    private static String picPath(int index, int userId, boolean thumbnail) {
        long now = System.currentTimeMillis();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now));
        return "upload/" + userId + "/" + day + "/" + now + "_" + index + (thumbnail ? "_thumb" : "") + ".jpg";
    }

    public static String buildPicUrl(int index, int userId) {
        return picPath(index, userId, false);
    }

    public static String buildPicName(int index, int userId) {
        return picPath(index, userId, false);
    }

    public static String createPicUrl(int index, int userId) {
        return picPath(index, userId, false);
    }

    public static String getPicUrl(int index, int userId) {
        return picPath(index, userId, false);
    }

    public static String getUploadPicName(int index, int userId) {
        return picPath(index, userId, false);
    }

    public static String getUploadPicPath(int index, int userId) {
        return picPath(index, userId, false);
    }

    public static String getUploadPicUrl(int index, int userId) {
        return picPath(index, userId, false);
    }

    /** The server path of a picture's thumbnail, as for the picture with "_thumb" added. */
    public static String buildThumbPicUrl(int index, int userId) {
        return picPath(index, userId, true);
    }

    public static String buildThumbPicName(int index, int userId) {
        return picPath(index, userId, true);
    }

    public static String buildThumbUrl(int index, int userId) {
        return picPath(index, userId, true);
    }

    public static String createThumbPicUrl(int index, int userId) {
        return picPath(index, userId, true);
    }

    public static String getThumbPicUrl(int index, int userId) {
        return picPath(index, userId, true);
    }

    public static String getUploadThumbPicName(int index, int userId) {
        return picPath(index, userId, true);
    }

    public static String getUploadThumbPicPath(int index, int userId) {
        return picPath(index, userId, true);
    }

    public static String getUploadThumbPicUrl(int index, int userId) {
        return picPath(index, userId, true);
    }

    // ---- other texts ----

    /**
     * The share code of a user, appended to shared links as scode so the server can credit the
     * sharer: the user id in URL-safe Base64, e.g. "1001" gives "MTAwMQ".
     */
    public static String getScode(String userId) {
        if (userId == null) {
            return "";
        }
        return Base64.encodeToString(userId.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** A count for a badge: up to 99 as is, more as "99+". */
    public static String formatCount(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    public static String formatNumber(int count) {
        return formatCount(count);
    }

    /** An amount in the currency format, e.g. 5 gives "¥5". */
    public static String formatPrice(Context context, Object amount) {
        return ResourceFormat.format(context, MathExtendUtil.formatMoney(amount));
    }

    /** A server time for display ("05-01 10:25"); any other text, e.g. "超时", as it is. */
    public static String formatTime(String time) {
        return DateUtils.formatTime(time);
    }

    /** The key of a countdown in the shared countdown cache, e.g. type 1 and id "12" give "1_12". */
    public static String buildKey(Object type, Object id) {
        return type + "_" + id;
    }

    /** The sort orders of the product list, with the order numbers the server knows. */
    public static List<ProductConditionScreenEntity> getProductConditionScreenList() {
        List<ProductConditionScreenEntity> list = new ArrayList<ProductConditionScreenEntity>();
        list.add(condition(5, "热销", "热销优先"));
        list.add(condition(1, "销量", "销量从高到低"));
        list.add(condition(3, "价格最低", "价格从低到高"));
        list.add(condition(7, "价格最高", "价格从高到低"));
        list.add(condition(8, "新品", "最新上架"));
        return list;
    }

    private static ProductConditionScreenEntity condition(int type, String name, String fullName) {
        ProductConditionScreenEntity entity = new ProductConditionScreenEntity();
        entity.setType(type);
        entity.setName(name);
        entity.setFullName(fullName);
        return entity;
    }

    // ---- sizes ----

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    // ---- network ----

    /** Whether the device has a connected network. */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isNetworkEnabled(Context context) {
        return isNetworkConnected(context);
    }
}
