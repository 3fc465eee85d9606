package com.fentazo.auctions.event;

public class AuctionRegistrationFailedEvent extends AbstractErrorEvent {
    private String mAuctionId;

    /**
     * Leaves the auction id null; use the other constructor or the setter to supply it.
     */
    public AuctionRegistrationFailedEvent(Throwable error) {
        super(error);
    }

    /**
     * The itemId parameter is stored as the auction id.
     */
    public AuctionRegistrationFailedEvent(Throwable error, String itemId) {
        super(error);
        mAuctionId = itemId;
    }

    public String getAuctionId() {
        return mAuctionId;
    }

    public void setAuctionId(String auctionId) {
        this.mAuctionId = auctionId;
    }
}
