/*
 * Watches or unwatches a lot through the auctions API using the lot's watch URL, then posts the
 * outcome on the default EventBus. Both the success and the failure event carry the requested
 * state, the watch URL, the lot entry and the original position, so subscribers can tie the result
 * back to the entry. Failures are not retried.
 */
package com.fentazo.auctions.svc.job.lot;

import com.fentazo.auctions.event.WatchItemFailedEvent;
import com.fentazo.auctions.event.WatchItemSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class WatchItemJob extends BaseJob {
    transient AuctionsApiServiceAdapter mApiServiceAdapter = BaseApplication.getAppInstance().getApiService();

    /**
     * true requests watchItem and false requests unwatchItem.
     */
    private boolean mIsWatching;
    private AuctionLotSummaryEntry mAuctionLotSummaryEntry;
    /**
     * The position the caller supplied, or -1 when the two-argument constructor is used.
     */
    private int mOriginalPosition;

    public WatchItemJob(boolean isWatching, AuctionLotSummaryEntry auctionLotSummaryEntry, int originalPosition) {
        super(new Params(1000).groupBy("watch-item"));
        mIsWatching = isWatching;
        mAuctionLotSummaryEntry = auctionLotSummaryEntry;
        mOriginalPosition = originalPosition;
    }

    public WatchItemJob(boolean isWatching, AuctionLotSummaryEntry auctionLotSummaryEntry) {
        this(isWatching, auctionLotSummaryEntry, -1);
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

            if (mIsWatching) {
                // The adapter's return value is ignored, so success here only means the call did
                // not throw.
                mApiServiceAdapter.watchItem(mAuctionLotSummaryEntry.getWatchUrl());
            }
            else {
                mApiServiceAdapter.unwatchItem(mAuctionLotSummaryEntry.getWatchUrl());
            }

            EventBus.getDefault().post(new WatchItemSuccessEvent(mIsWatching, mAuctionLotSummaryEntry.getWatchUrl(), mAuctionLotSummaryEntry, mOriginalPosition));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Reads the watch URL again, so a null entry would throw inside this error path too.
        EventBus.getDefault().post(new WatchItemFailedEvent(throwable, mIsWatching, mAuctionLotSummaryEntry.getWatchUrl(), mAuctionLotSummaryEntry, mOriginalPosition));
        return false;
    }

}
