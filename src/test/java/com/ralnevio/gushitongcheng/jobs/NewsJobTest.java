package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.NewsLocalActivity;
import com.ralnevio.gushitongcheng.activity.NewsdetailsActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job: a user reads the local news, opens an article and comments on it. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.signIn("13800000001", "123456");
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** A listed article opens on its page and takes a comment. */
    @Test
    public void articleOpensAndTakesAComment() {
        NewsLocalActivity list = localNews(server);
        JsonObject article = Listed.waitForOne(list, server.store().list("news"), "title");
        Screen.tap(Screen.inRowOf(Screen.waitForText(list, Json.str(article, "title")), R.id.item_layout));
        Intent open = Screen.nextStarted();
        assertEquals(NewsdetailsActivity.class.getName(), open.getComponent().getClassName());

        NewsdetailsActivity detail = Robolectric.buildActivity(NewsdetailsActivity.class, open).setup().get();
        WebView page = detail.findViewById(R.id.discuss_webview);
        Screen.waitFor("article page", () -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(true, shadowOf(page).getLastLoadedUrl().endsWith("newsid=" + Json.str(article, "id")));

        ((EditText) detail.findViewById(R.id.discuss_input_et)).setText("说得好");
        detail.findViewById(R.id.table_discuss_commit_btn).performClick();
        String posted = detail.getString(R.string.post_success);
        Screen.waitFor("comment posted", () -> posted.equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.store().find("info_comments", c -> Json.eq(c, "content", "说得好")
                && Json.eq(c, "type", "3") && Json.eq(c, "target_id", Json.str(article, "id"))));
    }

    /** The home news module's "more" opens the local news; a category tab lists that category's articles. */
    @Test
    public void newsListNarrowsByCategory() {
        NewsLocalActivity list = localNews(server);
        Screen.tapText(list, "美食");
        Screen.waitForText(list, "本地十大必吃面馆出炉");
        Screen.waitFor("other categories gone", () -> Screen.text(list, "城区新增三条公交线路") == null);
    }

    /** The local news, opened from the "more" of the home tab's news module. */
    static NewsLocalActivity localNews(StubServer server) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsonObject shown = Listed.waitForOne(main, server.store().list("news"), "title");
        Screen.tap(Screen.inRowOf(Screen.text(main, Json.str(shown, "title")), R.id.module_item_more_layout));
        Intent open;
        do {
            open = Screen.nextStarted();
        } while (open.getComponent() == null);
        return Robolectric.buildActivity(NewsLocalActivity.class, open).setup().get();
    }
}
