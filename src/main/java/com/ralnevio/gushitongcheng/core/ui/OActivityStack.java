package com.ralnevio.gushitongcheng.core.ui;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive, in the order they were created. OActivity adds itself when
 * created and removes itself when destroyed, so the last entry is the newest live screen.
 */
public class OActivityStack {

    private static final OActivityStack INSTANCE = new OActivityStack();

    private final List<Activity> activities = new ArrayList<Activity>();

    private OActivityStack() {
    }

    public static OActivityStack create() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Returns the most recently created activity that is still alive, or null when there is none.
     */
    public synchronized Activity topActivity() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    /**
     * Leaves the app by finishing every live activity, newest first. The process itself is left
     * running, as Android decides when to end it.
     */
    public void AppExit(Context context) {
        List<Activity> copy;
        synchronized (this) {
            copy = new ArrayList<Activity>(activities);
        }
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity activity = copy.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
