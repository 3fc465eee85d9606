/*
 * Stores just the auction id string; getAuctionId returns it as given, null included.
 */
package com.fentazo.auctions.event;

public class SetQuantityResponseEvent {
    private String mAuctionId;

    /**
     * Holds the auction whose group quantity was set.
     */
    public SetQuantityResponseEvent(String auctionId) {
        mAuctionId = auctionId;
    }

    public String getAuctionId() {
        return mAuctionId;
    }
}
