/*
 * Wraps one auction summary and records once, at construction, whether it is the richer detail
 * subtype.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AuctionDetailEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;

public class AuctionResponseEvent {

    public final AuctionSummaryEntry auction;

    /**
     * True when the auction came back as a details entry.
     */
    public final boolean isDetails;

    public AuctionResponseEvent(AuctionSummaryEntry auction) {
        this.auction = auction;
        // instanceof is false for null, so a null auction gives isDetails false.
        this.isDetails = auction instanceof AuctionDetailEntry;
    }
}
