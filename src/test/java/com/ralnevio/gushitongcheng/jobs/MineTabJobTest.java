package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.CartActivity;
import com.ralnevio.gushitongcheng.activity.KeFuActivity;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.MoreActivity;
import com.ralnevio.gushitongcheng.activity.StoreEnterActivity;
import com.ralnevio.gushitongcheng.activity.WebViewActivity;
import com.ralnevio.gushitongcheng.activity.im.ChatMsgWindowActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.testing.LocalBroadcasts;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the mine tab: its entries, logging out, the sign-in pages, sharing, service and store entry. */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobTest {
    private StubServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = Session.pagesServer();
        LocalBroadcasts.reset();
        Session.signIn("13800000001", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bottombar_mine).performClick();
        Screen.waitForText(main, "小城居民");
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** The tab shows the user with the counts of the backend, and its entries open their screens. */
    @Test
    public void mineTabShowsTheUserAndOpensItsEntries() {
        Screen.waitForText(main, "已签到0天");
        int cart = 0;
        for (JsonObject item : server.store().filter("cart", x -> Json.eq(x, "userid", "1"))) {
            cart += Json.integer(item, "count", 0);
        }
        final String count = String.valueOf(cart);
        Screen.waitFor("cart badge", () -> count.equals(
                ((android.widget.TextView) main.findViewById(R.id.my_shopping_cart_tv)).getText().toString()));
        assertTrue(main.findViewById(R.id.my_shopping_cart_tv).isShown());

        Screen.tapText(main, "购物车");
        assertEquals(CartActivity.class.getName(), started().getComponent().getClassName());
        Screen.tapText(main, "更多");
        assertEquals(MoreActivity.class.getName(), started().getComponent().getClassName());
    }

    /** Logging out in "More" clears the user, and the mine tab asks to log in again. */
    @Test
    public void logoutClearsTheUserFromTheMineTab() {
        Screen.tapText(main, "更多");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, started()).setup().get();
        Screen.tapText(more, "退出登录");

        assertTrue(more.isFinishing());
        assertNull(BaseApplication.getInstance().getLoginBean());
        Screen.waitForText(main, "登录/注册");
        assertNull(Screen.text(main, "小城居民"));
    }

    /** The sign-in page shows the user's days and signs in for today; spending and points pages show the user's. */
    @Test
    public void signInPageSignsInForTodayAndTheOtherPagesShowTheUser() throws IOException {
        Screen.tapText(main, "我要签到");
        String sign = shownPage(started());
        assertTrue(sign, sign.contains("已连续签到0天"));
        String link = sign.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1").replace("&amp;", "&");
        assertTrue(get(server.baseUrl() + "/wweb_8/" + link).contains("今日已签到"));
        get(server.baseUrl() + "/wweb_8/" + link);
        JsonObject user = server.store().get("users", "1");
        assertEquals(1, Json.integer(user, "sign_count", 0));
        assertEquals("125", Json.str(user, "score"));

        Screen.tapText(main, "我的消费");
        assertTrue(shownPage(started()).contains("余额:0元"));
        Screen.tapText(main, "我的积分");
        assertTrue(shownPage(started()).contains("我的积分:125"));
    }

    /** Sharing the app runs to the share stand-in, which answers that it failed. */
    @Test
    public void shareAppRunsToTheShareStandIn() {
        Screen.tapText(main, "分享应用");
        Screen.tap(Screen.text(Screen.popup(), "微信好友"));
        Screen.waitFor("share answer", () -> main.getString(R.string.share_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Customer service lists the platform's staff; one opens a chat with that person. */
    @Test
    public void customerServiceListsTheStaffAndOpensAChat() {
        main.findViewById(R.id.kefu).performClick();
        KeFuActivity kefu = Robolectric.buildActivity(KeFuActivity.class, started()).setup().get();
        Screen.inRowOf(Screen.waitForText(kefu, "平台客服"), R.id.contact_btn).performClick();
        Intent chat = started();
        assertEquals(ChatMsgWindowActivity.class.getName(), chat.getComponent().getClassName());
        assertNull(Screen.text(kefu, "老街面馆店主"));
    }

    /** A store application with its type is stored; without a type it is refused. */
    @Test
    public void storeApplicationIsStored() {
        Screen.tapText(main, "商家入驻");
        StoreEnterActivity enter = Robolectric.buildActivity(StoreEnterActivity.class, started()).setup().get();
        ((EditText) enter.findViewById(R.id.nameEt)).setText("王五");
        ((EditText) enter.findViewById(R.id.phoneEt)).setText("13900000011");
        ((EditText) enter.findViewById(R.id.addressEt)).setText("解放路1号");
        ((EditText) enter.findViewById(R.id.introduceEt)).setText("家电维修");
        Screen.tapText(enter, "提交");
        assertEquals("请选择商家类型!", ShadowToast.getTextOfLatestToast());

        enter.findViewById(R.id.repairRb).performClick();
        Screen.tapText(enter, "提交");
        Screen.tapInDialog("确定");
        assertTrue(enter.isFinishing());
        JsonObject stored = server.store().find("shop_applications", a -> Json.eq(a, "phone", "13900000011"));
        assertNotNull(stored);
        assertEquals("1", Json.str(stored, "type"));
    }

    /** The next screen the app started, past the permission requests of the shell. */
    private static Intent started() {
        Intent next;
        do {
            next = Screen.nextStarted();
            assertNotNull("no screen started", next);
        } while (next.getComponent() == null);
        return next;
    }

    /** The page a WebViewActivity started with this intent loads, as the server sends it. */
    private static String shownPage(Intent open) throws IOException {
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.web_view_wv)).getLastLoadedUrl();
        assertEquals(open.getStringExtra("uri_key"), url);
        return get(url);
    }

    private static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }
}
