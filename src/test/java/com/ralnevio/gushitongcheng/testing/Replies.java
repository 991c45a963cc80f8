package com.ralnevio.gushitongcheng.testing;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A main-looper Handler that keeps what HttpHelper posts to it, and waits for it.
 */
public class Replies extends Handler {
    public final List<Message> messages = new ArrayList<>();

    public Replies() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        Message copy = Message.obtain();
        copy.copyFrom(msg);
        messages.add(copy);
    }

    /** Runs the main looper until a message has arrived, or fails after ten seconds. */
    public Message await() {
        long end = System.currentTimeMillis() + 10000;
        while (messages.isEmpty()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply within 10 s");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return messages.remove(0);
    }
}
