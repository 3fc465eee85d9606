/*
 * Sends the NDA confirmation for one lot through the shared API adapter in a background job. It
 * then reports the outcome on the default EventBus: a success event when the call returns, or an
 * error event carrying the throwable.
 */
package com.fentazo.auctions.svc.job;

import com.fentazo.auctions.event.ConfirmNdaErrorEvent;
import com.fentazo.auctions.event.ConfirmNdaSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class ConfirmNdaJob extends BaseJob {

    private String mLotId;
    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();

    public ConfirmNdaJob(String lotId) {
        super(new Params(1000).groupBy("nda-confirmation"));
        this.mLotId = lotId;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        apiService.confirmNda(mLotId);
        EventBus.getDefault().post(new ConfirmNdaSuccessEvent());
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Any throwable is reported here and the job is not retried, so each failure yields one
        // error event.
        EventBus.getDefault().post(new ConfirmNdaErrorEvent(throwable));
        return false;
    }
}
