/*
 * Two constructors: one wraps a real cause and leaves the auction id null, the other records the
 * auction id with a placeholder Throwable.
 */
package com.fentazo.auctions.event;

public class SetQuantityErrorEvent extends AbstractErrorEvent {
    private String mAuctionId;

    public SetQuantityErrorEvent(Throwable error) {
        super(error);
    }

    /**
     * Used when there is no cause; a generic Throwable is made so getError is not empty.
     */
    public SetQuantityErrorEvent(String auctionId) {
        super(new Throwable("Set quantity error"));
        mAuctionId = auctionId;
    }

    public String getAuctionId() {
        return mAuctionId;
    }
}
