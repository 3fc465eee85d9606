/*
 * Fetches a page of artists from the auctions API in the background job queue and reports the
 * outcome on the default EventBus. An error reported inside the response and an exception thrown
 * during the run both end up as a GetArtistsErrorEvent, so subscribers handle one success type and
 * one failure type.
 */
package com.fentazo.auctions.svc.job.artist;

import com.fentazo.auctions.event.GetArtistsErrorEvent;
import com.fentazo.auctions.event.GetArtistsResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.ArtistsResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class GetArtistsJob extends BaseJob {

    /**
     * Transient so the service handle is left out when the job queue serializes the job.
     */
    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();

    private String mUrl;

    public GetArtistsJob(String url) {
        // Priority 1000; jobs in the same group run one at a time, and the queue holds this job
        // until a network is available.
        super(new Params(1000).setGroupId("get-Artists").requireNetwork());
        mUrl = url;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        boolean isPaging = true;
        ArtistsResponse response = apiService.getArtists(mUrl, isPaging);

        if (response.hasError()) {
            Throwable throwable = new Throwable(response.getError().message);
            EventBus.getDefault().post(new GetArtistsErrorEvent(throwable));
        } else {
            EventBus.getDefault().post(new GetArtistsResponseEvent(response));
        }

    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetArtistsErrorEvent(throwable));
        return false;
    }
}
