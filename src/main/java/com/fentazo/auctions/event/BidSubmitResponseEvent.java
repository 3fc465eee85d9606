/*
 * Holds one of three shapes of bid result, chosen by the constructor: a single entry, a single
 * entry with its timed-auction entry, or an array. Fields the chosen constructor does not set stay
 * null, so readers must check which getter returns a value.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.TimedAuctionBidEntry;

/**
 * A submitted bid's receipt: a single entry (with the timed-auction entry for timed bids) or the
 * entries of a batch.
 */
public class BidSubmitResponseEvent {
    private BidEntry mBidEntry;
    private TimedAuctionBidEntry mTimedAuctionBidEntry;
    private BidEntry[] mBidEntries;

    public BidSubmitResponseEvent(BidEntry bidEntry) {
        mBidEntry = bidEntry;
    }

    public BidSubmitResponseEvent(BidEntry bidEntry, TimedAuctionBidEntry timedAuctionBidEntry) {
        mBidEntry = bidEntry;
        mTimedAuctionBidEntry = timedAuctionBidEntry;
    }

    public BidSubmitResponseEvent(BidEntry[] bidEntries) {
        mBidEntries = bidEntries;
    }

    public BidEntry getBidEntry() {
        return mBidEntry;
    }

    public TimedAuctionBidEntry getTimedAuctionBidEntry() {
        return mTimedAuctionBidEntry;
    }

    public BidEntry[] getBidEntries() {
        return mBidEntries;
    }
}
