/*
 * Text helpers: an empty check, a notification line with its count shown in red, and a count label
 * ending in 件. This class is separate from core.utils.StringUtils, which the other utilities
 * import.
 */
package com.ralnevio.gushitongcheng.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.ralnevio.gushitongcheng.R;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Formats count into aio_notification_text, then colors the first place its digits occur. For
     * count 12, that is the first "12" in the text, which comes before the inserted number if the
     * template already contains 12.
     */
    public static SpannableStringBuilder buildRedNumberText(Context context, int count) {
        SpannableStringBuilder builder = null;
        String text = String.format(context.getResources().getString(R.string.aio_notification_text), count);
        int index = text.indexOf(String.valueOf(count));
        builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(Color.RED), index,
                index + String.valueOf(count).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * The product count under a shop-mode entry, e.g. "12件"; empty when the count is missing.
     */
    public static String formatCount(Context context, String count) {
        return isEmpty(count) ? "" : count + "件";
    }
}
