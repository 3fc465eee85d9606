// Stand-in for com.stripe.android.Stripe (Stripe Android SDK, old API: no served version has a
// synchronous createToken(Card)). No payment service is reachable here: a card whose number passes
// Card.validateNumber() gets a token id made on the device ("tok_" and 24 random letters and
// digits); nothing is charged or stored anywhere.
package com.stripe.android;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.security.SecureRandom;

public class Stripe {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final String publishableKey;
    private final SecureRandom random = new SecureRandom();

    public Stripe(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public Token createToken(Card card) throws Exception {
        if (publishableKey == null || publishableKey.trim().isEmpty()) {
            throw new IllegalStateException("No publishable key given");
        }
        if (card == null || !card.validateNumber()) {
            throw new IllegalArgumentException("The card number is incorrect");
        }
        StringBuilder id = new StringBuilder("tok_");
        for (int i = 0; i < 24; i++) {
            id.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        return new Token(id.toString());
    }
}
