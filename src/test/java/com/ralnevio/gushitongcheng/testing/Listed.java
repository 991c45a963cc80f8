package com.ralnevio.gushitongcheng.testing;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.Json;

/** Which of the server's records a list screen shows. */
public final class Listed {
    private Listed() {
    }

    /**
     * Waits until the activity shows the text under key of one of the records, scrolling its lists
     * through their rows the way a user looks further down, and returns that record.
     */
    public static JsonObject waitForOne(Activity activity, List<JsonObject> records, String key) {
        if (records.isEmpty()) {
            throw new AssertionError("no records to look for");
        }
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            JsonObject found = shown(activity, records, key);
            List<View> lists = new ArrayList<>();
            lists(activity.getWindow().getDecorView(), lists);
            for (View list : lists) {
                int count = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount()
                        : ((AdapterView<?>) list).getCount();
                for (int i = 0; i < count && found == null; i++) {
                    if (list instanceof RecyclerView) {
                        ((RecyclerView) list).scrollToPosition(i);
                    } else {
                        ((AdapterView<?>) list).setSelection(i);
                    }
                    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                    found = shown(activity, records, key);
                }
            }
            if (found != null) {
                return found;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not within 10 s: one of " + records.size() + " records on "
                        + activity.getClass().getSimpleName());
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static JsonObject shown(Activity activity, List<JsonObject> records, String key) {
        for (JsonObject record : records) {
            String text = Json.str(record, key);
            if (text != null && !text.isEmpty() && Screen.text(activity, text) != null) {
                return record;
            }
        }
        return null;
    }

    /** The shown lists (with an adapter) under view. */
    static void lists(View view, List<View> out) {
        if (!view.isShown()) {
            return;
        }
        if ((view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null)
                || (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
