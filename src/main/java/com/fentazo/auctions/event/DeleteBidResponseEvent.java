/*
 * Reports a completed bid deletion by the auction id and lot id of the bid. Both ids can be
 * changed through setters.
 */
package com.fentazo.auctions.event;

public class DeleteBidResponseEvent {

    private String mAuctionId;
    private String mLotId;

    /**
     * Takes the auction id first and then the lot id, the same order DeleteBidErrorEvent uses
     * after its throwable.
     */
    public DeleteBidResponseEvent(String auctionId, String lotId) {
        this.mAuctionId = auctionId;
        this.mLotId = lotId;
    }

    public String getAuctionId() {
        return mAuctionId;
    }

    public void setAuctionId(String auctionId) {
        this.mAuctionId = auctionId;
    }

    public String getLotId() {
        return mLotId;
    }

    public void setLotId(String lotId) {
        this.mLotId = lotId;
    }

}
