package com.ralnevio.gushitongcheng.testing;

import android.app.Activity;

import com.google.gson.JsonObject;

import java.util.List;

import stubserver.Json;

/** Which of the server's records a list screen shows. */
public final class Listed {
    private Listed() {
    }

    /** Waits until the activity shows the text under key of one of the records, and returns that record. */
    public static JsonObject waitForOne(Activity activity, List<JsonObject> records, String key) {
        if (records.isEmpty()) {
            throw new AssertionError("no records to look for");
        }
        JsonObject[] shown = new JsonObject[1];
        Screen.waitFor("one of " + records.size() + " records on " + activity.getClass().getSimpleName(), () -> {
            for (JsonObject record : records) {
                String text = Json.str(record, key);
                if (text != null && !text.isEmpty() && Screen.text(activity, text) != null) {
                    shown[0] = record;
                    return true;
                }
            }
            return false;
        });
        return shown[0];
    }
}
