/*
 * Holds one bid to submit for an auction lot. The amount goes to bid or to bid_percentage
 * depending on the percentage flag, and the other field stays null. The timestamp can be replaced
 * before sending.
 */
package com.fentazo.auctions.svc.node;

import java.math.BigDecimal;

public class BidRequest {

    private BigDecimal bid;

    private BigDecimal bid_percentage;

    private String txts;

    private String auction_lot_id;

    public BidRequest(String auctionLotId, BigDecimal bidAmount, String timestamp, boolean percentage) {
        if (percentage) {
            this.bid_percentage = bidAmount;
        } else {
            this.bid = bidAmount;
        }
        this.txts = timestamp;
        this.auction_lot_id = auctionLotId;
    }

    public void setTimestamp(String timestamp) { this.txts = timestamp; }
}
