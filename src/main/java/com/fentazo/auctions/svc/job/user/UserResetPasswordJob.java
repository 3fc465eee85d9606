/*
 * Queued job that asks the API adapter to reset a user's password, identified only by uid, and
 * posts a success or error event on the default EventBus. An error flag in the reply and a
 * throwable raised during the call both end in UserResetPasswordErrorEvent. shouldReRunOnThrowable
 * returns false, so the queue never retries.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.event.UserResetPasswordErrorEvent;
import com.fentazo.auctions.event.UserResetPasswordSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class UserResetPasswordJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiServiceAdapter = BaseApplication.getAppInstance().getApiService();
    private UserResetPasswordRequest mUserResetPasswordRequest;

    public UserResetPasswordJob(UserResetPasswordRequest request) {
        // Jobs in the same group run one at a time, at priority 1000.
        super(new Params(1000).groupBy("user-reset-password"));
        mUserResetPasswordRequest = request;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        if (mApiServiceAdapter.resetPassword(mUserResetPasswordRequest).hasError()) {
            // The error event here carries an empty Throwable, unlike the throwable path below,
            // which passes the real cause.
            EventBus.getDefault().post(new UserResetPasswordErrorEvent(new Throwable()));
            return;
        }

        EventBus.getDefault().post(new UserResetPasswordSuccessEvent());
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        EventBus.getDefault().post(new UserResetPasswordErrorEvent(throwable));
        return false;
    }

    public static class UserResetPasswordRequest {
        private String uid;

        public UserResetPasswordRequest(String uid) {
            this.uid = uid;
        }
    }
}
