package com.ralnevio.gushitongcheng.jobs;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.MenuItemMoreActivity;
import com.ralnevio.gushitongcheng.activity.OsServiceItemMoreActivity;
import com.ralnevio.gushitongcheng.activity.SearchActivity;
import com.ralnevio.gushitongcheng.activity.SearchResultActivity;
import com.ralnevio.gushitongcheng.activity.StoreEnterActivity;
import com.ralnevio.gushitongcheng.activity.delivery.RunErrandsMainMapActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumSportActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingMainActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayMainActivity;
import com.ralnevio.gushitongcheng.activity.usedinfo.UsedMainActivity;
import com.ralnevio.gushitongcheng.activity.yellowpage.YellowPageMainActivity;
import com.ralnevio.gushitongcheng.data.home.AppAdvEntity;
import com.ralnevio.gushitongcheng.service.CountDownService;
import com.ralnevio.gushitongcheng.testing.Listed;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the home tab: its modules filled from the backend, and where its tiles, banners and services lead. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HomeJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.platform();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the home shortcut tile titled title and returns the intent it started. */
    private Intent tapShortcut(MainActivity main, String title) {
        View grid = Screen.inRowOf(Screen.scrollToText(main, "二手"), R.id.x5_no_use_home_fragment_gridview);
        Screen.tap(Screen.text(grid, title));
        return Screen.nextStarted();
    }

    /** The home tab shows the backend's news and points products; a banner and a listed product open their screens. */
    @Test
    public void homeFeedShowsTheBackendsModules() {
        MainActivity main = home();

        ViewPager banner = main.findViewById(R.id.x5_no_use_banner_my_imgscroll);
        View page = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            AppAdvEntity ad = (AppAdvEntity) banner.getChildAt(i).getTag(R.id.home_start_entity_key);
            if (ad != null && "同城生活节".equals(ad.title)) {
                page = banner.getChildAt(i);
            }
        }
        assertNotNull(page);
        page.performClick();
        assertEquals(ForumSportActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());

        Listed.waitForOne(main, server.store().list("news"), "title");
        Listed.waitForOne(main, server.store().filter("products", p -> Json.integer(p, "jfbuy_type", 0) == 1), "name");
        Screen.tap(Screen.scrollToText(main, "手工水饺"));
        assertEquals(ProductDetailsActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
    }

    /** A tile opens the screen it names; "更多" lists every shortcut, and one there opens its screen. */
    @Test
    public void homeShortcutsOpenTheirScreens() {
        MainActivity main = home();
        assertEquals(UsedMainActivity.class.getName(), tapShortcut(main, "二手").getComponent().getClassName());
        assertEquals(YellowPageMainActivity.class.getName(), tapShortcut(main, "黄页").getComponent().getClassName());

        Intent more = tapShortcut(main, "更多");
        assertEquals(MenuItemMoreActivity.class.getName(), more.getComponent().getClassName());
        MenuItemMoreActivity all = Robolectric.buildActivity(MenuItemMoreActivity.class, more).setup().get();
        Screen.tapText(all, "一元夺宝");
        assertEquals(OneShoppingMainActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
    }

    /** A running panic-buy on the home starts the panic-buy countdown service, which runs. */
    @Test
    public void homePanicBuyStartsItsCountdown() {
        JsonObject platform = server.store().doc("platform");
        platform.addProperty("panicprodtime", 3600);
        platform.add("panicprodlist", new Gson().fromJson("[{\"id\":1,\"name\":\"限时水饺\",\"price\":\"20\",\"panic_buy\":1,\"panic_buy_price\":\"9.9\"}]", JsonArray.class));
        Session.platform();
        home();
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !CountDownService.class.getName().equals(service.getComponent().getClassName())) {
            // the other services the shell starts
        }
        assertNotNull(service);
        Robolectric.buildService(CountDownService.class, service).create().startCommand(0, 1);
    }

    /** A service tile opens its screen; "more" lists all services, and one there opens its screen. */
    @Test
    public void homeServicesOpenTheirScreens() {
        MainActivity main = home();
        View grid = Screen.inRowOf(Screen.scrollToText(main, "新人专享"), R.id.x5_home_fragment_service_gridview);
        Screen.tap(Screen.text(grid, "便民服务"));
        assertEquals(YellowPageMainActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());

        Screen.tap(Screen.inRowOf(grid, R.id.module_item_more_layout));
        Intent more = Screen.nextStarted();
        assertEquals(OsServiceItemMoreActivity.class.getName(), more.getComponent().getClassName());
        OsServiceItemMoreActivity all = Robolectric.buildActivity(OsServiceItemMoreActivity.class, more).setup().get();
        Screen.tapText(all, "商家入驻");
        assertEquals(StoreEnterActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
    }

    /** The home title's search finds a product by a word of its name and lists it on the result screen. */
    @Test
    public void homeSearchFindsAProduct() {
        // the user has allowed the location the home asks for, so no permission request is started
        // that the wait for the result screen below would take for it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        home().findViewById(R.id.home_title_search_layout).performClick();
        Intent open = Screen.nextStarted();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.et_keyword)).setText("水饺");
        search.findViewById(R.id.btn_service).performClick();
        Screen.waitFor("search result", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent found = Screen.nextStarted();
        assertEquals(SearchResultActivity.class.getName(), found.getComponent().getClassName());
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, found).setup().get();
        Screen.waitForText(result, "手工水饺");
    }

    /** The home 外卖 tile opens the takeaway home, which shows the backend's shops. */
    @Test
    public void takeawayTileOpensTheTakeawayHome() {
        Intent open = tapShortcut(home(), "外卖");
        assertEquals(TakeAwayMainActivity.class.getName(), open.getComponent().getClassName());
        TakeAwayMainActivity takeaway = Robolectric.buildActivity(TakeAwayMainActivity.class, open).setup().get();
        Listed.waitForOne(takeaway, server.store().list("takeaway_shops"), "name");
    }

    /** The home 跑腿 tile opens the errands map, which counts the backend's runners. */
    @Test
    public void errandsTileOpensTheErrandsMap() {
        // the user allows the location and storage the map screen asks for, and the device has a position fix
        Screen.deviceAt(39.91, 116.40);
        Intent open = tapShortcut(home(), "跑腿");
        assertEquals(RunErrandsMainMapActivity.class.getName(), open.getComponent().getClassName());
        RunErrandsMainMapActivity map = Robolectric.buildActivity(RunErrandsMainMapActivity.class, open).setup().get();
        Screen.waitForText(map, "当前有" + server.store().list("runners").size() + "位骑士为您服务!");
    }
}
