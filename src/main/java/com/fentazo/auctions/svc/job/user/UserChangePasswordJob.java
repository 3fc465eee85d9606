/*
 * Background job that sends a change-password request through the API adapter and reports the
 * outcome on the default EventBus. The caller builds the request object, and the job holds it
 * until the queue calls onRun. A reply flagged with an error posts an error event. Any throwable
 * from the call becomes the same error event in shouldReRunOnThrowable, which also stops retries.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.event.UserChangePasswordErrorEvent;
import com.fentazo.auctions.event.UserChangePasswordSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class UserChangePasswordJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiServiceAdapter = BaseApplication.getAppInstance().getApiService();
    private UserChangePasswordRequest mChangePasswordUserRequest;

    public UserChangePasswordJob(UserChangePasswordRequest changePasswordRequest) {
        // Priority 1000. Jobs that share this group id run one at a time, so repeated submissions
        // are processed in order rather than concurrently.
        super(new Params(1000).groupBy("user-change-password"));
        mChangePasswordUserRequest = changePasswordRequest;

    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        if (mApiServiceAdapter.changePassword(mChangePasswordUserRequest).hasError()) {
            // The posted Throwable carries no message, so subscribers learn only that the reply
            // reported an error.
            EventBus.getDefault().post(new UserChangePasswordErrorEvent(new Throwable()));
            return;
        }

        EventBus.getDefault().post(new UserChangePasswordSuccessEvent());
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        EventBus.getDefault().post(new UserChangePasswordErrorEvent(throwable));
        return false;
    }

    /**
     * Carries the uid and the current and new secrets to changePassword as one object. It has no
     * setters, so the values are fixed at construction.
     */
    public static class UserChangePasswordRequest {
        private String uid;
        private String secret;
        private String new_secret;

        public UserChangePasswordRequest(String uid, String secret, String newSecret) {
            this.uid = uid;
            this.secret = secret;
            this.new_secret = newSecret;
        }
    }
}
