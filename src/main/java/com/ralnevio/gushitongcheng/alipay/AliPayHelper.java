/*
 * Billing stand-in for an Alipay payment: no Alipay SDK or account is part of this build, so every
 * payment answers "not paid" (the failure callback, on the main thread) and no money moves. Only
 * test code (in this package) may switch it to report payments as made.
 */
package com.ralnevio.gushitongcheng.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Pays an order with Alipay and reports the outcome to a PayCallBack.
 */
public class AliPayHelper {
    /** Set by tests only: report payments as made. */
    private static boolean paidForTest;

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

        void paid(AliPayParam param) {
            onSuccess(param);
            onPaySuccess(param);
            onPaySucceed(param);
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

    static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void pay(final AliPayParam param, final PayCallBack callBack) {
        final boolean paid = paidForTest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null || activity.isFinishing()) {
                    return;
                }
                if (paid) {
                    callBack.paid(param);
                } else {
                    callBack.failed();
                }
            }
        });
    }
}
