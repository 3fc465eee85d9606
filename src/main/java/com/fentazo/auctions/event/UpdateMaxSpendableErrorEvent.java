/*
 * Reports a failed max spendable update for one auction id, which stays read-only.
 */
package com.fentazo.auctions.event;

public class UpdateMaxSpendableErrorEvent extends AbstractErrorEvent {
    private String mAuctionId;

    public UpdateMaxSpendableErrorEvent(Throwable error, String auctionId) {
        super(error);
        mAuctionId = auctionId;
    }

    /**
     * With no caught throwable, this builds one with the message "Update max_spendable error" for
     * the superclass.
     */
    public UpdateMaxSpendableErrorEvent(String auctionId) {
        super(new Throwable("Update max_spendable error"));
        mAuctionId = auctionId;
    }

    public String getAuctionId() {
        return mAuctionId;
    }
}
