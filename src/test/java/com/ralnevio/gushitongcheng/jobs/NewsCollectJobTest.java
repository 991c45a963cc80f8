package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.NewsLocalActivity;
import com.ralnevio.gushitongcheng.activity.NewsdetailsActivity;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.testing.Listed;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job: a signed-in user keeps a news article among the favourites, and drops it again after reopening it. */
@RunWith(RobolectricTestRunner.class)
public class NewsCollectJobTest {
    private StubServer server;
    private LoginBean user;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        user = Session.signIn("13800000001", "123456");
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** Opens the article as its list row does and waits for its page. */
    private NewsdetailsActivity open(Intent intent) {
        NewsdetailsActivity detail = Robolectric.buildActivity(NewsdetailsActivity.class, intent).setup().get();
        WebView page = detail.findViewById(R.id.discuss_webview);
        Screen.waitFor("article page", () -> shadowOf(page).getLastLoadedUrl() != null);
        return detail;
    }

    /** Opens the article's menu and taps its entry that reads label. */
    private void tapMenu(NewsdetailsActivity detail, String label) {
        detail.findViewById(R.id.share_iv).performClick();
        Screen.waitFor("menu entry " + label, () -> Screen.text(Screen.popup().findViewById(R.id.topnav_menu_grid), label) != null);
        Screen.tap(Screen.text(Screen.popup().findViewById(R.id.topnav_menu_grid), label));
    }

    /** 收藏 in the article's menu keeps it; reopened, the menu reads 已收藏 and a tap drops it. */
    @Test
    public void newsCollectKeepsAndDropsTheArticle() {
        NewsLocalActivity list = NewsJobTest.localNews(server);
        JsonObject article = Listed.waitForOne(list, server.store().list("news"), "title");
        Screen.tap(Screen.inRowOf(Screen.waitForText(list, Json.str(article, "title")), R.id.item_layout));
        Intent intent = Screen.nextStarted();
        String id = Json.str(article, "id");

        NewsdetailsActivity detail = open(intent);
        tapMenu(detail, "收藏");
        String kept = detail.getString(R.string.collect_success);
        Screen.waitFor("collected", () -> kept.equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.store().find("collections", c -> Json.eq(c, "userid", user.id)
                && Json.integer(c, "type", 0) == 3 && Json.eq(c, "target_id", id)));

        NewsdetailsActivity again = open(intent);
        tapMenu(again, "已收藏");
        Screen.waitFor("dropped", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store().find("collections", c -> Json.eq(c, "userid", user.id)
                && Json.integer(c, "type", 0) == 3 && Json.eq(c, "target_id", id)));
    }
}
