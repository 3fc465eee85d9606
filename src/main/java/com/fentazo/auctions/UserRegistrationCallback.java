/*
 * Declares one callback per registration step, so each step reports its own fields and the host
 * decides what happens next.
 */
package com.fentazo.auctions;

import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.stripe.android.model.Card;

/**
 * Implemented by the host of the step-by-step registration screens; each step hands what the user
 * filled in to the host, which gathers it into one registration request.
 */
public interface UserRegistrationCallback {
    void onMainUserInfoFilled(String email, String password, UpdateCustomerRequest updateCustomerRequest);
    void onShippingAddressFilled(AddressEntry address);
    /**
     * Overload for steps that collect the customer's name alongside the shipping address.
     */
    void onShippingAddressFilled(String firstName, String lastName, AddressEntry address);
    void onUserPaymentDataFilled(AddressEntry paymentAddress, Card card, String preferredPaymentMethod);
    void onConfirmSuccessRegistration();
}
