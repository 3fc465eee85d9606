/*
 * Reports a failed auction registration, passing the throwable to AbstractErrorEvent and
 * optionally carrying the auction id.
 */
package com.fentazo.auctions.event;

public class AuctionRegistrationFailedEvent extends AbstractErrorEvent {
    private String mAuctionId;

    /**
     * With this constructor the auction id stays null until setAuctionId is called.
     */
    public AuctionRegistrationFailedEvent(Throwable error) {
        super(error);
    }

    /**
     * The auctionId parameter is stored as the auction id.
     */
    public AuctionRegistrationFailedEvent(Throwable error, String auctionId) {
        super(error);
        mAuctionId = auctionId;
    }

    public String getAuctionId() {
        return mAuctionId;
    }

    public void setAuctionId(String auctionId) {
        this.mAuctionId = auctionId;
    }
}
