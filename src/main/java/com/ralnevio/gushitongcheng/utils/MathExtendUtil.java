package com.ralnevio.gushitongcheng.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for money, done with BigDecimal so that e.g. 0.1 + 0.2 gives 0.3, and
 * the display of amounts: rounded half up to two decimals, trailing zeros dropped ("12.50" shows
 * as "12.5", "20.00" as "20"). An amount may be given as a number or as text; text that is not a
 * number counts as 0.
 */
public class MathExtendUtil {
    private static final int SCALE = 2;

    public static double add(double v1, double v2) {
        return decimal(v1).add(decimal(v2)).doubleValue();
    }

    public static double subtract(double v1, double v2) {
        return decimal(v1).subtract(decimal(v2)).doubleValue();
    }

    /** The exact sum of two amounts given as text, e.g. "5" and "2.50" give "7.50". */
    public static String add(String v1, String v2) {
        return parse(v1).add(parse(v2)).toPlainString();
    }

    /** The exact difference of two amounts given as text, e.g. "10" and "2.5" give "7.5". */
    public static String subtract(String v1, String v2) {
        return parse(v1).subtract(parse(v2)).toPlainString();
    }

    public static double subtractString(String v1, String v2) {
        return parse(v1).subtract(parse(v2)).doubleValue();
    }

    public static double multiply(double v1, double v2) {
        return decimal(v1).multiply(decimal(v2)).doubleValue();
    }

    /** An amount times a price given as text, e.g. 2 and "3.50" give 7.0. */
    public static double multiply(double v1, String v2) {
        return decimal(v1).multiply(parse(v2)).doubleValue();
    }

    public static double multiplyFloat(double v1, double v2) {
        return multiply(v1, v2);
    }

    /**
     * Line total of count pieces at a price given as text, e.g. 3 at "2.35" gives 7.05.
     */
    public static double multiplyPrice(int count, String price) {
        return new BigDecimal(count).multiply(parse(price)).doubleValue();
    }

    /**
     * part as a percentage of total for display, e.g. 3 of 7 gives "42.86". A total of 0 gives
     * "0".
     */
    public static String percent(int part, int total) {
        if (total == 0) {
            return "0";
        }
        BigDecimal value = new BigDecimal(part).multiply(new BigDecimal(100))
                .divide(new BigDecimal(total), SCALE, RoundingMode.HALF_UP);
        return display(value);
    }

    public static String formatDouble(double value) {
        return display(decimal(value));
    }

    public static String formatMoney(Object value) {
        return display(parse(value));
    }

    public static String formatNumber(Object value) {
        return display(parse(value));
    }

    public static String format(Object value) {
        return display(parse(value));
    }

    public static String formatAmount(Object value) {
        return display(parse(value));
    }

    public static String formatPrice(Object value) {
        return display(parse(value));
    }

    public static String formatDecimal(Object value) {
        return display(parse(value));
    }

    public static String formatValue(Object value) {
        return display(parse(value));
    }

    private static BigDecimal decimal(double value) {
        return new BigDecimal(Double.toString(value));
    }

    private static BigDecimal parse(Object value) {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String display(BigDecimal value) {
        BigDecimal rounded = value.setScale(SCALE, RoundingMode.HALF_UP).stripTrailingZeros();
        if (rounded.signum() == 0) {
            return "0";
        }
        return rounded.toPlainString();
    }
}
