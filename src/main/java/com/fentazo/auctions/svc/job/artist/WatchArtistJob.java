/*
 * Watches or unwatches an artist through the auctions API and announces the result on the default
 * EventBus. The constructor's boolean picks the call in onRun, and both the success and failure
 * events carry that flag and the artist's watch URL so a subscriber can match or undo the change.
 */
package com.fentazo.auctions.svc.job.artist;

import com.fentazo.auctions.event.WatchArtistFailedEvent;
import com.fentazo.auctions.event.WatchArtistSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class WatchArtistJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiServiceAdapter = BaseApplication.getAppInstance().getApiService();

    private boolean mIsWatching;
    private ArtistSummaryEntry mArtistSummaryEntry;

    public WatchArtistJob(boolean isWatching, ArtistSummaryEntry artist) {
        super(new Params(1000).groupBy("watch-artist"));
        mIsWatching = isWatching;
        mArtistSummaryEntry = artist;
    }

    public void onAdded() {

    }

    public void onRun() throws Throwable {

        if (mIsWatching) {
            mApiServiceAdapter.watchItem(mArtistSummaryEntry.getWatchUrl());
        } else {
            mApiServiceAdapter.unwatchItem(mArtistSummaryEntry.getWatchUrl());
        }

        // Posted only after the watch or unwatch call returns without throwing.
        EventBus.getDefault().post(new WatchArtistSuccessEvent(mIsWatching, mArtistSummaryEntry.getWatchUrl()));
    }

    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new WatchArtistFailedEvent(throwable, mIsWatching, mArtistSummaryEntry.getWatchUrl()));
        // Returning false stops the queue from retrying, so the failure event is the only result a
        // failed run leaves.
        return false;
    }

    protected void onCancel() {

    }

}
