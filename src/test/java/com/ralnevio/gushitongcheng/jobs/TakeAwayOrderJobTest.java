package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayAddAddressActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayAddressManagerActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayCommitOrderActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayMainActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayOrderDetailsActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayOrderEvaluationActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayOrderListActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayOrderSuccedActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayShopMainActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.data.helper.HttpHelper;
import com.ralnevio.gushitongcheng.data.helper.NetStatus;
import com.ralnevio.gushitongcheng.data.helper.Param;
import com.ralnevio.gushitongcheng.data.home.AppShortcutEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOrderInfoEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwaySubEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayOrderBean;
import com.ralnevio.gushitongcheng.testing.BoundClicks;
import com.ralnevio.gushitongcheng.testing.Replies;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: the user orders takeaway dishes and follows the order: list, detail, pay, cancel, receipt, review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TakeAwayOrderJobTest {
    private static final int TO_PAY = 1;
    private static final int SENT = 5;
    private static final int FINISHED = 6;
    private static final int CANCELLED = 8;
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        // the shop is open whenever the test runs
        JsonObject shop = server.store().get("takeaway_shops", "1");
        shop.addProperty("from_time", "00:00");
        shop.addProperty("to_time", "23:59");
        Session.signIn("13800000001", "123456");
        BoundClicks.reset();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** Dishes of the shop cart, a picked address and the order is placed, then paid at once (unpaid). */
    @Test
    public void commitPlacesTheOrder() {
        JsonObject order = orderedToTheFirstAddress();
        assertNotNull(order);
        assertEquals("示例市中山路88号阳光花园3单元501", Json.str(order, "address"));

        Intent detailIntent = Screen.nextStarted();
        assertEquals(TakeAwayOrderDetailsActivity.class.getName(), detailIntent.getComponent().getClassName());
        TakeAwayOrderDetailsActivity detail = Robolectric.buildActivity(TakeAwayOrderDetailsActivity.class, detailIntent).setup().get();
        Screen.waitForText(detail, "炸酱面");
        Screen.tapInDialog("确定");
        assertEquals(0, Json.integer(order, "paystatus", -1));
    }

    /** The order form's check: an order without a delivery address is not sent. */
    @Test
    public void commitWithoutAnAddressIsRefused() {
        TakeAwayCommitOrderActivity form = orderForm();
        Screen.tap(form.findViewById(R.id.commit_order_btn));
        assertEquals("请选择配送地址!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.store().find("orders", o -> Json.eq(o, "order_type", "takeaway")));
    }

    /** A next-day shop open past midnight charges its night fee tier for a slot after midnight. */
    @Test
    public void commitSlotAfterMidnightCostsTheNightFee() {
        JsonObject shop = server.store().get("takeaway_shops", "1");
        shop.addProperty("nextday_flag", 1);
        shop.addProperty("from_time", "23:01");
        shop.addProperty("to_time", "23:00");
        shop.add("send_fee", new Gson().fromJson("[{\"from\":\"00:00\",\"to\":\"06:00\",\"fee\":8}]", JsonArray.class));
        TakeAwayCommitOrderActivity form = orderForm();
        Screen.tap(form.findViewById(R.id.transport_time_layout));
        Screen.tapInDialog("00:01");
        Screen.waitForText(form, "大约后天00:01送到\t运费8元");
        Screen.waitForText(form, "实际付款 25元");
    }

    /** The order waiting for payment is in the to-pay tab and opens its detail. */
    @Test
    public void toPayTabListsTheOrder() {
        JsonObject order = placedOrder();
        TakeAwayOrderListActivity orders = Robolectric.buildActivity(TakeAwayOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakeAwayOrderListActivity.class)).setup().get();
        Screen.tapText(orders, "老街面馆(外卖)");
        Intent detail = Screen.nextStarted();
        assertEquals(TakeAwayOrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Json.str(order, "id"), ((TakeawayOrderBean) detail.getSerializableExtra("entity")).orderid);
    }

    /** The detail shows the dishes and the delivery address. */
    @Test
    public void orderDetailShowsTheDishes() {
        placedOrder();
        TakeAwayOrderDetailsActivity detail = detailFromList(1);
        Screen.waitForText(detail, "炸酱面");
        Screen.waitForText(detail, "卤蛋");
        Screen.waitForText(detail, "示例市中山路88号阳光花园3单元501");
    }

    /** Paying an unpaid order goes to its payment way, which answers unpaid. */
    @Test
    public void payEndsAtThePaymentAnswer() {
        JsonObject order = placedOrder();
        TakeAwayOrderDetailsActivity detail = detailFromList(1);
        Screen.tapText(detail, "立即支付");
        Screen.waitFor("the payment's answer", () -> Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付失败") != null);
        Screen.tapInDialog("确定");
        assertEquals(TO_PAY, Json.integer(order, "order_status", 0));
    }

    /** An unpaid order is cancelled from its detail. */
    @Test
    public void unpaidOrderIsCancelled() {
        JsonObject order = placedOrder();
        TakeAwayOrderDetailsActivity detail = detailFromList(1);
        Screen.tapText(detail, "取消订单");
        Screen.tapInDialog("确定");
        Screen.waitForText(detail, "已取消");
        assertEquals(CANCELLED, Json.integer(order, "order_status", 0));
    }

    /** A delivered order is confirmed received and is finished. */
    @Test
    public void confirmReceiptFinishesTheOrder() {
        JsonObject order = placedOrder();
        order.addProperty("order_status", SENT); // the shop's step
        TakeAwayOrderDetailsActivity detail = detailFromList(3);
        Screen.tapText(detail, "确认收货");
        Screen.tapInDialog("确定");
        Screen.waitFor("finished", () -> Json.integer(order, "order_status", 0) == FINISHED);
        Screen.waitForText(detail, "评价订单");
    }

    /** A finished order is reviewed with the scores and a text. */
    @Test
    public void reviewStoresTheReview() {
        JsonObject order = placedOrder();
        order.addProperty("order_status", FINISHED);
        TakeAwayOrderDetailsActivity detail = detailFromList(4);
        Screen.tapText(detail, "评价订单");
        Intent review = shadowOf(detail).getNextStartedActivityForResult().intent;
        TakeAwayOrderEvaluationActivity evaluation = Robolectric.buildActivity(TakeAwayOrderEvaluationActivity.class, review).setup().get();
        ((EditText) evaluation.findViewById(R.id.order_discuss_et)).setText("面很筋道");
        Screen.tapText(evaluation, "提交");
        Screen.waitFor("review stored", () -> server.store().find("takeaway_comments",
                c -> Json.eq(c, "content", "面很筋道")) != null);
        assertEquals(1, Json.integer(order, "is_cmt", 0));
    }

    /**
     * The "order placed" page (nothing in the app opens it: the order form goes to the
     * order detail) shows the order it is given and leads to the order list.
     */
    @Test
    public void orderPlacedPageLeadsToTheOrders() {
        TakeAwaySubEntity line = new TakeAwaySubEntity();
        line.goods_name = "炸酱面";
        line.goods_number = "2";
        line.goods_price = "15.00";
        TakeAwayOrderInfoEntity placed = new TakeAwayOrderInfoEntity();
        placed.subEntityList = Collections.singletonList(line);
        placed.total_fee = "33";
        placed.actual_fee = "33";
        placed.shipping_fee = "3";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TakeAwayOrderSuccedActivity.class).putExtra("entity", placed);
        TakeAwayOrderSuccedActivity done = Robolectric.buildActivity(TakeAwayOrderSuccedActivity.class, open).setup().get();
        Screen.waitForText(done, "(2个商品)");
        Screen.waitForText(done, "订单总计\t33");
        Screen.tapText(done, "查看");
        Intent orders = Screen.nextStarted();
        assertEquals(TakeAwayOrderListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(2, orders.getIntExtra(TakeAwayOrderListActivity.TAKEAWAY_ORDER_TYPE, 0));
    }

    /** The order form's address book lists the user's addresses; one is deleted. */
    @Test
    public void addressBookDeletesAnAddress() {
        TakeAwayAddressManagerActivity book = addressBook();
        Screen.waitForText(book, "中山路88号阳光花园");
        Screen.inRowOf(Screen.waitForText(book, "学府路6号"), R.id.address_select).performClick();
        Screen.waitFor("deleted", () -> Screen.text(book, "学府路6号") == null);
        assertEquals(null, server.store().get("takeaway_addresses", "2"));
        assertNotNull(Screen.text(book, "中山路88号阳光花园"));
    }

    /** Each row of the address book shows its contact's name and mobile number. */
    @Test
    public void addressBookShowsNameAndMobile() {
        TakeAwayAddressManagerActivity book = addressBook();
        View row = Screen.waitForText(book, "中山路88号阳光花园");
        assertEquals("张三", ((TextView) Screen.inRowOf(row, R.id.contact_name)).getText().toString());
        assertEquals("13800000001", ((TextView) Screen.inRowOf(row, R.id.contact_mobile)).getText().toString());
    }

    /** The address the form holds is deleted in the book; back then hands no address back. */
    @Test
    public void addressBookDeletingThePickedAddressReturnsNone() {
        TakeAwayCommitOrderActivity form = formTo("学府路6号");
        Screen.tap(Screen.waitForText(form, "学府路6号"));
        TakeAwayAddressManagerActivity book = Robolectric.buildActivity(TakeAwayAddressManagerActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        Screen.inRowOf(Screen.waitForText(book, "学府路6号"), R.id.address_select).performClick();
        Screen.waitFor("deleted", () -> Screen.text(book, "学府路6号") == null);
        book.onBackPressed();
        assertEquals(true, book.isFinishing());
        assertEquals(null, shadowOf(book).getResultIntent());
    }

    /** An address of the book is edited and saved; the book shows it changed. */
    @Test
    public void addressEditSavesTheChange() {
        TakeAwayAddressManagerActivity book = addressBook();
        Screen.inRowOf(Screen.waitForText(book, "学府路6号"), R.id.edit).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(book).getNextStartedActivityForResult();
        TakeAwayAddAddressActivity edit = Robolectric.buildActivity(TakeAwayAddAddressActivity.class, opened.intent).setup().get();
        EditText detail = (EditText) edit.findViewById(R.id.detailaddress);
        detail.setText("启航大厦15楼");
        Screen.tapText(edit, "保存");
        Screen.waitFor("saved", () -> edit.isFinishing());
        assertEquals("启航大厦15楼", Json.str(server.store().get("takeaway_addresses", "2"), "detailaddr"));
        shadowOf(book).receiveResult(opened.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Screen.waitForText(book, "启航大厦15楼");
    }

    /** The address book as the order form opens it. */
    private TakeAwayAddressManagerActivity addressBook() {
        TakeAwayCommitOrderActivity form = orderForm();
        Screen.tap(form.findViewById(R.id.add_address_layout));
        Intent opened = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(TakeAwayAddressManagerActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(TakeAwayAddressManagerActivity.class, opened).setup().get();
    }

    /** The noodle shop's cart (noodles with soy sauce and an egg) ordered to the book's first address; the stored order. */
    private JsonObject placedOrder() {
        JsonObject order = orderedToTheFirstAddress();
        Screen.nextStarted(); // the detail that pays at once
        return order;
    }

    /** The order form with the address of the book that shows this text picked. */
    private TakeAwayCommitOrderActivity formTo(String address) {
        TakeAwayCommitOrderActivity form = orderForm();
        Screen.tap(form.findViewById(R.id.add_address_layout));
        ShadowActivity.IntentForResult opened = shadowOf(form).getNextStartedActivityForResult();
        TakeAwayAddressManagerActivity list = Robolectric.buildActivity(TakeAwayAddressManagerActivity.class, opened.intent).setup().get();
        Screen.tapText(list, address);
        shadowOf(form).receiveResult(opened.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return form;
    }

    /** The order form's cart sent to the address book's first address, the form showing it; the stored order. */
    private JsonObject orderedToTheFirstAddress() {
        TakeAwayCommitOrderActivity form = formTo("中山路88号阳光花园");
        Screen.waitForText(form, "中山路88号阳光花园3单元501");
        Screen.tap(form.findViewById(R.id.commit_order_btn));
        Screen.waitFor("order toast", () -> "下单成功!".equals(ShadowToast.getTextOfLatestToast()));
        return server.store().find("orders", o -> Json.eq(o, "order_type", "takeaway") && Json.eq(o, "user_id", "1"));
    }

    /** The order form's request for a big, medium-hot beef noodle soup of the noodle shop, as the app reads the reply. */
    static TakeawayOrderBean place(String payWay) {
        Param param = new Param("takeawayordercreate").add("userid", "1").add("contact", "张三").add("mobile", "13800000001")
                .add("address", "示例市中山路88号阳光花园3单元501").add("pay_way", payWay).add("shopid", 1).add("coupon_id", 0)
                .add("goods", "[{\"id\":1,\"count\":1,\"pai1\":\"1\",\"ai1\":\"12\",\"pai2\":\"2\",\"ai2\":\"22\"}]")
                .add("balance", 0);
        Replies replies = new Replies();
        HttpHelper.send(null, BaseApplication.getInstance(), "", HttpConfig.RequestMode.SOAP, false, param.getParams(),
                TakeawayOrderBean.class, true, 5639, replies);
        NetStatus reply = (NetStatus) replies.await().obj;
        assertEquals("500", reply.info);
        return (TakeawayOrderBean) reply.object;
    }

    /** My takeaway orders on the given tab, the first order there tapped and its detail opened. */
    private TakeAwayOrderDetailsActivity detailFromList(int tab) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TakeAwayOrderListActivity.class)
                .putExtra(TakeAwayOrderListActivity.TAKEAWAY_ORDER_TYPE, tab);
        TakeAwayOrderListActivity orders = Robolectric.buildActivity(TakeAwayOrderListActivity.class, open).setup().get();
        Screen.tapText(orders, "老街面馆(外卖)");
        return Robolectric.buildActivity(TakeAwayOrderDetailsActivity.class, Screen.nextStarted()).setup().get();
    }

    /** The takeaway home as the router opens it (a takeaway mapping without a shop). */
    static TakeAwayMainActivity takeawayHome() {
        AppShortcutEntity.Mapping mapping = new Gson().fromJson("{\"type\":\"" + MappingUtils.TYPE_TAKEAWAY + "\"}",
                AppShortcutEntity.Mapping.class);
        MappingUtils.openMapping(RuntimeEnvironment.getApplication(), mapping);
        Intent home = Screen.nextStarted();
        assertEquals(TakeAwayMainActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(TakeAwayMainActivity.class, home).setup().get();
    }

    /** From the takeaway home to the noodle shop, two dishes into its cart and on to the order form. */
    private TakeAwayCommitOrderActivity orderForm() {
        TakeAwayShopMainActivity shop = noodleShop();
        Screen.inRowOf(Screen.scrollToText(shop, "炸酱面"), R.id.ll_cart_plus_id).performClick();
        Screen.inRowOf(Screen.scrollToText(shop, "卤蛋"), R.id.ll_cart_plus_id).performClick();
        Screen.tapText(shop, "选好了");
        Intent orderIntent = Screen.nextStarted();
        TakeAwayCommitOrderActivity form = Robolectric.buildActivity(TakeAwayCommitOrderActivity.class, orderIntent).setup().get();
        Screen.waitForText(form, "炸酱面");
        return form;
    }

    /** The noodle shop, opened from its row on the takeaway home. */
    private static TakeAwayShopMainActivity noodleShop() {
        TakeAwayMainActivity main = takeawayHome();
        Screen.inRowOf(Screen.scrollToText(main, "老街面馆(外卖)"), R.id.item_content).performClick();
        return Robolectric.buildActivity(TakeAwayShopMainActivity.class, Screen.nextStarted()).setup().get();
    }
}
