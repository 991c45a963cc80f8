package com.ralnevio.gushitongcheng.testing;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Views bound by ButterKnife take one tap per frame: DebouncingOnClickListener turns a static flag
 * off on a tap and posts the runnable that turns it on again to the main looper. A test that ends
 * right after such a tap leaves that runnable in the looper Robolectric clears between tests, and
 * the bound views of every later test ignore their taps. A test that taps bound views starts with
 * the flag on.
 */
public final class BoundClicks {
    private BoundClicks() {
    }

    public static void reset() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
