/*
 * Wraps an AddressEntry given at construction; the getter returns that same reference, so later
 * changes to the entry show through.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AddressEntry;

/**
 * The add address success event, carrying the address that was sent.
 */
public class AddAddressSuccessEvent {

    private AddressEntry mAddressEntry;

    public AddAddressSuccessEvent(AddressEntry addressEntry) {
        mAddressEntry = addressEntry;
    }

    public AddressEntry getAddressEntry() {
        return mAddressEntry;
    }
}
