/*
 * Sends one delete request for a saved search entry through the shared API adapter and reports the
 * result on the default EventBus. A response that carries an error and a thrown exception both end
 * as DeleteSavedSearchErrorEvent; only a response without an error gives
 * DeleteSavedSearchSuccessEvent.
 */
package com.fentazo.auctions.svc.job.search;

import com.fentazo.auctions.event.DeleteSavedSearchErrorEvent;
import com.fentazo.auctions.event.DeleteSavedSearchSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Deletes a saved search entry.
 *
 */
public class DeleteSearchJob extends BaseJob {

    private SavedSearchEntry mSavedSearchEntry;

    /**
     * Marked transient, so the adapter is left out of Java serialization of the job; it is read
     * from the application instance when the job object is built.
     */
    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance().getApiService();

    public DeleteSearchJob(SavedSearchEntry entry) {

        // Priority 1000 and group "save_search", the same group as both save jobs, so search
        // deletes and saves run one at a time; the job waits for a network connection.
        super(new Params(1000).setGroupId("save_search").requireNetwork());

        mSavedSearchEntry = entry;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        GenericServerResponse serverResponse = mApiService.deleteSearch(mSavedSearchEntry);

        // The server can answer without throwing and still flag an error; its message is wrapped
        // in a new Throwable so subscribers get the same event type as for an exception.
        if (serverResponse.hasError()) {
            EventBus.getDefault().post(new DeleteSavedSearchErrorEvent(new Throwable(serverResponse.error.getMessage())));
        } else {
            EventBus.getDefault().post(new DeleteSavedSearchSuccessEvent());
        }

    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        EventBus.getDefault().post(new DeleteSavedSearchErrorEvent(throwable));
        // Returning false means the job is not run again after a throw.
        return false;
    }
}
