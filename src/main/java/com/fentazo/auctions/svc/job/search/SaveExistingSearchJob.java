/*
 * Uploads changes to an existing saved search entry and reports the result on the default
 * EventBus. It posts the same SaveSearchSuccessEvent and SaveSearchErrorEvent as SaveSearchJob, so
 * one subscriber handles both new and edited searches. The entry given to the constructor is sent
 * as it is when the job runs.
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
 * Saves changes to an existing saved search entry.
 *
 */
public class SaveExistingSearchJob extends BaseJob {

    private SavedSearchEntry mSavedSearchEntry;

    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance().getApiService();
    /**
     * Set once the error event has been posted from shouldReRunOnThrowable; it starts false for
     * each new instance.
     */
    private boolean mIsErrorSent;

    public SaveExistingSearchJob(SavedSearchEntry entry) {

        // Shares the "save_search" group with SaveSearchJob and DeleteSearchJob, so these requests
        // run one at a time and in order.
        super(new Params(1000).setGroupId("save_search").requireNetwork());

        mSavedSearchEntry = entry;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        GenericServerResponse serverResponse = mApiService.saveExistingSearch(mSavedSearchEntry);

        if (serverResponse.hasError()) {
            // This server-error path posts directly and leaves mIsErrorSent unchanged.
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

        // Only the first throwable seen by this instance posts an event; later calls just return
        // false.
        if (!mIsErrorSent) {

            EventBus.getDefault().post(new SaveSearchErrorEvent(throwable));
            mIsErrorSent = true;
        }

        return false;
    }
}
