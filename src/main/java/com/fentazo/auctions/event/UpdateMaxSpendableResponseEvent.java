/*
 * Reports a successful max spendable update by auction id, which setAuctionId can replace.
 */
package com.fentazo.auctions.event;

public class UpdateMaxSpendableResponseEvent  {
    private String mAuctionId;

    public UpdateMaxSpendableResponseEvent(String auctionId) {
        mAuctionId = auctionId;
    }

    public String getAuctionId() {
        return mAuctionId;
    }

    public void setAuctionId(String auctionId) {
        this.mAuctionId = auctionId;
    }
}
