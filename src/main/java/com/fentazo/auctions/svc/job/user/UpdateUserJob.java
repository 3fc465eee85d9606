/*
 * Sends one UpdateCustomerRequest to the server and posts UpdateUserSuccessEvent when the response
 * has no error. An error in the response is thrown as a Throwable carrying its message. That
 * throw, like any exception from the call, posts UpdateUserFailedEvent and the job is not retried.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.event.UpdateUserFailedEvent;
import com.fentazo.auctions.event.UpdateUserSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * User update job. Passed in user data
 *
 */
public class UpdateUserJob extends BaseJob {

    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();

    private UpdateCustomerRequest mRequest;

    public UpdateUserJob(UpdateCustomerRequest request) {

        // Group "update-user-job" runs user updates one at a time; no network requirement is set.
        super(new Params(1000).groupBy("update-user-job"));

        mRequest = request;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        GenericServerResponse serverResponse = apiService.updateCustomerData(mRequest);

        // Throwing, rather than posting here, sends server errors through the same
        // shouldReRunOnThrowable path as exceptions.
        if (serverResponse.hasError()) {
            throw new Throwable(serverResponse.getError().message);
        }

        // Carries no data.
        EventBus.getDefault().post(new UpdateUserSuccessEvent());
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        EventBus.getDefault().post(new UpdateUserFailedEvent(throwable));
        // False means a failed update is not sent again.
        return false;
    }
}
