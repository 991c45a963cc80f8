package com.ralnevio.gushitongcheng.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.takeaway.SupermarketMainActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.SupermarketMainMode1Activity;
import com.ralnevio.gushitongcheng.activity.takeaway.SupermarketSearchActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.SupermarketStoreActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayCommitOrderActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayInTypeActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayMainActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwaySearchActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwaySearchResultActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayShopMainActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeawayProdDetailsActivity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.testing.BoundClicks;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;
import com.ralnevio.gushitongcheng.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: the user finds takeaway shops (category, search) and looks at a shop, a dish and a supermarket. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TakeAwayShopsJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        // the shops are open whenever the test runs
        for (JsonObject shop : server.store().list("takeaway_shops")) {
            shop.addProperty("from_time", "00:00");
            shop.addProperty("to_time", "23:59");
        }
        Session.signIn("13800000001", "123456");
        BoundClicks.reset();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
        Constant.Location.latitude = 0;
        Constant.Location.longitude = 0;
    }

    /** A category of the takeaway home lists its shops; the distance filter narrows them. */
    @Test
    public void categoryListsItsShops() {
        Constant.Location.latitude = 39.919; // the user stands by the fast-food shop, 1.8 km from the noodle shop
        Constant.Location.longitude = 116.418;
        TakeAwayMainActivity main = TakeAwayOrderJobTest.takeawayHome();
        Screen.tapText(main, "面食");
        Intent category = Screen.nextStarted();
        assertEquals(TakeAwayInTypeActivity.class.getName(), category.getComponent().getClassName());
        TakeAwayInTypeActivity shops = Robolectric.buildActivity(TakeAwayInTypeActivity.class, category).setup().get();
        Screen.waitForText(shops, "老街面馆(外卖)");
        Screen.tap(shops.findViewById(R.id.location_tv));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screen.text(dialog, "1km").performClick();
        Screen.tap(dialog.findViewById(R.id.confirm_tv));
        Screen.waitFor("no shop within 1 km", () -> Screen.text(shops, "老街面馆(外卖)") == null);
    }

    /** A dish name searched from the takeaway home finds the shop that sells it. */
    @Test
    public void searchFindsTheShop() {
        TakeAwayMainActivity main = TakeAwayOrderJobTest.takeawayHome();
        Screen.tap(main.findViewById(R.id.iv_top_icon_right));
        TakeAwaySearchActivity search = Robolectric.buildActivity(TakeAwaySearchActivity.class, Screen.nextStarted()).setup().get();
        ((EditText) search.findViewById(R.id.search_et)).setText("炸酱面");
        Screen.tap(search.findViewById(R.id.search_tv));
        Screen.waitFor("results", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent results = Screen.nextStarted();
        assertEquals(TakeAwaySearchResultActivity.class.getName(), results.getComponent().getClassName());
        TakeAwaySearchResultActivity found = Robolectric.buildActivity(TakeAwaySearchResultActivity.class, results).setup().get();
        Screen.tapText(found, "老街面馆(外卖)");
        assertEquals(TakeAwayShopMainActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
    }

    /** A shop page of the takeaway home; its store tab shows the shop's details. */
    @Test
    public void shopShowsTheStoreTab() {
        TakeAwayShopMainActivity shop = shopPage("老街面馆(外卖)", TakeAwayShopMainActivity.class);
        Screen.scrollToText(shop, "炸酱面");
        Screen.tap(shop.findViewById(R.id.storeTv));
        Screen.waitForText(shop, "示例市中山路10号");
        Screen.waitForText(shop, "牛肉面现煮现送,满30减5");
        Screen.waitForText(shop, "0310-88000001");
    }

    /**
     * A dish with attributes, opened as a search result opens it, goes into the cart once
     * both attributes are chosen, and on to the order form.
     */
    @Test
    public void productWithAttributesReachesTheOrderForm() {
        TakeawayProdDetailsActivity.launcher(TakeAwayOrderJobTest.takeawayHome(), "1", "1");
        TakeawayProdDetailsActivity dish = Robolectric.buildActivity(TakeawayProdDetailsActivity.class, Screen.nextStarted()).setup().get();
        Screen.tapText(dish, "大份");
        Screen.tapText(dish, "添加");
        assertEquals("请选择属性", ShadowToast.getTextOfLatestToast());
        Screen.tapText(dish, "微辣");
        Screen.tapText(dish, "添加");
        Screen.tapText(dish, "选好了");
        Intent orderIntent = Screen.nextStarted();
        assertEquals(TakeAwayCommitOrderActivity.class.getName(), orderIntent.getComponent().getClassName());
        TakeAwayCommitOrderActivity order = Robolectric.buildActivity(TakeAwayCommitOrderActivity.class, orderIntent).setup().get();
        Screen.waitForText(order, "红烧牛肉面");
        Screen.waitForText(order, "大份,微辣");
    }

    /** A big shop opens as a supermarket; its menu's store info shows the shop. */
    @Test
    public void supermarketShowsGoodsAndStoreInfo() {
        SupermarketMainActivity market = shopPage("便民超市", SupermarketMainActivity.class);
        Screen.scrollToText(market, "矿泉水 550ml");
        Screen.tap(moreButton(market));
        Screen.tap(Screen.text(Screen.popup(), "信息"));
        Intent info = Screen.nextStarted();
        assertEquals(SupermarketStoreActivity.class.getName(), info.getComponent().getClassName());
        SupermarketStoreActivity store = Robolectric.buildActivity(SupermarketStoreActivity.class, info).setup().get();
        Screen.waitForText(store, "示例市中山路46号");
    }

    /**
     * The tabbed supermarket page (no caller in the app passes its mode) shows the
     * goods of a category and searches them.
     */
    @Test
    public void supermarketTabsShowGoods() {
        TakeAwayOutShopBean bean = new TakeAwayOutShopBean();
        bean.id = 5;
        IntentUtils.startTakeAwayShop(RuntimeEnvironment.getApplication(), bean, 104, IntentUtils.SUPERMARKET_MODE_TABS);
        Intent open = Screen.nextStarted();
        assertEquals(SupermarketMainMode1Activity.class.getName(), open.getComponent().getClassName());
        SupermarketMainMode1Activity market = Robolectric.buildActivity(SupermarketMainMode1Activity.class, open).setup().get();
        Screen.scrollToText(market, "矿泉水 550ml");
        Screen.tapText(market, "搜索商品");
        Intent search = Screen.nextStarted();
        assertEquals(SupermarketSearchActivity.class.getName(), search.getComponent().getClassName());
    }

    /** The shop of the takeaway home's list, opened the way its row opens it. */
    private <T extends Activity> T shopPage(String name, Class<T> page) {
        TakeAwayMainActivity main = TakeAwayOrderJobTest.takeawayHome();
        Screen.inRowOf(Screen.scrollToText(main, name), R.id.item_content).performClick();
        Intent shopIntent = Screen.nextStarted();
        assertEquals(page.getName(), shopIntent.getComponent().getClassName());
        return Robolectric.buildActivity(page, shopIntent).setup().get();
    }

    /** The title bar's "more" button. */
    private static View moreButton(Activity activity) {
        View found = find(activity.getWindow().getDecorView(), R.drawable.title_right_more_icon);
        assertNull(found == null ? "no more button" : null);
        return found;
    }

    private static View find(View view, int drawable) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && view.isShown()
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), drawable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
