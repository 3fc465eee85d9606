package com.fentazo.auctions.event;

/**
 * The add address failure event
 */
public class AddAddressFailedEvent extends AbstractErrorEvent {

    /**
     * Carries the error raised while adding an address.
     */
    public AddAddressFailedEvent(Throwable error) {
        super(error);
    }
}
