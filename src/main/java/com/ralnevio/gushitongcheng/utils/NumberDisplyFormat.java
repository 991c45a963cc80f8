package com.ralnevio.gushitongcheng.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Prices as shown on product cards: always two decimals, e.g. "12.5" shows as "12.50" and "3" as
 * "3.00". A price may be a number or text; text that is not a number shows as "0.00".
 */
public class NumberDisplyFormat {

    public static String formatPrice(Object price) {
        BigDecimal value;
        try {
            value = new BigDecimal(price == null ? "" : String.valueOf(price).trim());
        } catch (NumberFormatException e) {
            value = BigDecimal.ZERO;
        }
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String format(Object price) {
        return formatPrice(price);
    }
}
