/*
 * Holds nothing; only the no-argument constructor is declared.
 */
package com.fentazo.auctions.event;

/**
 * Carries no data; receiving it is the signal that the auction registration was updated.
 */
public class UpdateAuctionRegistrationSuccessEvent {
    public UpdateAuctionRegistrationSuccessEvent() {
    }
}
