/*
 * Reports a failed auction request. The public final auctionId names the auction and cannot
 * change.
 */
package com.fentazo.auctions.event;

public class AuctionRequestErrorEvent extends AbstractErrorEvent {

    public final String auctionId;

    public AuctionRequestErrorEvent(Throwable error, String auctionId) {
        super(error);
        this.auctionId = auctionId;
    }

}
