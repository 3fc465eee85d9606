/*
 * Exposes the card as a public mutable field, so any holder can read or reassign it directly.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.CreditCardEntry;

/**
 * The event of EditCard, carrying the updated card.
 */
public class EditCardSuccessEvent {

    public CreditCardEntry entry;

    public EditCardSuccessEvent(CreditCardEntry entry) {
        this.entry = entry;
    }
}
