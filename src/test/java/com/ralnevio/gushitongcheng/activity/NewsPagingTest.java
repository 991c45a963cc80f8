package com.ralnevio.gushitongcheng.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.testing.Listed;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** A list pages by 10: a full page offers more, a shorter one ends the list and nothing more is asked. */
@RunWith(RobolectricTestRunner.class)
public class NewsPagingTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.platform();
        // twelve articles in all: a full first page and a second one of two
        List<JsonObject> news = server.store().list("news");
        JsonObject sample = news.get(0);
        for (int i = news.size(); i < 12; i++) {
            JsonObject copy = sample.deepCopy();
            copy.remove("id");
            copy.addProperty("title", "本地新闻" + i);
            copy.addProperty("isTop", 0);
            server.store().insert("news", copy);
        }
        while (news.size() > 12) {
            news.remove(news.size() - 1);
        }
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    private static RecyclerView rows(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = rows(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void shortPageEndsTheList() {
        NewsLocalActivity list = Robolectric.buildActivity(NewsLocalActivity.class).setup().get();
        RecyclerView rows = rows(list.findViewById(R.id.auto_refresh_listview));
        Listed.waitForOne(list, server.store().list("news"), "title");
        int firstPage = rows.getAdapter().getItemCount();

        // the user scrolls to the end of the list, where the load-more row is
        Screen.tap(Screen.scrollToText(list, "点击加载更多"));
        Screen.waitFor("second page", () -> rows.getAdapter().getItemCount() == firstPage + 2);
        Screen.tap(Screen.scrollToText(list, "没有更多内容了"));
        assertEquals(null, Screen.text(list, "加载中"));
        assertEquals(firstPage + 2, rows.getAdapter().getItemCount());
    }
}
