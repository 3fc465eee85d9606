/*
 * Submits a condition report request, holding a name and an email, for one lot through the
 * auctions API and reports the result on the default EventBus. The adapter's response is inspected
 * only through hasError: true yields an error event with a messageless Throwable, and false yields
 * a success event with no payload. Thrown failures post an error event and are not retried.
 */
package com.fentazo.auctions.svc.job.lot;

import com.fentazo.auctions.event.ConditionReportRequestErrorEvent;
import com.fentazo.auctions.event.ConditionReportRequestSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class SendRequestConditionReportJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiServiceAdapter = BaseApplication.getAppInstance().getApiService();

    private RequestConditionReportRequest mRequestConditionReportRequest;
    private String mLotId;

    public SendRequestConditionReportJob(RequestConditionReportRequest requestConditionReportRequest,
                                         String lotId) {
        // Shares the "condition-report" group with ConditionReportRequestJob, so the queue runs
        // these jobs one at a time.
        super(new Params(1000).groupBy("condition-report"));

        mRequestConditionReportRequest = requestConditionReportRequest;
        mLotId = lotId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        // Only the error flag of the response is used; a null response would throw here and be
        // reported by shouldReRunOnThrowable.
        if(mApiServiceAdapter.sendConditionReportRequest(mRequestConditionReportRequest, mLotId).hasError()) {
            EventBus.getDefault().post(new ConditionReportRequestErrorEvent(new Throwable()));
        }
        else {
            EventBus.getDefault().post(new ConditionReportRequestSuccessEvent());
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new ConditionReportRequestErrorEvent(throwable));
        return false;
    }

    /**
     * Holds the name and email handed to sendConditionReportRequest; this class declares no
     * accessors for them.
     */
    public static class RequestConditionReportRequest {

        private String name;
        private String email;

        public RequestConditionReportRequest(String name, String email) {
            this.name = name;
            this.email = email;
        }
    }
}
