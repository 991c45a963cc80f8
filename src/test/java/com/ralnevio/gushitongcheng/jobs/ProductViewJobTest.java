package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ProdGraphicDetailsActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.activity.order.OrderPaymentActivity;
import com.ralnevio.gushitongcheng.testing.BoundClicks;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Jobs of a product's page: its tabs, the cart, buying, favourites, group-buy and points products. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ProductViewJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.platform();
        BoundClicks.reset();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** The product page as ProductDetailsActivity.laucnher opens it. */
    private ProductDetailsActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra("detailId", id).putExtra("panicBuy", 0).putExtra("paincBuyFromTime", (String) null);
        return Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
    }

    /** The detail tab switches to specs and notices, the review tab filters. */
    @Test
    public void ordinaryProductShowsSpecsNoticesAndReviews() {
        ProductDetailsActivity page = open("1");
        Screen.waitForText(page, "手工水饺");
        ViewPager pager = page.findViewById(R.id.vp_product_info);
        pager.setCurrentItem(1);
        Screen.waitForText(page, "规格参数").performClick();
        Screen.waitForText(page, "标准装");
        Screen.waitForText(page, "购买须知").performClick();
        Screen.waitForText(page, "请在营业时间内使用");
        pager.setCurrentItem(2);
        Screen.waitForText(page, "皮薄馅大");
        Screen.waitForText(page, "差评").performClick();
        Screen.waitFor("the bad reviews only", () -> Screen.text(page, "皮薄馅大") == null);
    }

    /** A size is chosen and the product lands in the user's cart. */
    @Test
    public void addToCartWithAChosenAttribute() {
        Session.signIn("13800000001", "123456");
        ProductDetailsActivity page = open("1");
        Screen.waitForText(page, "手工水饺");
        page.findViewById(R.id.tv_sc_add).performClick();
        Screen.tap(Screen.text(Screen.popup(), "大份"));
        Screen.tap(Screen.popup().findViewById(R.id.confirmpayment));
        Screen.waitFor("added", () -> "添加购物车成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.store().find("cart", c -> Json.eq(c, "userid", "1") && Json.eq(c, "prodid", "1")));
    }

    /** Without a size the check asks for one; with one the order form opens. */
    @Test
    public void buyNowAsksForAnAttributeThenOpensTheOrder() {
        Session.signIn("13800000001", "123456");
        ProductDetailsActivity page = open("1");
        Screen.waitForText(page, "手工水饺");
        page.findViewById(R.id.tv_buy).performClick();
        Screen.tap(Screen.popup().findViewById(R.id.confirmpayment));
        assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
        Screen.tap(Screen.text(Screen.popup(), "小份"));
        Screen.tap(Screen.popup().findViewById(R.id.confirmpayment));
        Intent order = Screen.nextStarted();
        assertEquals(OrderPaymentActivity.class.getName(), order.getComponent().getClassName());
    }

    /** Collected, shown as collected when reopened, and removed from there. */
    @Test
    public void collectShowsOnReopenAndIsRemoved() {
        Session.signIn("13800000001", "123456");
        ProductDetailsActivity page = open("2");
        Screen.waitForText(page, "红富士苹果");
        page.findViewById(R.id.fr_top_more).performClick();
        Screen.waitFor("the menu", () -> menuItem("收藏") != null);
        Screen.tap(menuItem("收藏"));
        Screen.waitFor("collected", () -> server.store().find("collections",
                c -> Json.eq(c, "userid", "1") && Json.integer(c, "type", 0) == 1 && Json.eq(c, "target_id", "2")) != null);

        ProductDetailsActivity again = open("2");
        Screen.waitForText(again, "红富士苹果");
        again.findViewById(R.id.fr_top_more).performClick();
        Screen.waitFor("the menu", () -> menuItem("已收藏") != null);
        Screen.tap(menuItem("已收藏"));
        Screen.waitFor("removed", () -> server.store().find("collections",
                c -> Json.eq(c, "userid", "1") && Json.integer(c, "type", 0) == 1 && Json.eq(c, "target_id", "2")) == null);
    }

    /** A group-buy product opens its buy box, whose confirm opens the order form. */
    @Test
    public void groupBuyProductIsBought() {
        Session.signIn("13800000001", "123456");
        ProductDetailsActivity page = open("4");
        Screen.waitForText(page, "火锅双人套餐");
        page.findViewById(R.id.buy_tv).performClick();
        Screen.tap(Screen.popup().findViewById(R.id.orders_prod_buy_cart_btn));
        Intent order = Screen.nextStarted();
        assertEquals(OrderPaymentActivity.class.getName(), order.getComponent().getClassName());
    }

    /** An exchange beyond the user's points is refused; with enough points the order form opens. */
    @Test
    public void pointsProductNeedsEnoughPoints() {
        Session.signIn("13800000001", "123456");
        ProductDetailsActivity poor = open("18");
        Screen.waitForText(poor, "抽纸10包");
        poor.findViewById(R.id.sc_buy_add).performClick();
        BoundClicks.reset();
        poor.findViewById(R.id.tv_product_buy_btn).performClick();
        assertEquals("积分不够", ShadowToast.getTextOfLatestToast());
        assertNull(Screen.nextStarted());

        Session.signIn("13800000002", "654321");
        ProductDetailsActivity rich = open("18");
        Screen.waitForText(rich, "抽纸10包");
        BoundClicks.reset();
        rich.findViewById(R.id.sc_buy_add).performClick();
        BoundClicks.reset();
        rich.findViewById(R.id.tv_product_buy_btn).performClick();
        Intent order = Screen.nextStarted();
        assertEquals(OrderPaymentActivity.class.getName(), order.getComponent().getClassName());
    }

    /** A points product's total follows the count kept for the option chosen last. */
    @Test
    public void pointsTotalUsesTheChosenOptionsCount() {
        Session.signIn("13800000001", "123456");
        server.store().get("products", "18").add("attrs", Json.parse("["
                + "{pOneId: '5', pOneName: '包装', oneId: 51, oneName: '单提', pTwoid: '0', discountPrice: 100, onhane: 10},"
                + "{pOneId: '5', pOneName: '包装', oneId: 52, oneName: '整箱', pTwoid: '0', discountPrice: 200, onhane: 10}]"));
        ProductDetailsActivity page = open("18");
        Screen.tapText(page, "单提");
        page.findViewById(R.id.sc_buy_add).performClick();
        BoundClicks.reset();
        page.findViewById(R.id.sc_buy_add).performClick();
        Screen.tapText(page, "整箱");
        assertEquals("0", ((TextView) page.findViewById(R.id.et_buy_count)).getText().toString());
        assertEquals("5", ((TextView) page.findViewById(R.id.tv_product_bottom_price_jf)).getText().toString());
    }

    /** The picture-and-text page of a product shows its description. */
    @Test
    public void pictureAndTextPageShowsTheDescription() {
        ProductDetailsActivity page = open("4");
        Screen.waitForText(page, "火锅双人套餐");
        page.findViewById(R.id.product_diaplsy_info).performClick();
        Intent graphic = Screen.nextStarted();
        assertEquals(ProdGraphicDetailsActivity.class.getName(), graphic.getComponent().getClassName());
        ProdGraphicDetailsActivity details = Robolectric.buildActivity(ProdGraphicDetailsActivity.class, graphic).setup().get();
        Screen.waitForText(details, "火锅双人套餐,本店精选");
    }

    /** The item of the "…" menu shown last whose label is exactly label (the share row has "微信收藏"). */
    private static TextView menuItem(String label) {
        return exact(Screen.popup(), label);
    }

    private static TextView exact(View view, String label) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(label)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = exact(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
