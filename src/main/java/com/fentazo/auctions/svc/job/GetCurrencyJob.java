/*
 * Fetches currency data in a background job that waits for network, then posts either a success
 * event with the response or an error event with the throwable.
 */
package com.fentazo.auctions.svc.job;

import com.fentazo.auctions.event.GetCurrencyErrorEvent;
import com.fentazo.auctions.event.GetCurrencySuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.node.CurrencyResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class GetCurrencyJob extends BaseJob {

    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();

    public GetCurrencyJob() {
        super(new Params(1000).setGroupId("get_currency_job").requireNetwork());
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        CurrencyResponse resp = apiService.getCurrency();
        // A response that carries an error is turned into a thrown exception, so it ends in the
        // same error event as a network failure; concatenating with "" turns a null message into
        // the text "null" instead of failing.
        if (resp.getError() != null) {
            throw new RuntimeException("" + resp.getError().message);
        } else {
            EventBus.getDefault().post(new GetCurrencySuccessEvent(resp));
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetCurrencyErrorEvent(throwable));
        return false;
    }
}
