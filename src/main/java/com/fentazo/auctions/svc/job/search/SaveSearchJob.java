/*
 * Sends a new saved search entry to the server and reports the result with SaveSearchSuccessEvent
 * or SaveSearchErrorEvent on the default EventBus. An error in the response posts the error event
 * from onRun. A thrown exception posts it from shouldReRunOnThrowable, at most once per instance
 * because of mIsErrorSent.
 */
package com.fentazo.auctions.svc.job.search;

import com.fentazo.auctions.event.SaveSearchErrorEvent;
import com.fentazo.auctions.event.SaveSearchSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Saves a new search entry.
 *
 */
public class SaveSearchJob extends BaseJob {

    private SavedSearchEntry mSavedSearchEntry;

    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance().getApiService();
    /**
     * Guards the exception path so this instance posts at most one SaveSearchErrorEvent from it.
     */
    private boolean mIsErrorSent;

    public SaveSearchJob(SavedSearchEntry entry) {

        // Priority 1000 in the "save_search" group, needs network; it is queued behind any earlier
        // save or delete of a search.
        super(new Params(1000).setGroupId("save_search").requireNetwork());

        mSavedSearchEntry = entry;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        // Calls saveSearch, where SaveExistingSearchJob calls saveExistingSearch; everything else
        // in the two jobs matches.
        GenericServerResponse serverResponse = mApiService.saveSearch(mSavedSearchEntry);

        if (serverResponse.hasError()) {
            EventBus.getDefault().post(new SaveSearchErrorEvent(new Throwable(serverResponse.error.getMessage())));
        } else {
            EventBus.getDefault().post(new SaveSearchSuccessEvent());
        }

    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        if (!mIsErrorSent) {

            EventBus.getDefault().post(new SaveSearchErrorEvent(throwable));
            mIsErrorSent = true;
        }

        // False stops any re-run, so a failed save is not sent again.
        return false;
    }
}
