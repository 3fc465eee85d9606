/*
 * Passes the throwable of a failed auction registration update to AbstractErrorEvent.
 */
package com.fentazo.auctions.event;

public class UpdateAuctionRegistrationErrorEvent extends AbstractErrorEvent {

    public UpdateAuctionRegistrationErrorEvent(Throwable error) {
        super(error);
    }

}
