package com.ralnevio.gushitongcheng.utils;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Money as the shopping screens add it up and show it: the cart's total of the checked subtotals
 * (MathExtendUtil.add, formatMoney), a line total (multiplyPrice), the takeaway shortfall to the
 * minimum order (subtract) and product prices (PriceUtil).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoneyRulesTest {

    @Test
    public void cartTotalOfSubtotalsIsExact() {
        double total = 0;
        for (String subtotal : new String[]{"19.90", "9.90", "0.30", "0.1"}) {
            total = MathExtendUtil.add(total, Double.parseDouble(subtotal));
        }
        assertEquals(30.2, total, 0);
        assertEquals("30.2", MathExtendUtil.formatMoney(total + ""));
    }

    @Test
    public void amountsShowRoundedHalfUpWithoutTrailingZeros() {
        assertEquals("35", MathExtendUtil.formatMoney("35.00"));
        assertEquals("12.5", MathExtendUtil.formatMoney("12.50"));
        assertEquals("2.35", MathExtendUtil.formatMoney(2.345));
        assertEquals("0", MathExtendUtil.formatMoney("not a number"));
        assertEquals("0", MathExtendUtil.formatMoney(null));
    }

    @Test
    public void lineTotalAndShortfallAreExact() {
        assertEquals(7.05, MathExtendUtil.multiplyPrice(3, "2.35"), 0);
        assertEquals(0.3, MathExtendUtil.subtract(15, 14.7), 0);
        assertEquals(-2.0, MathExtendUtil.subtract(15, 17), 0);
    }

    @Test
    public void productPricesKeepTwoDecimalsAfterTheCurrencySign() {
        assertEquals("12.50", PriceUtil.formatPrice("12.5"));
        assertEquals("0.00", PriceUtil.formatPrice(null));
        assertEquals("¥88.00", PriceUtil.formatPrice(RuntimeEnvironment.getApplication(), 88).toString());
    }
}
