/*
 * Pairs a bid failure's Throwable with the id passed in; getId returns that id unchanged, null
 * included.
 */
package com.fentazo.auctions.event;

public class BidSubmitErrorEvent extends AbstractErrorEvent {
    private String mId;

    /**
     * The id is the lot id of a single bid; it is null for a batch.
     */
    public BidSubmitErrorEvent(String id, Throwable error) {
        super(error);
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
