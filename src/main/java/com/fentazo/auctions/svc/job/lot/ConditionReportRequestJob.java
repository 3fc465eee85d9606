/*
 * Fetches the condition report for one lot through the auctions API adapter and posts either a
 * success event with the response or an error event on the default EventBus. A response flagged by
 * hasError produces an error event wrapping a new Throwable with no message. Thrown failures reach
 * shouldReRunOnThrowable, which posts the throwable and disables retry.
 */
package com.fentazo.auctions.svc.job.lot;

import com.fentazo.auctions.event.ConditionReportErrorEvent;
import com.fentazo.auctions.event.ConditionReportSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.ConditionReportResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class ConditionReportRequestJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiServiceAdapter = BaseApplication.getAppInstance().getApiService();
    private String mLotId;

    public ConditionReportRequestJob(String lotId) {
        // Shares the "condition-report" group with SendRequestConditionReportJob, so the queue
        // runs fetching and requesting reports one at a time.
        super(new Params(1000).groupBy("condition-report"));
        mLotId = lotId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        // A null response would throw on the hasError call below and be reported through
        // shouldReRunOnThrowable.
        ConditionReportResponse response = mApiServiceAdapter.conditionReportRequest(mLotId);

        if(response.hasError()) {
            EventBus.getDefault().post(new ConditionReportErrorEvent(new Throwable()));
        }
        else {
            EventBus.getDefault().post(new ConditionReportSuccessEvent(response));
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new ConditionReportErrorEvent(throwable));
        return false;
    }
}
