package com.ralnevio.gushitongcheng.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.config.Constant;

/**
 * Product prices and points for display. The plain forms give the number with two decimals
 * ("12.50"). The forms taking a Context give styled text: the currency sign before the amount
 * with the sign and the decimals drawn smaller than the whole yuan, e.g. "¥12.50"; points read
 * "120" plus the points label.
 */
public class PriceUtil {
    private static final float SMALL_PART = 0.7f;

    public static String formatPrice(Object price) {
        return NumberDisplyFormat.formatPrice(price);
    }

    public static String formatDecimal(Object price) {
        return formatPrice(price);
    }

    public static CharSequence formatPrice(Context context, Object price) {
        String symbol = context.getString(R.string.rmb_symbol);
        String amount = formatPrice(price);
        SpannableString text = new SpannableString(symbol + amount);
        text.setSpan(new RelativeSizeSpan(SMALL_PART), 0, symbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int point = amount.indexOf('.');
        if (point >= 0) {
            text.setSpan(new RelativeSizeSpan(SMALL_PART), symbol.length() + point, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    public static CharSequence formatPriceText(Context context, Object price) {
        return formatPrice(context, price);
    }

    public static CharSequence getPriceText(Context context, Object price) {
        return formatPrice(context, price);
    }

    /**
     * The price with explicit text sizes in pixels: the whole yuan at integerSize, the decimals at
     * decimalSize and the currency sign at symbolSize.
     */
    public static CharSequence formatPrice(Context context, Object price, float integerSize,
                                           float decimalSize, float symbolSize) {
        String symbol = context.getString(R.string.rmb_symbol);
        String amount = formatPrice(price);
        SpannableString text = new SpannableString(symbol + amount);
        int start = symbol.length();
        int point = amount.indexOf('.');
        int integerEnd = point >= 0 ? start + point : text.length();
        text.setSpan(new AbsoluteSizeSpan((int) symbolSize), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan((int) integerSize), start, integerEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (integerEnd < text.length()) {
            text.setSpan(new AbsoluteSizeSpan((int) decimalSize), integerEnd, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    public static CharSequence formatPoints(Context context, Object points) {
        String label = Constant.TypeLable.jifenName == null ? "" : Constant.TypeLable.jifenName;
        String count = points == null ? "0" : String.valueOf(points);
        SpannableString text = new SpannableString(count + label);
        text.setSpan(new RelativeSizeSpan(SMALL_PART), count.length(), text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static CharSequence formatPointsText(Context context, Object points) {
        return formatPoints(context, points);
    }

    public static CharSequence getPointsText(Context context, Object points) {
        return formatPoints(context, points);
    }
}
