/*
 * Turns a card into a token for the processor the tenant uses. getTokenizedCreditCard asks
 * UserController about CardConnect, then NMI, then Stripe, and pairs the token with that
 * processor's name; it returns null when none applies. The helpers get tokens in different ways: a
 * server call with the card number, local encryption with a tenant key, or a Stripe client built
 * with a tenant key.
 */
package com.fentazo.auctions.util;

import android.content.Context;

import com.EvbeVan.PaymentGateway.PGEncrypt;
import com.EvbeVan.PaymentGateway.PGKeyedCard;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.node.CardConnectToken;
import com.fentazo.auctions.svc.node.TokenizedCreditCard;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.io.IOException;

public class PaymentProcessorUtil {
    private static final String CARD_PROCESSOR_STRIPE = "stripe";
    private static final String CARD_PROCESSOR_CARDCONNECT = "cardconnect";
    private static final String CARD_PROCESSOR_NMI = "nmi";
    private UserController mUserController;
    private AuctionsApiServiceAdapter mAuctionsApiServiceAdapter;
    private Context mContext;

    public PaymentProcessorUtil(Context context, UserController userController, AuctionsApiServiceAdapter auctionsApiServiceAdapter) {
        mContext = context;
        mUserController = userController;
        mAuctionsApiServiceAdapter = auctionsApiServiceAdapter;
    }

    public TokenizedCreditCard getTokenizedCreditCard(Card card) throws Exception {
        String token;
        String cardProcessor;

        // The first matching check wins, so a tenant that reports several processors uses the
        // earliest one here.
        if (mUserController.isUsingCardConnect(mContext)) {
            token = getCardConnectToken(card);
            cardProcessor = CARD_PROCESSOR_CARDCONNECT;
        } else if (mUserController.isUsingNMI(mContext)) {
            token = getNMIToken(card);
            cardProcessor = CARD_PROCESSOR_NMI;
        } else if (mUserController.isUsingStripe(mContext)) {
            token = getStripeToken(card);
            cardProcessor = CARD_PROCESSOR_STRIPE;
        } else {
            return null;
        }

        return new TokenizedCreditCard(cardProcessor, token);
    }

    private String getStripeToken(Card card) throws Exception {
        Stripe stripe = new Stripe(TenantBuildRules.getInstance().getStripeToken());
        Token token = stripe.createToken(card);
        return token.getId();
    }

    private String getCardConnectToken(Card card) throws IOException, ServerException {
        // Only the card number goes to the server adapter; its IOException or ServerException
        // reaches the caller.
        CardConnectToken cardConnectToken = mAuctionsApiServiceAdapter
                .createCardConnectToken(card.getNumber());

        return cardConnectToken.getToken();
    }

    private String getNMIToken(Card card) {
        PGEncrypt pgEncrypt = new PGEncrypt();

        pgEncrypt.setKey(TenantBuildRules.getInstance().getNMIToken());

        String cardExpiration;
        // Pads the month to two digits: month 3 becomes "03" and month 11 stays "11".
        if (card.getExpMonth() < 10) {
            cardExpiration = String.format("0%1$s", card.getExpMonth());
        } else {
            cardExpiration = String.valueOf(card.getExpMonth());
        }

        // Appends characters two and three of the year, the last two digits of a four-digit year,
        // giving an MMYY string.
        cardExpiration += String.valueOf(card.getExpYear()).substring(2, 4);

        PGKeyedCard pgKeyedCard = new PGKeyedCard(
                card.getNumber(),
                cardExpiration,
                card.getCVC());

        return pgEncrypt.encrypt(pgKeyedCard, true);
    }
}
