package com.ralnevio.gushitongcheng.testing;

import android.support.v4.content.LocalBroadcastManager;

import java.lang.reflect.Field;

/**
 * LocalBroadcastManager keeps its one instance in a static field, which outlives a test: the
 * receivers of the screens an earlier test left open would still get this test's broadcasts.
 * A test that relies on local broadcasts starts from a new instance.
 */
public final class LocalBroadcasts {
    private LocalBroadcasts() {
    }

    public static void reset() {
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
