/*
 * A stand-in for Token of the Stripe Android SDK (com.stripe.android.model), with the name the
 * app calls (a() is getId). The billing stand-in never issues one.
 */
package com.stripe.android.model;

public class Token {

    private final String id;

    public Token(String id) {
        this.id = id;
    }

    /** getId */
    public String a() {
        return id;
    }
}
