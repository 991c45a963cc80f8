/*
 * A stand-in for TokenCallback of the Stripe Android SDK (com.stripe.android), with the names the
 * app calls: a(Token) is onSuccess, a(Exception) is onError.
 */
package com.stripe.android;

import com.stripe.android.model.Token;

public abstract class TokenCallback {

    /** onSuccess */
    public abstract void a(Token token);

    /** onError */
    public abstract void a(Exception error);
}
