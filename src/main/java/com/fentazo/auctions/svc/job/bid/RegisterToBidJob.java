/*
 * Registers the user to bid in an auction by running a fixed sequence of API calls from one queued
 * job. It updates customer data, saves the shipping address, creates a billing address when one is
 * supplied, and then registers with the card, spending limit and pickup location. An error in the
 * final registration response is thrown, so shouldReRunOnThrowable logs it, posts
 * AuctionRegistrationFailedEvent and disables retries. Success posts
 * AuctionRegistrationSuccessEvent with the auction id.
 */
package com.fentazo.auctions.svc.job.bid;

import android.text.TextUtils;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.AuctionRegistrationFailedEvent;
import com.fentazo.auctions.event.AuctionRegistrationSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.AuctionRegistrationRequest;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.RegisterToBidRequest;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class RegisterToBidJob extends BaseJob {

    private final static String TAG = RegisterToBidJob.class.getSimpleName();
    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();
    private AuctionRegistrationRequest mRequest;
    transient UserController userController = BaseApplication.getAppInstance().getUserController();

    public RegisterToBidJob(AuctionRegistrationRequest request) {
        super(new Params(1000).groupBy("register-to-bid"));
        mRequest = request;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        LogUtil.LOGD(TAG, "onRun()");
        apiService.updateCustomerData(mRequest.updateCustomerRequest);
        // The stored profile decides the address call: a saved address with a non-empty id is
        // updated in place, otherwise the same request data is sent to both create calls.
        AddressEntry userAddress = userController.getUserProfile().getShippingAddress();
        if (userAddress != null && !TextUtils.isEmpty(userAddress.getId())) {
            apiService.updateUserAddress(userAddress.getId(), mRequest.shippingAddress);
        } else {
            apiService.createUserAddress(mRequest.shippingAddress);
            apiService.createShippingAddress(mRequest.shippingAddress);
        }
        // The billing address is only created when supplied and is never updated by this job.
        if (mRequest.billingAddress != null)
            apiService.createBillingAddress(mRequest.billingAddress);

        RegisterToBidRequest registerToBidRequest = new RegisterToBidRequest();
        registerToBidRequest.credit_card_id = mRequest.creditCardId;
        registerToBidRequest.max_spendable = mRequest.spendingLimit;
        registerToBidRequest.pickup_location = mRequest.pickup_location;
        GenericServerResponse response = apiService.registerForAuction(mRequest.auctionId, registerToBidRequest);
        // A null response counts as success, and the earlier calls' return values are not
        // inspected, so only an error here or an exception from any call stops the success event.
        if (response != null && response.hasError()) {
            throw new Throwable(response.getError().toString());
        }
        EventBus.getDefault().post(new AuctionRegistrationSuccessEvent(mRequest.auctionId));
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        LogUtil.LOGE(TAG, throwable, "Failed to register for auction");
        EventBus.getDefault().post(new AuctionRegistrationFailedEvent(throwable, mRequest.auctionId));
        return false;
    }

    @Override
    protected void onCancel() {

    }
}
