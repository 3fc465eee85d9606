/*
 * Sends an updated registration entry for one auction, reloads the user profile, then reports the
 * result. The reload runs whatever the server answered. An error in the response is then thrown,
 * so it and any exception from either call both post UpdateAuctionRegistrationErrorEvent. Only a
 * clean response posts UpdateAuctionRegistrationSuccessEvent, and the job is not retried.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.UpdateAuctionRegistrationErrorEvent;
import com.fentazo.auctions.event.UpdateAuctionRegistrationSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.job.bid.RegisterToBidJob;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Updates the user's registration entry for an auction, then refreshes the user data.
 *
 */
public class UpdateRegistrationEntryJob extends BaseJob {

    private static final String TAG = RegisterToBidJob.class.getSimpleName();

    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();
    transient UserController userController = BaseApplication.getAppInstance().getUserController();

    private RegistrationEntry mRequest;

    private String mAuctionId;

    public UpdateRegistrationEntryJob(String auctionId, RegistrationEntry request) {

        // Group "register-to-bid" runs these updates one at a time; no network requirement is set.
        super(new Params(1000).groupBy("register-to-bid"));

        this.mRequest = request;
        this.mAuctionId = auctionId;
    }

    @Override
    public void onAdded() {

    }



    @Override
    public void onRun() throws Throwable {
        LogUtil.LOGD(TAG, "onRun()");

        // The response is only checked after the profile reload below.
        GenericServerResponse serverResponse = apiService.updateRegistrationEntry(mAuctionId, mRequest);

        //refresh user data
        new RefreshUserDetailsJob().refreshUserData();

        // The reload above runs on a new RefreshUserDetailsJob that is called directly, not
        // queued, so no UserProfileRefreshedEvent is posted. Because it runs before this check,
        // the profile is reloaded even when the server reports an error.
        if (serverResponse.hasError()) {
            // Uses the error object's toString() as the message, not its message field.
            throw new Throwable(serverResponse.getError().toString());
        }

        // The success event carries no data; the refreshed profile has already been handed to
        // UserController.
        EventBus.getDefault().post(new UpdateAuctionRegistrationSuccessEvent());

    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        LogUtil.LOGE(TAG, throwable, "Failed to register for auction");
        // Also reached when only the profile reload failed.
        EventBus.getDefault().post(new UpdateAuctionRegistrationErrorEvent(throwable));
        return false;

    }
}
