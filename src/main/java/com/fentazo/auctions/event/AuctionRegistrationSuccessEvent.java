package com.fentazo.auctions.event;

public class AuctionRegistrationSuccessEvent {
    private String mAuctionId;

    /**
     * The itemId argument is stored as the auction id of the registration.
     */
    public AuctionRegistrationSuccessEvent(String itemId) {
        mAuctionId = itemId;
    }

    public String getAuctionId() {
        return mAuctionId;
    }

    public void setAuctionId(String auctionId) {
        this.mAuctionId = auctionId;
    }
}
