package com.fentazo.auctions.util;

import com.fentazo.auctions.svc.node.TokenizedCreditCard;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

/**
 * Helpers for building registration payloads: one copies profile fields from a customer update
 * onto a registration request, the other turns card details into a Stripe token wrapped as a
 * TokenizedCreditCard.
 */
public class RegistrationRequestHelper {

    /**
     * Mutates and returns the same registration request; all six profile fields are overwritten,
     * even with null when the update holds null.
     */
    public static UserRegistrationRequest adaptRegistrationRequest(UserRegistrationRequest userRegistrationRequest, UpdateCustomerRequest updateCustomerRequest) {
        userRegistrationRequest.username_alias = updateCustomerRequest.username_alias;
        userRegistrationRequest.company_name = updateCustomerRequest.company_name;
        userRegistrationRequest.family_name = updateCustomerRequest.family_name;
        userRegistrationRequest.given_name = updateCustomerRequest.given_name;
        userRegistrationRequest.preferred_payment_method = updateCustomerRequest.preferred_payment_method;
        userRegistrationRequest.phone_number = updateCustomerRequest.phone_number;

        return userRegistrationRequest;
    }

    public static TokenizedCreditCard createTokenizedCreditCard(Card card) throws Exception {
        String stripeToken = TenantBuildRules.getInstance().getStripeToken();
        Stripe stripe = new Stripe(stripeToken);
        // Any failure from the Stripe call propagates to the caller; on success only the token id
        // is kept, tagged with the provider name "stripe".
        Token token = stripe.createToken(card);

        return new TokenizedCreditCard("stripe", token.getId());
    }
}
