package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.CancelOrderResultActivity;
import com.ralnevio.gushitongcheng.activity.CartActivity;
import com.ralnevio.gushitongcheng.activity.EvaluateOrderActivity;
import com.ralnevio.gushitongcheng.activity.MyOrderActivity;
import com.ralnevio.gushitongcheng.activity.OrderListDetailsActivity;
import com.ralnevio.gushitongcheng.activity.OrderQRCodeActivity;
import com.ralnevio.gushitongcheng.activity.coupon.CouponMyUseActivity;
import com.ralnevio.gushitongcheng.activity.order.ShopCarOrderPaymentActivity;
import com.ralnevio.gushitongcheng.activity.StripePayActivity;
import com.ralnevio.gushitongcheng.testing.BoundClicks;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: the user checks out the cart and handles the shop orders: delete, receipt, pay, QR code, review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ShopOrderJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.signIn("13800000001", "123456");
        BoundClicks.reset();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** The cart's noodles are ordered and the order charges what the form showed. */
    @Test
    public void cartCheckoutChargesWhatItShows() {
        ShopCarOrderPaymentActivity form = checkout();
        String shown = ((TextView) form.findViewById(R.id.mActualMoneyTv)).getText().toString();
        Screen.tap(form.findViewById(R.id.mSubmitOrderTv));
        Screen.waitFor("order toast", () -> "下单成功!".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = server.store().find("orders", o -> Json.eq(o, "user_id", "1") && Json.eq(o, "goods_name", "牛肉面"));
        assertNotNull(order);
        assertEquals("实付款¥57", shown); // the noodles 2 x 27 and the shop's shipping fee 3
        assertEquals("57.00", Json.str(order, "actual_fee"));
        assertNull("the cart line is bought", server.store().get("cart", "1"));
    }

    /** A coupon of the shop is picked at checkout and taken off the order. */
    @Test
    public void couponAtCheckoutIsTakenOff() {
        ShopCarOrderPaymentActivity form = checkout();
        Screen.tap(form.findViewById(R.id.mCouponLayout));
        ShadowActivity.IntentForResult opened = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CouponMyUseActivity.class.getName(), opened.intent.getComponent().getClassName());
        CouponMyUseActivity coupons = Robolectric.buildActivity(CouponMyUseActivity.class, opened.intent).setup().get();
        Screen.inRowOf(Screen.waitForText(coupons, "老街面馆满30减5"), R.id.coupons_get).performClick();
        shadowOf(form).receiveResult(opened.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        Screen.tap(form.findViewById(R.id.mSubmitOrderTv));
        Screen.waitFor("order toast", () -> "下单成功!".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = server.store().find("orders", o -> Json.eq(o, "user_id", "1") && Json.eq(o, "goods_name", "牛肉面"));
        assertEquals("5.00", Json.str(order, "coupon_fee"));
        assertEquals(1, Json.integer(server.store().get("user_coupons", "1"), "status", 0));
    }

    /** An unpaid order is deleted with a long press in the to-pay list. */
    @Test
    public void deleteRemovesTheUnpaidOrder() {
        MyOrderActivity orders = orderList(1);
        Screen.inRowOf(Screen.waitForText(orders, "红富士苹果5斤"), R.id.mine_order_layout).performLongClick();
        Screen.tapInDialog("确定");
        Screen.waitFor("deleted", () -> Screen.text(orders, "红富士苹果5斤") == null);
        assertNull(server.store().get("orders", "1"));
    }

    /** A sent order is confirmed received from the to-receive list. */
    @Test
    public void confirmReceiptFinishesTheOrder() {
        MyOrderActivity orders = orderList(3);
        Screen.inRowOf(Screen.waitForText(orders, "中性笔12支"), R.id.sure_delivery_text).performClick();
        Screen.tapInDialog("确定");
        Screen.waitFor("finished", () -> Json.integer(server.store().get("orders", "3"), "order_status", 0) == 6);
    }

    /** A sent order, opened from its list, shows its number, goods, address and amount. */
    @Test
    public void detailShowsTheOrder() {
        OrderListDetailsActivity detail = detail(3, "中性笔12支");
        Screen.waitForText(detail, "P20240600003");
        Screen.waitForText(detail, "中山路88号3单元501");
        Screen.waitForText(detail, "29.00");
    }

    /** The refund branch of cancelling an order: a paid order is cancelled only once the user agrees to the refund terms. */
    @Test
    public void cancelOfAPaidOrderNeedsTheAgreement() {
        OrderListDetailsActivity detail = detail(2, "衬衫干洗");
        Screen.titleBarRight(detail).performClick();
        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(CancelOrderResultActivity.class.getName(), open.getComponent().getClassName());
        CancelOrderResultActivity cancel = Robolectric.buildActivity(CancelOrderResultActivity.class, open).setup().get();
        Screen.tap(cancel.findViewById(R.id.cancel_btn));
        assertEquals("您是否已阅读并同意以上内容", ShadowToast.getTextOfLatestToast());
        cancel.findViewById(R.id.cancel_result_cb).performClick();
        Screen.tap(cancel.findViewById(R.id.cancel_btn));
        Screen.tapInDialog("确定");
        Screen.waitFor("cancelled", () -> Json.integer(server.store().get("orders", "6"), "order_status", 0) == 8);
    }

    /** Paying an unpaid order goes to its payment way, which answers unpaid. */
    @Test
    public void payEndsAtThePaymentAnswer() {
        freshUnpaidOrder();
        OrderListDetailsActivity detail = detail(1, "红富士苹果5斤");
        Screen.tap(detail.findViewById(R.id.cancel_order_submit_tv));
        Screen.waitFor("the payment's answer", () -> Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付失败") != null);
        Screen.tapInDialog("确定");
        assertEquals(1, Json.integer(server.store().get("orders", "1"), "order_status", 0));
    }

    /** The QR code of a paid in-store order is shown. */
    @Test
    public void inStoreOrderShowsItsQrCode() {
        OrderListDetailsActivity detail = detail(2, "衬衫干洗");
        Screen.tap(detail.findViewById(R.id.tvw_order_qr_code));
        Intent qr = Screen.nextStarted();
        assertEquals(OrderQRCodeActivity.class.getName(), qr.getComponent().getClassName());
        OrderQRCodeActivity code = Robolectric.buildActivity(OrderQRCodeActivity.class, qr).setup().get();
        Screen.waitFor("QR image", () -> hasBitmap(code.getWindow().getDecorView()));
    }

    /** A finished order's goods are reviewed from its detail. */
    @Test
    public void reviewStoresTheComment() {
        OrderListDetailsActivity detail = detail(4, "维生素C片");
        Screen.tapText(detail, "待评价");
        Intent review = Screen.nextStarted();
        assertEquals(EvaluateOrderActivity.class.getName(), review.getComponent().getClassName());
        EvaluateOrderActivity evaluate = Robolectric.buildActivity(EvaluateOrderActivity.class, review).setup().get();
        ((EditText) evaluate.findViewById(R.id.activity_evaluate_discuss_cont_et)).setText("效果不错");
        Screen.tap(evaluate.findViewById(R.id.activity_evaluate_discuss_tv));
        Screen.waitFor("comment stored", () -> server.store().find("product_comments", c -> Json.eq(c, "content", "效果不错")) != null);
        assertEquals(1, Json.integer(server.store().get("orders", "4").getAsJsonArray("sub").get(0).getAsJsonObject(), "is_cmt", 0));
    }

    /** A card order's payment asks for the card; the card stand-in answers unpaid. */
    @Test
    public void stripeAsksForTheCard() {
        // the platform offers card payments and the order was placed with one
        JsonObject stripe = Json.object("name", "stripe", "title", "银行卡", "config", Json.object("publishable_key", "pk_test"));
        server.store().doc("platform").getAsJsonArray("payment").add(stripe);
        Session.signIn("13800000001", "123456");
        server.store().get("orders", "1").addProperty("pay_way", "stripe");
        freshUnpaidOrder();
        OrderListDetailsActivity detail = detail(1, "红富士苹果5斤");
        Screen.tap(detail.findViewById(R.id.cancel_order_submit_tv));
        Intent card = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(StripePayActivity.class.getName(), card.getComponent().getClassName());
        StripePayActivity pay = Robolectric.buildActivity(StripePayActivity.class, card).setup().get();
        Screen.tap(pay.findViewById(R.id.submit));
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.card_num_et)).setText("4242424242424242");
        ((EditText) pay.findViewById(R.id.month_et)).setText("12");
        ((EditText) pay.findViewById(R.id.year_et)).setText("2030");
        ((EditText) pay.findViewById(R.id.cvc_et)).setText("123");
        Screen.tap(pay.findViewById(R.id.submit));
        Screen.waitFor("card answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Json.integer(server.store().get("orders", "1"), "order_status", 0));
    }

    /** The unpaid apple order, placed just now (an unpaid order can be paid for a while only). */
    private void freshUnpaidOrder() {
        server.store().get("orders", "1").addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
    }

    /** The cart with its noodles ticked, settled into the order form. */
    private ShopCarOrderPaymentActivity checkout() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CartActivity.class).putExtra("userid", "1");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, open).setup().get();
        Screen.inRowOf(Screen.waitForText(cart, "牛肉面"), R.id.rl_carts_children_container).performClick();
        Screen.tap(cart.findViewById(R.id.ok));
        Intent payIntent = Screen.nextStarted();
        assertEquals(ShopCarOrderPaymentActivity.class.getName(), payIntent.getComponent().getClassName());
        ShopCarOrderPaymentActivity form = Robolectric.buildActivity(ShopCarOrderPaymentActivity.class, payIntent).setup().get();
        Screen.waitForText(form, "中山路88号3单元501");
        return form;
    }

    /** My shop orders of a tab of the mine page (1 to pay, 2 to send, 3 to receive, 4 finished). */
    private MyOrderActivity orderList(int tab) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra(MyOrderActivity.COME_CODE, tab);
        return Robolectric.buildActivity(MyOrderActivity.class, open).setup().get();
    }

    /** The detail of the order with the goods, opened from its list. */
    private OrderListDetailsActivity detail(int tab, String goods) {
        MyOrderActivity orders = orderList(tab);
        Screen.tapText(orders, goods);
        Intent open = shadowOf(orders).getNextStartedActivityForResult().intent;
        OrderListDetailsActivity detail = Robolectric.buildActivity(OrderListDetailsActivity.class, open).setup().get();
        Screen.waitForText(detail, goods);
        return detail;
    }

    private static boolean hasBitmap(android.view.View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasBitmap(((android.view.ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
