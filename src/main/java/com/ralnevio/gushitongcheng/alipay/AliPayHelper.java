/*
 * Billing stand-in for an Alipay payment: no Alipay SDK or account is part of this build, so every
 * payment answers "not paid" (the failure callback, on the main thread) and no money moves.
 */
package com.ralnevio.gushitongcheng.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Pays an order with Alipay and reports the outcome to a PayCallBack.
 */
public class AliPayHelper {
    private final Activity activity;

    /**
     * The screens name the outcomes differently; each outcome calls all its names, and the ones a
     * screen does not override do nothing.
     */
    public static abstract class PayCallBack {
        public void onSuccess(AliPayParam param) {
        }

        public void onPaySuccess(AliPayParam param) {
        }

        public void onPaySucceed(AliPayParam param) {
        }

        public void onFailure() {
        }

        public void onFail() {
        }

        public void onPayFailed() {
        }

        public void onConfirming() {
        }

        public void onWait() {
        }

        public void onPayConfirming() {
        }

        void failed() {
            onFailure();
            onFail();
            onPayFailed();
        }
    }

    public AliPayHelper(Activity activity) {
        this.activity = activity;
    }

    public void pay(final AliPayParam param, final PayCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null || activity.isFinishing()) {
                    return;
                }
                callBack.failed();
            }
        });
    }
}
