/*
 * Creates or replaces the user's home address, then reloads the user profile. onRun reads the
 * current profile from UserController. If that profile has a home address, the new entry is sent
 * as an update to that address's id; otherwise it is sent as a new address. The entry the server
 * returns replaces mAddressEntry, refreshUserData from BaseUserJob reloads and caches the profile,
 * and AddAddressSuccessEvent carries the returned entry. Any throwable posts AddAddressFailedEvent
 * and the job is not retried.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.AddAddressFailedEvent;
import com.fentazo.auctions.event.AddAddressSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.bid.RegisterToBidJob;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class AddShippingAddressJob extends BaseUserJob {

    /**
     * These transient fields shadow the same-named fields of BaseUserJob; refreshUserData,
     * declared in the base class, uses the base-class copies.
     */
    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance()
            .getApiService();

    transient UserController userController = BaseApplication.getAppInstance()
            .getUserController();

    private static final String TAG = RegisterToBidJob.class.getSimpleName();

    private AddressEntry mAddressEntry;

    public AddShippingAddressJob(AddressEntry addressEntry) {
        // Unlike the search jobs, no network requirement is set here.
        super(new Params(1000).groupBy("add-shipping_address"));
        mAddressEntry = addressEntry;
    }

    @Override
    public void onAdded() {

    }



    @Override
    public void onRun() throws Throwable {
        LogUtil.LOGD(TAG, "onRun()");

        CustomerDetailRecord customer = userController.getUserProfile();
        // Stays null when there is no profile or the profile has no home address; both cases take
        // the create path.
        AddressEntry existingAddress = null;

        if (customer != null) {
            existingAddress = customer.getHomeAddress();
        }

        if (existingAddress != null) {
            // The returned entry, not the one passed in, is what later goes into the success
            // event.
            mAddressEntry = apiService.updateUserAddress(existingAddress.getId(), mAddressEntry);
        } else {
            mAddressEntry = apiService.createUserAddress(mAddressEntry);
        }


        //update user profile
        refreshUserData();

        // Posted after refreshUserData has handed the new profile to UserController, so
        // subscribers can read the updated address from there.
        EventBus.getDefault().post(new AddAddressSuccessEvent(mAddressEntry));

    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        LogUtil.LOGE(TAG, throwable, "Failed to register for creditCard");
        // A failed refresh also lands here, even if the address call itself succeeded.
        EventBus.getDefault().post(new AddAddressFailedEvent(throwable));
        return false;
    }
}
