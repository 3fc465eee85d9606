// Stand-in for com.stripe.android.Stripe (Stripe Android SDK, old API: no served version has a
// synchronous createToken(Card)). No payment service is reachable here: a card whose number passes
// Card.validateNumber() gets a token id made on the device ("tok_", 20 random letters and digits,
// then the card's last four digits, which the stand-in server reads back as the card's number, as
// a payment service would tell it); nothing is charged or stored anywhere.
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
        for (int i = 0; i < 20; i++) {
            id.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        String digits = card.getNumber().replaceAll("[\\s-]", "");
        id.append(digits.substring(digits.length() - 4));
        return new Token(id.toString());
    }
}
