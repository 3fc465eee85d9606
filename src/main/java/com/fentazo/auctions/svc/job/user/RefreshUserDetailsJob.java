/*
 * Reloads the current user's profile through refreshUserData and posts it as a sticky
 * UserProfileRefreshedEvent. A null result is turned into a throwable, so that case and any
 * request failure both post UserProfileRefreshErrorEvent, with no retry.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.event.UserProfileRefreshErrorEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class RefreshUserDetailsJob extends BaseUserJob {

    private static final String TAG = "RefreshUserDetailsJob";

    public RefreshUserDetailsJob() {
        // Priority 100 is lower than the 1000 used by the other jobs here; the job needs network
        // and runs in its own group.
        super(new Params(100).groupBy("refresh-user-details").requireNetwork());
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        LogUtil.LOGD(TAG, "onRun()");

        CustomerDetailRecord record = refreshUserData();

        if (record == null) {
            // A null record means the response was null; throwing sends it through
            // shouldReRunOnThrowable like any other failure.
            throw new Throwable("User data update failed");
        }

        // Sticky, so a subscriber that registers later still gets the last refreshed profile.
        EventBus.getDefault().postSticky(new UserProfileRefreshedEvent(record));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new UserProfileRefreshErrorEvent(throwable));
        return false;
    }


}
