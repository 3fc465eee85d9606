/*
 * Sends one consignment record to the auctions API from a background job queue and reports the
 * outcome on the default EventBus. onRun makes the call and posts a success event, or an error
 * event built from the server's error message. Any throwable from onRun instead reaches
 * shouldReRunOnThrowable, which posts an error event wrapping it and returns false so the job is
 * not retried.
 */
package com.fentazo.auctions.svc.job.bid;

import com.fentazo.auctions.event.ConsignItemErrorEvent;
import com.fentazo.auctions.event.ConsignItemSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class ConsignItemJob extends BaseJob {
    transient AuctionsApiServiceAdapter apiServiceAdapter = BaseApplication.getAppInstance().getApiService();
    private ConsignmentRecord mConsignmentRecord;

    public ConsignItemJob(ConsignmentRecord consignmentRecord) {
        // Priority 1000; jobs in the "consign-item-bids" group run one at a time, and
        // requireNetwork holds the job until a connection is available.
        super(new Params(1000).groupBy("consign-item-bids").requireNetwork());
        mConsignmentRecord =  consignmentRecord;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        GenericServerResponse consignItem = apiServiceAdapter.consignItem(mConsignmentRecord);
        if(consignItem.hasError()) {
            EventBus.getDefault().post(new ConsignItemErrorEvent(new Exception(consignItem.getError().message)));
            return;
        }
        EventBus.getDefault().post(new ConsignItemSuccessEvent());
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new ConsignItemErrorEvent(throwable));
        return false;
    }

    @Override
    protected void onCancel() {

    }
}
