package com.ralnevio.gushitongcheng.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
import com.ralnevio.gushitongcheng.activity.find.FindShopListActivity;
import com.ralnevio.gushitongcheng.activity.find.MerchantInTypeMerchantActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductAllTypeActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.testing.Listed;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Jobs of the find tab: its sub-tabs, merchants and products, by category too. */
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
        Screen.settle();
        server.stop();
    }

    /** MainActivity with its find tab tapped, on the sub-tab of the given radio button. */
    private MainActivity findTab(int subTab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bottombar_find).performClick();
        main.findViewById(subTab).performClick();
        return main;
    }

    private static <T extends Activity> T follow(Class<T> screen) {
        Intent open = Screen.nextStarted();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(screen, open).setup().get();
    }

    private void opensAProductOf(Activity list, List<JsonObject> products) {
        JsonObject product = Listed.waitForOne(list, products, "name");
        Screen.tapText(list, Json.str(product, "name"));
        Intent open = Screen.nextStarted();
        assertEquals(ProductDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Json.str(product, "id"), open.getStringExtra("detailId"));
    }

    /** The find tab names its three sub-tabs and shows each one's list. */
    @Test
    public void findTabShowsItsThreeSubTabs() {
        MainActivity main = findTab(R.id.index_nearby_titlebar_rb1);
        assertEquals("发现", Screen.waitForText(main, "发现").getText().toString());
        Screen.waitForText(main, "商家");
        main.findViewById(R.id.index_nearby_titlebar_rb2).performClick();
        Screen.waitForText(main, "老街面馆");
        main.findViewById(R.id.index_nearby_titlebar_rb3).performClick();
        Screen.waitForText(main, "全部分类");
    }

    /** A sub-tab opened for the first time covers the one shown before it. */
    @Test
    public void aNewSubTabHidesTheOneBefore() {
        MainActivity main = findTab(R.id.index_nearby_titlebar_rb3);
        Screen.waitForText(main, "全部分类");
        assertEquals("sub-tabs shown", 1, shownSubTabs(main));
        main.findViewById(R.id.index_nearby_titlebar_rb2).performClick();
        Screen.waitForText(main, "老街面馆");
        assertEquals("sub-tabs shown", 1, shownSubTabs(main));
    }

    private static int shownSubTabs(MainActivity main) {
        android.view.ViewGroup content = main.findViewById(R.id.index_nearby_content_layout);
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            shown += content.getChildAt(i).isShown() ? 1 : 0;
        }
        return shown;
    }

    /** The recommended shops row (shop logos) opens the shop tapped. */
    @Test
    public void findRecommendOpensARecommendedShop() {
        MainActivity main = findTab(R.id.index_nearby_titlebar_rb1);
        Screen.waitFor("the recommended shops", () -> main.findViewById(R.id.mShopRecommendHorizontalListView1) != null
                && ((AdapterView<?>) main.findViewById(R.id.mShopRecommendHorizontalListView1)).getChildCount() > 0);
        AdapterView<?> row = main.findViewById(R.id.mShopRecommendHorizontalListView1);
        row.performItemClick(row.getChildAt(0), 0, 0);
        JsonObject first = server.store().find("shops", s -> Json.integer(s, "recommended", 0) == 1);
        Intent open = Screen.nextStarted();
        assertEquals(FindMerchantMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Json.str(first, "shopid"), open.getStringExtra(FindMerchantMainActivity.MERCHANT_ID));
    }

    /** The merchants sub-tab lists shops and opens one. */
    @Test
    public void findMerchantsOpensAShop() {
        MainActivity main = findTab(R.id.index_nearby_titlebar_rb2);
        Screen.tap(Screen.inRowOf(Screen.waitForText(main, "鲜果时光"), R.id.layout_root));
        FindMerchantMainActivity shop = follow(FindMerchantMainActivity.class);
        Screen.waitForText(shop, "红富士苹果");
    }

    /** The first category (美食餐饮) lists only its shops. */
    @Test
    public void merchantsOfTheFirstCategory() {
        MainActivity main = findTab(R.id.index_nearby_titlebar_rb2);
        Screen.tapText(main, "美食餐饮");
        MerchantInTypeMerchantActivity list = follow(MerchantInTypeMerchantActivity.class);
        Screen.tap(Screen.scrollToText(list, "一品火锅"));
        assertNull("a shop of another category", Screen.text(list, "鲜果时光"));
        FindMerchantMainActivity shop = follow(FindMerchantMainActivity.class);
        Screen.waitForText(shop, "火锅双人套餐");
    }

    /** The products sub-tab lists products (prices with cents too) and opens one. */
    @Test
    public void findProductsOpensAProduct() {
        MainActivity main = findTab(R.id.index_nearby_titlebar_rb3);
        Screen.waitForText(main, "¥39.90");
        opensAProductOf(main, server.store().list("products"));
    }

    /** All categories, a sub-category's products, one product. */
    @Test
    public void productCategoriesListTheirProducts() {
        MainActivity main = findTab(R.id.index_nearby_titlebar_rb3);
        Screen.tapText(main, "全部分类");
        ProductAllTypeActivity types = follow(ProductAllTypeActivity.class);
        Screen.tapText(types, "火锅");
        FindShopListActivity list = follow(FindShopListActivity.class);
        opensAProductOf(list, server.store().filter("products", p -> Json.integer(p, "stype", 0) == 12));
        assertNull("a product of another category", Screen.text(list, "手工水饺"));
    }

    /** A category tapped while another's sub-types are still on their way keeps its own sub-types. */
    @Test
    public void aLateReplyKeepsToItsCategory() {
        MainActivity main = findTab(R.id.index_nearby_titlebar_rb3);
        Screen.tapText(main, "全部分类");
        ProductAllTypeActivity types = follow(ProductAllTypeActivity.class);
        Screen.waitForText(types, "火锅");
        Screen.tapText(types, "生鲜水果");
        Screen.waitForText(types, "蔬菜");
        synchronized (server.store()) { // the reply for 日用百货 is held until 生鲜水果 is chosen again
            Screen.tapText(types, "日用百货");
            Screen.tapText(types, "生鲜水果");
        }
        Screen.settle();
        Screen.waitForText(types, "蔬菜");
        assertNull("a sub-type of 日用百货", Screen.text(types, "文具"));
    }

    /** A category cached with no sub-types, chosen again, shows none of the category before it. */
    @Test
    public void aCategoryWithoutSubTypesClearsTheGrid() {
        server.store().delete("product_categories", 41);
        MainActivity main = findTab(R.id.index_nearby_titlebar_rb3);
        Screen.tapText(main, "全部分类");
        ProductAllTypeActivity types = follow(ProductAllTypeActivity.class);
        Screen.waitForText(types, "火锅");
        Screen.tapText(types, "鲜花礼品");
        Screen.waitFor("美食's sub-types gone", () -> Screen.text(types, "火锅") == null);
        Screen.tapText(types, "生鲜水果");
        Screen.waitForText(types, "蔬菜");
        synchronized (server.store()) { // the new reply for 鲜花礼品 is held while the grid is looked at
            Screen.tapText(types, "鲜花礼品");
            Screen.waitFor("生鲜水果's sub-types gone", () -> Screen.text(types, "蔬菜") == null);
        }
    }

    /** The price tab sorts a category's products, dearest first. */
    @Test
    public void priceTabSortsACategory() {
        MainActivity main = findTab(R.id.index_nearby_titlebar_rb3);
        Screen.tapText(main, "全部分类");
        Screen.tapText(follow(ProductAllTypeActivity.class), "火锅");
        FindShopListActivity list = follow(FindShopListActivity.class);
        Screen.waitForText(list, "麻辣锅底");
        list.findViewById(R.id.pricelevel_layout).performClick();
        Screen.waitFor("the dearest first", () -> row(list, "火锅双人套餐") >= 0 && row(list, "火锅双人套餐") < row(list, "麻辣锅底"));
    }

    /** The recommend tab, tapped after the price tab, sorts by hot sales again. */
    @Test
    public void recommendTabUndoesThePriceOrder() {
        MainActivity main = findTab(R.id.index_nearby_titlebar_rb3);
        Screen.tapText(main, "全部分类");
        Screen.tapText(follow(ProductAllTypeActivity.class), "火锅");
        FindShopListActivity list = follow(FindShopListActivity.class);
        Screen.waitForText(list, "麻辣锅底");
        list.findViewById(R.id.pricelevel_layout).performClick();
        Screen.waitFor("the dearest first", () -> row(list, "火锅双人套餐") >= 0 && row(list, "火锅双人套餐") < row(list, "麻辣锅底"));
        list.findViewById(R.id.recommend_layout).performClick();
        Screen.waitFor("the best seller first", () -> row(list, "麻辣锅底") >= 0 && row(list, "麻辣锅底") < row(list, "火锅双人套餐"));
    }

    /** A sort tapped while a next page is still loading shows the first page of that sort alone. */
    @Test
    public void sortWhileLoadingMoreShowsOneFirstPage() {
        JsonObject product = server.store().find("products", p -> "麻辣锅底".equals(Json.str(p, "name")));
        for (int i = 0; i < 20; i++) {
            JsonObject copy = product.deepCopy();
            copy.remove("id");
            server.store().insert("products", copy);
        }
        MainActivity main = findTab(R.id.index_nearby_titlebar_rb3);
        Screen.tapText(main, "全部分类");
        Screen.tapText(follow(ProductAllTypeActivity.class), "火锅");
        FindShopListActivity list = follow(FindShopListActivity.class);
        AutoRefreshLayout layout = list.findViewById(R.id.auto_refresh_layout);
        RecyclerView rows = ((PullToRefreshRecyclerView) layout.getChildAt(0)).getRefreshableView();
        Screen.waitFor("first page", () -> rows.getAdapter().getItemCount() >= 10);
        int firstPage = rows.getAdapter().getItemCount();
        synchronized (server.store()) { // the next page's reply is held until the sort is tapped
            layout.getOnRefreshListen().onLoadMore();
            list.findViewById(R.id.pricelevel_layout).performClick();
        }
        for (int reply = 0; reply < 2; reply++) {
            Screen.settle();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(firstPage, rows.getAdapter().getItemCount());
    }

    /** The filter drawer, "all" tapped but not confirmed, shows the applied category alone. */
    @Test
    public void filterDrawerShowsOnlyTheAppliedCategory() {
        MainActivity main = findTab(R.id.index_nearby_titlebar_rb3);
        Screen.tapText(main, "全部分类");
        Screen.tapText(follow(ProductAllTypeActivity.class), "火锅");
        FindShopListActivity list = follow(FindShopListActivity.class);
        Screen.waitForText(list, "麻辣锅底");
        Screen.tap(list.findViewById(R.id.screen_tv));
        TextView all = list.findViewById(R.id.screen_all_button);
        Screen.tap(all);
        Screen.tap(list.findViewById(R.id.home_container_cancel));
        DrawerLayout drawer = list.findViewById(R.id.common_drawerlayout);
        Screen.waitFor("the drawer closed", () -> !drawer.isDrawerVisible(Gravity.RIGHT));
        assertEquals(list.getResources().getColor(R.color.text_dark), all.getCurrentTextColor());
    }

    /** The list position of the row showing this text, -1 when none shows it. */
    private static int row(Activity list, String text) {
        View view = Screen.text(list, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view == null ? -1 : ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
    }
}
