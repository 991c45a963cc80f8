/*
 * Caps text input by display width rather than by character count: printable ASCII and half-width
 * forms count as 1, and every other character counts as 2. filter measures the existing text, the
 * span being replaced and the incoming text with getLength. It then accepts, truncates or rejects
 * the input, and calls the optional full listener when it cuts.
 */
package com.ralnevio.gushitongcheng.widget;

import android.text.InputFilter;
import android.text.Spanned;

public class SizeLengthFilter extends InputFilter.LengthFilter {

    private int maxLength;

    public SizeLengthFilter(int max) {
        super(max);
        maxLength = max;
    }

    @Override
    public CharSequence filter(CharSequence src, int start, int end, Spanned spanned, int dstart, int dend) {
        int destLength = getLength(spanned.subSequence(dstart, dend).toString());
        int oldLength = getLength(spanned.toString());
        int srcLength = getLength(src.subSequence(start, end).toString());

        // keep is the width left once the replaced span is freed: with a limit of 10, existing
        // text "abcd中" (width 6) and nothing replaced, keep is 4.
        int keep = maxLength - oldLength + destLength;
        if (keep <= 0) {
            if (fullListener != null)
                fullListener.onFull();
            return "";
        } else if (keep < srcLength) {
            // Adds up the widths of the incoming characters and cuts before the one that
            // overflows: "中文字" (width 6) against a keep of 4 reaches 6 at the third character and
            // keeps "中文".
            int len = 0;
            for (int i = start; i <= end; i++) {
                if (isWideChar(src.charAt(i))) {
                    len += 2;
                } else {
                    len++;
                }
                if (len > keep) {
                    if (fullListener != null)
                        fullListener.onFull();
                    return src.subSequence(start, i);
                }
            }
        }
        // Null tells the framework to accept the input unchanged.
        return null;
    }

    public static boolean isWideChar(char mChar) {
        // 0x20–0x7F and 0xFF61–0xFF9F are narrow; anything else, control characters included,
        // counts as wide.
        return !((mChar >= 0x0020 && mChar <= 0x007f) || (mChar >= 0xff61 && mChar <= 0xff9f));
    }

    /**
     * 是否是一个空字符串
     *
     * @return true:null或"" false:非空字符串
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    /**
     * 得到字符串的长度，规则：中文算2个字符
     */
    public static int getLength(String str) {
        int len = 0;
        if (!isEmpty(str)) {
            // Starts from the character count and adds one for each wide character, so "ab中" has
            // width 4.
            len = str.length();
            for (int i = 0; i < str.length(); i++) {
                char chr = str.charAt(i);
                if (isWideChar(chr)) {
                    len++;
                }
            }
        }
        return len;
    }

    private onFullListener fullListener;

    public interface onFullListener {

        void onFull();
    }
}
