/*
 * A stand-in for Stripe of the Stripe Android SDK (com.stripe.android), with the names the app
 * calls (a(...) is createToken). Billing stand-in: no card payment can be made here (the SDK
 * talks to Stripe's servers), so every token request fails, reported on the main looper, and
 * nothing is paid.
 */
package com.stripe.android;

import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;

public class Stripe {

    /** createToken */
    public void a(Card card, String publishableKey, final TokenCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(new Exception("Card payments are not available"));
            }
        });
    }
}
