/*
 * Fetches the saved-search list with a single API call and publishes the whole response in
 * GetSavedSearchSuccessEvent. A response that carries an error, or a call that throws, becomes a
 * GetSavedSearchErrorEvent instead. It takes no input, so every instance makes the same request.
 */
package com.fentazo.auctions.svc.job.search;

import com.fentazo.auctions.event.GetSavedSearchErrorEvent;
import com.fentazo.auctions.event.GetSavedSearchSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.SavedSearchResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Fetches the list of saved searches.
 *
 */
public class GetSavedSearchJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance().getApiService();

    public GetSavedSearchJob() {

        // Group "saved_search_list" is not "save_search", so a list fetch does not wait behind
        // pending save or delete jobs; it does wait for a network connection.
        super(new Params(1000).setGroupId("saved_search_list").requireNetwork());
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        SavedSearchResponse serverResponse = mApiService.getSavedSearch();

        if (serverResponse.hasError()) {
            EventBus.getDefault().post(new GetSavedSearchErrorEvent(new Throwable(serverResponse.error.getMessage())));
        } else {
            // Subscribers get the full response object, not just its entries.
            EventBus.getDefault().post(new GetSavedSearchSuccessEvent(serverResponse));
        }

    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        EventBus.getDefault().post(new GetSavedSearchErrorEvent(throwable));
        // No retry: each failure ends the job after the error event is posted.
        return false;
    }
}
