/*
 * Adds no state; the error is read through the inherited getError.
 */
package com.fentazo.auctions.event;

public class UpdateUserFailedEvent extends AbstractErrorEvent {

    /**
     * Wraps the error from updating the user data.
     */
    public UpdateUserFailedEvent(Throwable error) {
        super(error);
    }
}
