/*
 * Billing stand-in for a WeChat payment: no WeChat pay SDK or WeChat app is part of this build, so
 * every payment answers "not paid" and no money moves.
 */
package com.ralnevio.gushitongcheng.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnevio.gushitongcheng.data.find.AddOrderEntity;

/**
 * Starts paying an order with WeChat as soon as it is made. The outcome is a local broadcast
 * "csl.find.shop.pay.succed.broadcast" whose int extra "code" is 200 (paid), 201 (failed) or 202
 * (cancelled by the user).
 */
public class WXPay {
    public static final String ACTION_PAY_RESULT = "csl.find.shop.pay.succed.broadcast";
    public static final int CODE_PAID = 200;
    public static final int CODE_FAILED = 201;

    private final Context context;

    /**
     * body describes the order, orderId names it and weixin holds the prepay data the server made
     * for it; none of them can reach WeChat here.
     */
    public WXPay(Context context, String body, String orderId, AddOrderEntity.Weixin weixin) {
        this.context = context.getApplicationContext();
        pay();
    }

    private void pay() {
        final int code = CODE_FAILED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ACTION_PAY_RESULT);
                intent.putExtra("code", code);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }
}
