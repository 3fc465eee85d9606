/*
 * Real-time message for a closed lot: its id, sold price and status as strings, plus the winning
 * bid both by id and as a full entry. Only getters exist, so every field comes from the incoming
 * message.
 */
package com.fentazo.auctions.svc.node;

/**
 * A timed-auction lot has closed; row_id is the lot's id.
 */
public class RTAuctionLotEnd extends RTMessage {
    public String getRowId() {
        return this.row_id;
    }

    public String getSoldPrice() {
        return this.sold_price;
    }

    public String getWinningBidId() {
        return this.winning_bid_id;
    }

    public TimedAuctionBidEntry getWinningBid() {
        return this.winning_bid;
    }

    public String getStatus() {
        return this.status;
    }

    private String row_id;
    private String sold_price;
    private String winning_bid_id;
    private TimedAuctionBidEntry winning_bid;
    private String status;
}
