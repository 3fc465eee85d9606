/*
 * Pairs the bid with the lot summary. RTOutbid extends this class, so both messages are read
 * through the same getters.
 */
package com.fentazo.auctions.svc.node;

/**
 * A bid placed on a timed-auction lot, with the lot as it stands after the bid.
 */
public class RTTimedBid extends RTMessage {
    public AuctionLotSummaryEntry getAuctionLot() {
        return this.auction_lot;
    }

    public TimedAuctionBidEntry getBid() {
        return this.bid;
    }

    private AuctionLotSummaryEntry auction_lot;
    private TimedAuctionBidEntry bid;
}
