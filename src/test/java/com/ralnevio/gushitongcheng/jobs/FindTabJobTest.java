package com.ralnevio.gushitongcheng.jobs;

import android.app.Activity;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Jobs of the find tab: its sub-tabs, merchants and products. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FindTabJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.platform();
    }

    @After
    public void stop() {
        server.stop();
    }

    static void dump(Activity a, String label) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        try { Thread.sleep(1500); } catch (InterruptedException e) { }
        org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        System.out.println("DUMP " + label + ": " + shown(a.getWindow().getDecorView(), new StringBuilder()));
    }

    static StringBuilder shown(android.view.View view, StringBuilder out) {
        if (view.isShown()) {
            if (view instanceof android.widget.TextView && ((android.widget.TextView) view).length() > 0) {
                out.append('[').append(((android.widget.TextView) view).getText()).append(']');
            }
            if (view instanceof android.support.v7.widget.RecyclerView && ((android.support.v7.widget.RecyclerView) view).getAdapter() != null) {
                out.append("{rlist of ").append(((android.support.v7.widget.RecyclerView) view).getAdapter().getItemCount()).append("}");
            } else if (view instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) view).getAdapter() != null) {
                out.append("{list of ").append(((android.widget.AdapterView<?>) view).getCount()).append("}");
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    shown(((android.view.ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    @Test
    public void explore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bottombar_find).performClick();
        dump(main, "find0");
        main.findViewById(R.id.index_nearby_titlebar_rb2).performClick();
        dump(main, "find1");
        main.findViewById(R.id.index_nearby_titlebar_rb3).performClick();
        dump(main, "find2");
    }
}
