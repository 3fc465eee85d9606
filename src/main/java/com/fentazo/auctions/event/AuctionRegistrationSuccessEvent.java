package com.fentazo.auctions.event;

public class AuctionRegistrationSuccessEvent {
    private String mAuctionId;

    /**
     * The auctionId argument is stored as the auction id of the registration.
     */
    public AuctionRegistrationSuccessEvent(String auctionId) {
        mAuctionId = auctionId;
    }

    public String getAuctionId() {
        return mAuctionId;
    }

    public void setAuctionId(String auctionId) {
        this.mAuctionId = auctionId;
    }
}
