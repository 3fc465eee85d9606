/*
 * Supplies BidResponse's getBidEntry from its own response field, for answers whose payload is a
 * plain bid entry.
 */
package com.fentazo.auctions.svc.node;

/**
 * Bid response whose payload is a plain bid entry (any type other than a timed bid).
 */
public class DefaultBidResponse extends BidResponse {

    private BidEntry response;

    @Override
    public BidEntry getBidEntry() {
        return this.response;
    }
}
