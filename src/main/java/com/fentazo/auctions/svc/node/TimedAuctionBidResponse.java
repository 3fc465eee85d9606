/*
 * Wraps a timed-auction bid as a BidResponse: getBidEntry unwraps the nested absentee bid, or
 * returns null when there is no response.
 */
package com.fentazo.auctions.svc.node;

public class TimedAuctionBidResponse extends BidResponse {

    private TimedAuctionBidEntry response;

    @Override
    public BidEntry getBidEntry() {
        if(this.response == null) {
            return null;
        }
        return this.response.getAbsenteeBid();
    }

    public TimedAuctionBidEntry getTimedAuctionBidEntry() {
        return this.response;
    }
}
