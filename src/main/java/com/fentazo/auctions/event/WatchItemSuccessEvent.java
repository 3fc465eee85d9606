/*
 * Success counterpart of WatchItemFailedEvent, carrying the same watching flag, URL, lot summary
 * entry and position without an error. The constructor takes its arguments in the same order as
 * the failed event, minus the leading Throwable.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;

public class WatchItemSuccessEvent {
    private boolean mIsWatching;
    private AuctionLotSummaryEntry mAuctionLotSummaryEntry;
    private int mOriginalPosition;
    private String mWatchUrl;

    public WatchItemSuccessEvent(boolean isWatching, String watchUrl, AuctionLotSummaryEntry auctionLotSummaryEntry, int originalPositon) {
        mIsWatching = isWatching;
        mWatchUrl = watchUrl;
        mAuctionLotSummaryEntry = auctionLotSummaryEntry;
        mOriginalPosition = originalPositon;
    }

    public boolean isWatching() {
        return mIsWatching;
    }

    public String getWatchUrl() {
        return  mWatchUrl;
    }

    public AuctionLotSummaryEntry getAuctionLotSummaryEntry() {
        return mAuctionLotSummaryEntry;
    }

    public int getOriginalPosition() {
        return mOriginalPosition;
    }
}
