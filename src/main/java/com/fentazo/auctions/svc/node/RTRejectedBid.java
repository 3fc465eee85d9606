/*
 * Wraps the rejected pending bid given at construction, so listeners get the original bid back.
 */
package com.fentazo.auctions.svc.node;

/**
 * A pending live bid the server turned down.
 */
public class RTRejectedBid extends RTMessage {
    public RTRejectedBid(RTPendingBid bid) {
        this.bid = bid;
    }

    public RTPendingBid getBid() {
        return this.bid;
    }

    private RTPendingBid bid;
}
