package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.yellowpage.YellowPageAllTypeActivity;
import com.ralnevio.gushitongcheng.activity.yellowpage.YellowPageDetailActivity;
import com.ralnevio.gushitongcheng.activity.yellowpage.YellowPageDiscussActivity;
import com.ralnevio.gushitongcheng.activity.yellowpage.YellowPageFeedBackActvity;
import com.ralnevio.gushitongcheng.activity.yellowpage.YellowPageMainActivity;
import com.ralnevio.gushitongcheng.activity.yellowpage.YellowPageRecentlyActivity;
import com.ralnevio.gushitongcheng.activity.yellowpage.YellowPageSearchActivity;
import com.ralnevio.gushitongcheng.activity.yellowpage.YellowPageSpecificActivity;
import com.ralnevio.gushitongcheng.testing.BoundClicks;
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the yellow pages, from their home (the home tile's yellow-page mapping) on. */
@RunWith(RobolectricTestRunner.class)
public class YellowPageJobsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        BoundClicks.reset();
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.signIn("13800000001", "123456");
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** The yellow-page home as the home tab's 黄页 tile opens it. */
    private static YellowPageMainActivity openHome() {
        Intent open = Screen.homeTile("黄页");
        assertEquals(YellowPageMainActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(YellowPageMainActivity.class, open).setup().get();
    }

    private static Intent started(Class<?> screen) {
        Intent open = Screen.nextStarted();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return open;
    }

    /** The detail of the entry, opened from its row on the yellow-page home. */
    private YellowPageDetailActivity openDetail(String shopName) {
        Screen.tap(Screen.scrollToText(openHome(), shopName));
        YellowPageDetailActivity detail = Robolectric.buildActivity(YellowPageDetailActivity.class,
                started(YellowPageDetailActivity.class)).setup().get();
        Screen.waitForText(detail, shopName);
        return detail;
    }

    private JsonObject entry(String shopName) {
        return server.store().find("yellowpages", p -> Json.eq(p, "shop_name", shopName));
    }

    /** The home shows the categories from the first one on, the all-categories cell, the search hint and the entries. */
    @Test
    public void yellowPageHomeShowsCategoriesAndEntries() {
        YellowPageMainActivity home = openHome();
        Screen.waitForText(home, "生活服务");
        Screen.waitForText(home, "全部分类");
        Screen.waitForText(home, Json.str(server.store().doc("yellowpage_index"), "keyword"));
        Listed.waitForOne(home, server.store().list("yellowpages"), "shop_name");

        Screen.tap(home.findViewById(R.id.yellow_pages_main_search));
        started(YellowPageSearchActivity.class);
    }

    /** All categories, then one of them, lists that category's entries only. */
    @Test
    public void categoryListsItsEntries() {
        Screen.tapText(openHome(), "全部分类");
        YellowPageAllTypeActivity all = Robolectric.buildActivity(YellowPageAllTypeActivity.class,
                started(YellowPageAllTypeActivity.class)).setup().get();
        Screen.tapText(all, "医疗健康");
        YellowPageSpecificActivity category = Robolectric.buildActivity(YellowPageSpecificActivity.class,
                started(YellowPageSpecificActivity.class)).setup().get();

        Listed.waitForOne(category, server.store().filter("yellowpages", p -> Json.eq(p, "type_id", "2")), "shop_name");
        assertNull(Screen.text(category, "快洁家政服务"));
    }

    /** A keyword finds the entries that hold it; no keyword asks for one. */
    @Test
    public void searchFindsEntriesByKeyword() {
        YellowPageMainActivity home = openHome();
        Screen.tap(home.findViewById(R.id.yellow_pages_main_search));
        YellowPageSearchActivity search = Robolectric.buildActivity(YellowPageSearchActivity.class,
                started(YellowPageSearchActivity.class)).setup().get();

        Screen.tap(search.findViewById(R.id.searchNameTv));
        assertEquals("请输入搜索的关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.searchEt)).setText("开锁");
        Screen.tap(search.findViewById(R.id.searchNameTv));
        Screen.waitForText(search, "放心开锁");
        assertNull(Screen.text(search, "快洁家政服务"));
    }

    /** Calling an entry counts the call on the server and lists it among the recent calls. */
    @Test
    public void callIsCountedAndRemembered() {
        JsonObject entry = entry("放心开锁");
        int calls = Json.integer(entry, "call_count", 0);
        YellowPageMainActivity home = openHome();
        Screen.tap(Screen.inRowOf(Screen.scrollToText(home, "放心开锁"), R.id.yellow_page_call));
        Screen.tapInDialog(home.getString(R.string.yellowpage_call_legal));

        Screen.waitFor("call counted", () -> Json.integer(entry, "call_count", 0) == calls + 1);
        Screen.tap(home.findViewById(R.id.fl_head_right));
        YellowPageRecentlyActivity recent = Robolectric.buildActivity(YellowPageRecentlyActivity.class,
                started(YellowPageRecentlyActivity.class)).setup().get();
        Screen.waitForText(recent, "放心开锁");
    }

    /** The menu's favourite adds the entry, and after reopening the detail removes it. */
    @Test
    public void favouriteIsAddedAndRemovedAfterReopening() {
        String id = Json.str(entry("放心开锁"), "id");
        YellowPageDetailActivity detail = openDetail("放心开锁");
        Screen.tap(detail.findViewById(R.id.fl_head_right));
        Screen.tap(Screen.exactly(Screen.popup(), "收藏"));
        Screen.waitFor("favourite stored", () -> server.store().find("collections",
                c -> Json.integer(c, "type", -1) == 2 && Json.eq(c, "target_id", id)) != null);

        detail = openDetail("放心开锁");
        Screen.tap(detail.findViewById(R.id.fl_head_right));
        Screen.tap(Screen.exactly(Screen.popup(), "已收藏"));
        Screen.waitFor("favourite removed", () -> server.store().find("collections",
                c -> Json.integer(c, "type", -1) == 2 && Json.eq(c, "target_id", id)) == null);
    }

    /** A comment written from the detail is stored and shown first. */
    @Test
    public void commentIsPostedAndShown() {
        YellowPageDetailActivity detail = openDetail("放心开锁");
        Screen.tap(detail.findViewById(R.id.discuss_btn));
        YellowPageDiscussActivity discuss = Robolectric.buildActivity(YellowPageDiscussActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) discuss.findViewById(R.id.ac_yellow_discuss_input_et)).setText("师傅很准时，开锁快");
        Screen.tap(discuss.findViewById(R.id.ac_yellow_discuss_commit_tv));

        Screen.waitFor("comment stored", () -> server.store().find("info_comments",
                c -> Json.eq(c, "content", "师傅很准时，开锁快") && Json.eq(c, "target_id", Json.str(entry("放心开锁"), "id"))) != null);
        Screen.waitForText(discuss, "师傅很准时，开锁快");
    }

    /** The correction link sends the ticked wrong fields; none ticked asks for one. */
    @Test
    public void correctionIsSent() {
        YellowPageDetailActivity detail = openDetail("放心开锁");
        Screen.tapText(detail, "纠错");
        YellowPageFeedBackActvity correct = Robolectric.buildActivity(YellowPageFeedBackActvity.class,
                started(YellowPageFeedBackActvity.class)).setup().get();

        Screen.tapText(correct, "提交");
        assertEquals("请选择要纠错的选项", ShadowToast.getTextOfLatestToast());
        ((CheckBox) correct.findViewById(R.id.ac_yellow_page_feedback_phone_cb)).setChecked(true);
        ((EditText) correct.findViewById(R.id.ac_yellow_page_feedback_content_et)).setText("电话已换号");
        Screen.tapText(correct, "提交");

        Screen.waitFor("correction stored", () -> server.store().find("yellowpage_corrections",
                c -> Json.eq(c, "shopid", Json.str(entry("放心开锁"), "id"))) != null);
        JsonObject sent = server.store().find("yellowpage_corrections", c -> Json.eq(c, "content", "电话已换号"));
        assertEquals(1, Json.integer(sent, "is_phone", 0));
        assertEquals(0, Json.integer(sent, "is_name", -1));
    }
}
