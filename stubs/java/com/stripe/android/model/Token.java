// Stand-in for com.stripe.android.model.Token (Stripe Android SDK, old API; see
// com.stripe.android.Stripe): the id that stands for a card.
package com.stripe.android.model;

public class Token {

    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
