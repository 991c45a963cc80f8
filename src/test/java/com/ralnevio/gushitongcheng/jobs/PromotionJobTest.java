package com.ralnevio.gushitongcheng.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.IntegralShoppingMallActivity;
import com.ralnevio.gushitongcheng.activity.PanicbuyingProListActivity;
import com.ralnevio.gushitongcheng.activity.RecommendShopListActivity;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
import com.ralnevio.gushitongcheng.activity.find.NewUserProductActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.activity.groupbuying.GroupBuyingActivity;
import com.ralnevio.gushitongcheng.activity.limittime.LimittimeGoodsActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.Predicate;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Jobs of the promotion lists the home tab opens: each shows its products and opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PromotionJobTest {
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

    private <T extends Activity> T build(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Finds one of the products on the list, taps it and checks the product page it opens. */
    private void opensOneOf(Activity list, Predicate<JsonObject> kind) {
        List<JsonObject> products = server.store().filter("products", kind);
        JsonObject product = Listed.waitForOne(list, products, "name");
        Screen.tapText(list, Json.str(product, "name"));
        Intent open = Screen.nextStarted();
        assertEquals(ProductDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Json.str(product, "id"), open.getStringExtra("detailId"));
    }

    /** The limited-time offers of the first time tag. */
    @Test
    public void limitTimeOffersOpenAProduct() {
        LimittimeGoodsActivity list = build(LimittimeGoodsActivity.class, intent(LimittimeGoodsActivity.class));
        opensOneOf(list, p -> Json.integer(p, "time_buy", 0) == 1 && Json.integer(p, "time_tag", 0) == 1);
    }

    /** The panic-buy list of the current session. */
    @Test
    public void panicBuyListOpensAProduct() {
        PanicbuyingProListActivity list = build(PanicbuyingProListActivity.class, intent(PanicbuyingProListActivity.class));
        List<JsonObject> panic = server.store().list("panic_products");
        JsonObject product = Listed.waitForOne(list, panic, "name");
        Screen.tapText(list, Json.str(product, "name"));
        Intent open = Screen.nextStarted();
        assertEquals(ProductDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Json.str(product, "id"), open.getStringExtra("detailId"));
    }

    /** The group-buy list. */
    @Test
    public void groupBuyListOpensAProduct() {
        GroupBuyingActivity list = build(GroupBuyingActivity.class, intent(GroupBuyingActivity.class));
        opensOneOf(list, p -> Json.integer(p, "group_buy", 0) == 1);
    }

    /** The points mall as the home tab's "more" opens it. */
    @Test
    public void pointsMallOpensAProduct() {
        IntegralShoppingMallActivity list = build(IntegralShoppingMallActivity.class,
                intent(IntegralShoppingMallActivity.class).putExtra("intent.parentId", new int[]{0}));
        opensOneOf(list, p -> Json.integer(p, "jfbuy_type", 0) == 1);
    }

    /** The new-user products (mapping type 27). */
    @Test
    public void newUserProductsOpenAProduct() {
        NewUserProductActivity list = build(NewUserProductActivity.class, intent(NewUserProductActivity.class));
        opensOneOf(list, p -> Json.integer(p, "new_buy", 0) == 1);
    }

    /** The sort tab in use, recommendation at the start, is the one shown in the app colour. */
    @Test
    public void newUserProductsHighlightTheChosenSort() {
        NewUserProductActivity list = build(NewUserProductActivity.class, intent(NewUserProductActivity.class));
        int chosen = list.getResources().getColor(R.color.clr_app);
        assertEquals(chosen, ((TextView) list.findViewById(R.id.find_prod_type_rec_tv)).getCurrentTextColor());
        assertNotEquals(chosen, ((TextView) list.findViewById(R.id.find_prod_type_sale_num_tv)).getCurrentTextColor());
    }

    /** A sort tapped while a next page is still loading shows the first page of that sort alone. */
    @Test
    public void newUserSortWhileLoadingMoreShowsOneFirstPage() {
        JsonObject product = server.store().filter("products", p -> Json.integer(p, "new_buy", 0) == 1).get(0);
        for (int i = 0; i < 20; i++) {
            JsonObject copy = product.deepCopy();
            copy.remove("id");
            server.store().insert("products", copy);
        }
        NewUserProductActivity list = build(NewUserProductActivity.class, intent(NewUserProductActivity.class));
        AutoRefreshLayout layout = list.findViewById(R.id.jfsc_lv);
        RecyclerView rows = ((PullToRefreshRecyclerView) layout.getChildAt(0)).getRefreshableView();
        Screen.waitFor("first page", () -> rows.getAdapter().getItemCount() >= 10);
        int firstPage = rows.getAdapter().getItemCount();

        layout.getOnRefreshListen().onLoadMore();
        list.findViewById(R.id.find_prod_type_sale_num_rl).performClick();
        for (int reply = 0; reply < 2; reply++) {
            Screen.settle();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(firstPage, rows.getAdapter().getItemCount());
    }

    /** A recommended shop opens its shop page. */
    @Test
    public void recommendedShopsOpenAShop() {
        RecommendShopListActivity list = build(RecommendShopListActivity.class, intent(RecommendShopListActivity.class));
        List<JsonObject> shops = server.store().filter("shops", s -> Json.integer(s, "recommended", 0) == 1);
        JsonObject shop = Listed.waitForOne(list, shops, "shopname");
        Screen.tapText(list, Json.str(shop, "shopname"));
        Intent open = Screen.nextStarted();
        assertEquals(FindMerchantMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Json.str(shop, "shopid"), open.getStringExtra(FindMerchantMainActivity.MERCHANT_ID));
    }
}
