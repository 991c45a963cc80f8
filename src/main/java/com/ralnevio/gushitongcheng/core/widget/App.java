package com.ralnevio.gushitongcheng.core.widget;

import android.app.Application;
import android.content.Context;

/**
 * Application base. It keeps the running application so that code without a context of its own
 * (toasts, broadcasts) can reach one.
 */
public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /**
     * Returns null until the application's onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
