/*
 * Keeps the card in a public non-final field, which callers read and reassign directly without a
 * getter.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.CreditCardEntry;

/**
 * The event of RegisterCreditCard, carrying the new card (may be null).
 */
public class RegisterCreditCardSuccessEvent {

    public CreditCardEntry creditCardEntry;

    public RegisterCreditCardSuccessEvent(CreditCardEntry creditCardEntry) {
        this.creditCardEntry = creditCardEntry;
    }
}
