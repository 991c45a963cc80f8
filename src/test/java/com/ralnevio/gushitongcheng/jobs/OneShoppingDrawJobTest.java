package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingCommentActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingCommentDetailActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingDetailActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingEndActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingMainActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingORecordActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingOrderPayActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingOrderSuccedActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingShopCartActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingWinnerRecordActivity;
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
import static org.junit.Assert.assertTrue;

/** One-yuan shopping: the hall, past draws and winners, show posts, paying entries and the paid page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OneShoppingDrawJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        // on the port of the app's page addresses: the pages a test opens reach this server
        server = Session.pagesServer();
        Session.signIn("13800000001", "123456");
        BoundClicks.reset();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** The hall lists the terms on sale and the latest draws, and leads to all draws. */
    @Test
    public void hallShowsOpenTermsAndDraws() {
        OneShoppingMainActivity main = Robolectric.buildActivity(OneShoppingMainActivity.class).setup().get();
        Screen.scrollToText(main, "龙井茶礼盒");
        Screen.tap(main.findViewById(R.id.allEndTv));
        assertEquals(OneShoppingEndActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
    }

    /** Past draws show the term and its winner. */
    @Test
    public void pastDrawsShowTheWinner() {
        OneShoppingMainActivity main = Robolectric.buildActivity(OneShoppingMainActivity.class).setup().get();
        Screen.tap(main.findViewById(R.id.allEndTv));
        OneShoppingEndActivity ended = Robolectric.buildActivity(OneShoppingEndActivity.class, Screen.nextStarted()).setup().get();
        Screen.scrollToText(ended, "第1期智能手机");
        Screen.scrollToText(ended, "社区版主");
    }

    /** A product's detail leads to the winners of its drawn terms. */
    @Test
    public void pastWinnersListTheWinnerOfATerm() {
        OneShoppingDetailActivity detail = detail();
        Screen.tap(detail.findViewById(R.id.oneshopping_old_ended_ll));
        Intent open = Screen.nextStarted();
        assertEquals(OneShoppingWinnerRecordActivity.class.getName(), open.getComponent().getClassName());
        OneShoppingWinnerRecordActivity winners = Robolectric.buildActivity(OneShoppingWinnerRecordActivity.class, open).setup().get();
        Screen.scrollToText(winners, "10000037");
    }

    /** The lottery's pages: the rules from the hall, and a drawn term's calculation from its detail. */
    @Test
    public void rulesAndCalculationPagesShowHowTheNumberIsDrawn() throws Exception {
        OneShoppingMainActivity main = Robolectric.buildActivity(OneShoppingMainActivity.class).setup().get();
        Screen.tap(main.findViewById(R.id.titlebar_col_or_uncol_result_iv));
        assertTrue(Screen.page(Screen.nextStarted()).contains("10000001"));

        OneShoppingDetailActivity detail = detail();
        Screen.tap(detail.findViewById(R.id.oneshopping_ended_look_detail_ll));
        assertTrue(Screen.page(Screen.nextStarted()).contains("幸运号码:10000037"));
    }

    /** The show posts, from a product and from the forum's entry (no product), open a post. */
    @Test
    public void showPostsListAndOpenAPost() {
        OneShoppingDetailActivity detail = detail();
        Screen.tap(detail.findViewById(R.id.oneshopping_old_menu_ll));
        Intent open = Screen.nextStarted();
        assertEquals(OneShoppingCommentActivity.class.getName(), open.getComponent().getClassName());
        OneShoppingCommentActivity posts = Robolectric.buildActivity(OneShoppingCommentActivity.class, open).setup().get();
        Screen.tap(Screen.waitForText(posts, "运气太好了"));
        assertEquals(OneShoppingCommentDetailActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.tap(main.findViewById(R.id.tab_bottombar_forum));
        Screen.waitFor("the forum's show-post entry", () -> main.findViewById(R.id.forum_oneshop_layout) != null
                && main.findViewById(R.id.forum_oneshop_layout).isShown());
        Screen.tap(main.findViewById(R.id.forum_oneshop_layout));
        do {
            open = Screen.nextStarted();
        } while (open.getComponent() == null);
        assertEquals(OneShoppingCommentActivity.class.getName(), open.getComponent().getClassName());
        OneShoppingCommentActivity all = Robolectric.buildActivity(OneShoppingCommentActivity.class, open).setup().get();
        Screen.waitForText(all, "运气太好了");
    }

    /** The cart's 编辑 opens the delete mode: a checked entry is deleted after the confirmation. */
    @Test
    public void cartDeletesACheckedEntry() {
        server.store().insert("oneshop_cart", Json.object("userid", "1", "prod_id", 3, "term_id", 4, "count", 1, "time", "2024-06-01 10:00:00"));
        OneShoppingShopCartActivity cart = Robolectric.buildActivity(OneShoppingShopCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OneShoppingShopCartActivity.class)).setup().get();
        Screen.waitForText(cart, "龙井茶礼盒");
        Screen.tapText(cart, "编辑");
        Screen.tap(Screen.inRowOf(Screen.waitForText(cart, "龙井茶礼盒"), R.id.iv_check));
        Screen.tap(cart.findViewById(R.id.shop_cart_delete_item_tv));
        Screen.tapInDialog("确定");
        Screen.waitFor("deleted", () -> server.store().find("oneshop_cart", c -> Json.eq(c, "userid", "1")) == null);
        Screen.waitFor("gone from the cart", () -> Screen.text(cart, "龙井茶礼盒") == null);
    }

    /** A count typed into a row sets the total and is saved on settle. */
    @Test
    public void cartTypedCountIsTotalledAndSaved() {
        server.store().insert("oneshop_cart", Json.object("userid", "1", "prod_id", 3, "term_id", 4, "count", 1, "time", "2024-06-01 10:00:00"));
        OneShoppingShopCartActivity cart = Robolectric.buildActivity(OneShoppingShopCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OneShoppingShopCartActivity.class)).setup().get();
        ((EditText) Screen.inRowOf(Screen.waitForText(cart, "龙井茶礼盒"), R.id.et_buy_count)).setText("3");
        assertEquals("3", ((TextView) cart.findViewById(R.id.shop_cart_account_money_tv)).getText().toString());
        Screen.tap(cart.findViewById(R.id.shop_cart_account_close_tv));
        Screen.waitFor("saved", () -> Json.integer(server.store().find("oneshop_cart", c -> Json.eq(c, "userid", "1")), "count", 0) == 3);
    }

    /** The cart's settle opens the payment, which takes the shares from the balance. */
    @Test
    public void payBuysTheSharesFromTheBalance() {
        OneShoppingOrderPayActivity pay = payment(2);
        Intent[] open = new Intent[1];
        ((CheckBox) pay.findViewById(R.id.oneshopping_order_balance_select_box)).setChecked(false);
        Screen.tap(pay.findViewById(R.id.oneshopping_order_submit_pay_offer));
        assertEquals("请选择要支付的余额!", ShadowToast.getTextOfLatestToast());
        ((CheckBox) pay.findViewById(R.id.oneshopping_order_balance_select_box)).setChecked(true);
        Screen.tap(pay.findViewById(R.id.oneshopping_order_submit_pay_offer));
        Screen.waitFor("the paid page", () -> (open[0] = Screen.nextStarted()) != null);
        assertEquals(OneShoppingOrderSuccedActivity.class.getName(), open[0].getComponent().getClassName());
        JsonObject buy = server.store().find("oneshop_buys", b -> Json.eq(b, "userid", "1") && Json.eq(b, "term_id", 4));
        assertNotNull(buy);
        assertEquals(2, Json.integer(buy, "buy_count", 0));
        assertEquals(8, Json.integer(server.store().get("users", "1"), "money", 0));
    }

    /** The paid page lists what was bought and leads to the own entries. */
    @Test
    public void paidPageShowsTheEntriesBought() {
        OneShoppingOrderPayActivity pay = payment(1);
        Intent[] open = new Intent[1];
        ((CheckBox) pay.findViewById(R.id.oneshopping_order_balance_select_box)).setChecked(true);
        Screen.tap(pay.findViewById(R.id.oneshopping_order_submit_pay_offer));
        Screen.waitFor("the paid page", () -> (open[0] = Screen.nextStarted()) != null);

        OneShoppingOrderSuccedActivity paid = Robolectric.buildActivity(OneShoppingOrderSuccedActivity.class, open[0]).setup().get();
        Screen.waitForText(paid, "龙井茶礼盒");
        Screen.tap(paid.findViewById(R.id.oneshopping_order_to_see));
        assertEquals(OneShoppingORecordActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
    }

    /** With 10 in the balance and the given shares of the tea in the cart, the cart's settle opens the payment. */
    private OneShoppingOrderPayActivity payment(int shares) {
        server.store().get("users", "1").addProperty("money", 10);
        server.store().insert("oneshop_cart", Json.object("userid", "1", "prod_id", 3, "term_id", 4, "count", shares, "time", "2024-06-01 10:00:00"));
        OneShoppingShopCartActivity cart = Robolectric.buildActivity(OneShoppingShopCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OneShoppingShopCartActivity.class)).setup().get();
        Screen.waitForText(cart, "龙井茶礼盒");
        Screen.tap(cart.findViewById(R.id.shop_cart_account_close_tv));
        Intent[] open = new Intent[1];
        Screen.waitFor("the payment opened", () -> (open[0] = Screen.nextStarted()) != null);
        assertEquals(OneShoppingOrderPayActivity.class.getName(), open[0].getComponent().getClassName());
        OneShoppingOrderPayActivity pay = Robolectric.buildActivity(OneShoppingOrderPayActivity.class, open[0]).setup().get();
        Screen.waitForText(pay, "合计 : " + shares);
        return pay;
    }

    /** The phone's detail as the hall's past draws open it. */
    private OneShoppingDetailActivity detail() {
        OneShoppingMainActivity main = Robolectric.buildActivity(OneShoppingMainActivity.class).setup().get();
        Screen.tap(main.findViewById(R.id.allEndTv));
        OneShoppingEndActivity ended = Robolectric.buildActivity(OneShoppingEndActivity.class, Screen.nextStarted()).setup().get();
        Screen.tap(Screen.scrollToText(ended, "第1期智能手机"));
        Intent open = Screen.nextStarted();
        assertEquals(OneShoppingDetailActivity.class.getName(), open.getComponent().getClassName());
        OneShoppingDetailActivity detail = Robolectric.buildActivity(OneShoppingDetailActivity.class, open).setup().get();
        Screen.waitForText(detail, "智能手机");
        return detail;
    }
}
