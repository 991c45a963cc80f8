package com.ralnevio.gushitongcheng.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.MyMoneyActivity;
import com.ralnevio.gushitongcheng.activity.MyMoneyExchangeActivity;
import com.ralnevio.gushitongcheng.activity.MyMoneyRechargeActivity;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the wallet: the balance and its links, a top-up, exchanging points for money. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        // on the port of the app's page addresses: the pages a test opens reach this server
        server = Session.pagesServer();
        Session.signIn("13800000001", "123456");
        // The wallet screens take the manager while they are built, as the screens before them
        // (every BaseActivity registers with it) have made it.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** The wallet as the mine tab's 我的钱包 opens it. */
    private static MyMoneyActivity wallet() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bottombar_mine).performClick();
        Screen.waitForText(main, "小城居民");
        Screen.tapText(main, "我的钱包");
        Intent open;
        do {
            open = Screen.nextStarted();
        } while (open.getComponent() == null);
        assertEquals(MyMoneyActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MyMoneyActivity.class, open).setup().get();
    }

    private static TextView exactly(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = exactly(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The wallet shows the balance and the exchange hint, and offers the top-up. */
    @Test
    public void walletShowsBalanceAndOffersTopUp() {
        server.store().get("users", "1").addProperty("money", 36);
        MyMoneyActivity wallet = wallet();
        Screen.waitForText(wallet, "36");
        Screen.waitForText(wallet, "小提示");
        TextView topUp = exactly(wallet.getWindow().getDecorView(), "充值");
        assertNotNull("the top-up button is shown", topUp);
        Screen.tap(topUp);
        assertEquals(MyMoneyRechargeActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
    }

    /** The wallet's top-up records page lists the user's top-ups. */
    @Test
    public void topUpRecordsPageListsTheTopUps() throws Exception {
        server.store().insert("money_log", Json.object("userid", "1", "kind", "deposit", "amount", 50, "time", "2024-06-02 09:00:00"));
        MyMoneyActivity wallet = wallet();
        Screen.tap(wallet.findViewById(R.id.relativeLayout_look_recharge));
        String page = Screen.page(Screen.nextStarted());
        assertEquals(true, page.contains("2024-06-02 09:00:00 50"));
    }

    /** An amount and a method make a deposit order; the payment stand-in answers unpaid. */
    @Test
    public void topUpOrdersTheDepositAndEndsUnpaid() {
        MyMoneyActivity wallet = wallet();
        Screen.waitFor("the top-up button", () -> exactly(wallet.getWindow().getDecorView(), "充值") != null);
        Screen.tap(exactly(wallet.getWindow().getDecorView(), "充值"));
        MyMoneyRechargeActivity recharge = Robolectric.buildActivity(MyMoneyRechargeActivity.class, Screen.nextStarted()).setup().get();
        Screen.tapText(recharge, "立即充值");
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

        Screen.waitForText(recharge, "50").requestFocus();
        Screen.tapText(recharge, "立即充值");

        Screen.waitFor("the deposit order", () -> !server.store().list("deposit_orders").isEmpty());
        JsonObject order = server.store().list("deposit_orders").get(0);
        assertEquals("1", Json.str(order, "userid"));
        assertEquals("50.00", Json.str(order, "order_fee"));
        assertEquals(0, Json.integer(order, "paystatus", -1));
        assertEquals(0, Json.integer(server.store().get("users", "1"), "money", -1));
        Screen.waitFor("the unpaid answer", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && Screen.text(dialog.getWindow().getDecorView(), "充值失败") != null;
        });
    }

    /** Points turn into money at the server's rate; a non-multiple is refused. */
    @Test
    public void pointsExchangeForMoney() {
        MyMoneyActivity wallet = wallet();
        Screen.waitForText(wallet, "小提示");
        Screen.tap(wallet.findViewById(R.id.relativeLayout_exchange));
        ShadowActivity.IntentForResult open = shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals(MyMoneyExchangeActivity.class.getName(), open.intent.getComponent().getClassName());
        MyMoneyExchangeActivity exchange = Robolectric.buildActivity(MyMoneyExchangeActivity.class, open.intent).setup().get();

        EditText amount = (EditText) exchange.findViewById(R.id.et_input_exchange_number);
        amount.setText("55");
        Screen.tap(exchange.findViewById(R.id.tv_exchange_submit));
        assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("请按兑换规则重新输入"));

        amount.setText("50");
        Screen.tap(exchange.findViewById(R.id.tv_exchange_submit));
        JsonObject user = server.store().get("users", "1");
        Screen.waitFor("exchanged", () -> Json.integer(user, "money", 0) == 5);
        assertEquals(70, Json.integer(user, "score", 0));
        Screen.waitFor("the success note", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && Screen.text(Screen.popup(), "您已兑换5") != null);
    }
}
