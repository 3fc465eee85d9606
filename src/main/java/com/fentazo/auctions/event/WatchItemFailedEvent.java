/*
 * Reports a failed watch request for an auction lot. It bundles the error with the watching flag,
 * the watch URL, the lot's summary entry and an integer position, all stored exactly as passed to
 * the constructor.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;

public class WatchItemFailedEvent extends  AbstractErrorEvent {
    private String mWatchUrl;
    private boolean mIsWatching;
    private AuctionLotSummaryEntry mAuctionLotSummaryEntry;
    /**
     * The position comes from the caller, and nothing here checks its range, so it can be negative
     * or past the end of any list.
     */
    private int mOriginalPosition;

    public WatchItemFailedEvent(Throwable error, boolean isWatching, String watchUrl, AuctionLotSummaryEntry auctionLotSummaryEntry, int originalPositon) {
        super(error);
        mWatchUrl = watchUrl;
        mIsWatching = isWatching;
        mAuctionLotSummaryEntry = auctionLotSummaryEntry;
        mOriginalPosition = originalPositon;
    }

    public String getWatchUrl() {
        return mWatchUrl;
    }

    public boolean isWatching() {
        return mIsWatching;
    }

    public AuctionLotSummaryEntry getAuctionLotSummaryEntry() {
        return mAuctionLotSummaryEntry;
    }


    public int getOriginalPosition() {
        return mOriginalPosition;
    }
}
