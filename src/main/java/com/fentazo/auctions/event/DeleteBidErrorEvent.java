/*
 * Reports a failed bid deletion with its throwable and the auction and lot ids, so a receiver can
 * tell which bid failed.
 */
package com.fentazo.auctions.event;

public class DeleteBidErrorEvent extends AbstractErrorEvent {

    private String mAuctionId;
    private String mLotId;

    /**
     * Either id can later be replaced through its setter.
     */
    public DeleteBidErrorEvent(Throwable error, String auctionId, String lotId) {
        super(error);
        mAuctionId = auctionId;
        mLotId = lotId;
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
