/*
 * Fetches auction categories in one unpaged request and posts either the response or an error on
 * the default EventBus. An error reported in the response body is wrapped in a Throwable built
 * from its message, and an exception thrown from onRun reaches shouldReRunOnThrowable, so both
 * failure kinds arrive as GetCategoriesErrorEvent.
 */
package com.fentazo.auctions.svc.job.auction;

import com.fentazo.auctions.event.GetCategoriesErrorEvent;
import com.fentazo.auctions.event.GetCategoriesResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.CategoriesResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class GetCategoriesJob extends BaseJob {

    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();

    private String mUrl;

    public GetCategoriesJob(String url) {
        super(new Params(1000).setGroupId("get-categories").requireNetwork());
        mUrl = url;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // Unlike the artists job, categories are requested with paging off.
        boolean isPaging = false;
        CategoriesResponse response = apiService.getCategories(mUrl, isPaging);

        if (response.hasError()) {
            Throwable throwable = new Throwable(response.getError().message);
            EventBus.getDefault().post(new GetCategoriesErrorEvent(throwable));
        } else {
            EventBus.getDefault().post(new GetCategoriesResponseEvent(response));
        }

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetCategoriesErrorEvent(throwable));
        // Returning false means the queue never retries this job.
        return false;
    }

    @Override
    protected void onCancel() {

    }

}
