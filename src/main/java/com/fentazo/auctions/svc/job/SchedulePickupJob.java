/*
 * Submits a consignment for pickup, then updates the customer's data and shipping address, in a
 * background job that waits for network. The consignment carries the notes as its description and
 * an empty image list. A success event follows only after every API call returns. A consignment
 * error in the response, or any thrown exception, ends in a consign error event.
 */
package com.fentazo.auctions.svc.job;

import android.text.TextUtils;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.ConsignItemErrorEvent;
import com.fentazo.auctions.event.ConsignItemSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class SchedulePickupJob extends BaseJob {

    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();
    transient UserController userController = BaseApplication.getAppInstance().getUserController();
    private AddressEntry mAddressEntry;
    private UpdateCustomerRequest mUpdateCustomerRequest;
    private String mNotes;

    public SchedulePickupJob(AddressEntry mAddressEntry, UpdateCustomerRequest mUpdateCustomerRequest, String notes) {
        super(new Params(1000).setGroupId("schedule_pickup_job").requireNetwork());
        this.mUpdateCustomerRequest = mUpdateCustomerRequest;
        this.mAddressEntry = mAddressEntry;
        this.mNotes = notes;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        ConsignmentRecord consignmentRecord = new ConsignmentRecord();
        consignmentRecord.setDescription(mNotes);
        consignmentRecord.setImages(new String[0]);
        GenericServerResponse genericServerResponse = apiService.consignItem(consignmentRecord);
        // A consignment error posts an error event and stops the job. The customer and
        // address updates do not run and no success event follows.
        if (genericServerResponse.hasError()) {
            EventBus.getDefault().post(new ConsignItemErrorEvent(new Throwable(genericServerResponse.getError().message)));
            return;
        }

        // The result of the customer update is not inspected; only an exception thrown from it
        // stops the job before the address step.
        apiService.updateCustomerData(mUpdateCustomerRequest);
        //Update address

        AddressEntry usrAddr = userController.getUserProfile().getShippingAddress();
        // Without a stored shipping address id, the address is typed as home, created as a user
        // address and also registered as the shipping address. Otherwise the existing address is
        // updated in place by its id.
        if (usrAddr == null || TextUtils.isEmpty(usrAddr.getId())) {
            mAddressEntry.setType("home");
            apiService.createUserAddress(mAddressEntry);
            apiService.createShippingAddress(mAddressEntry);
        } else {
            apiService.updateUserAddress(usrAddr.getId(), mAddressEntry);
        }

        EventBus.getDefault().post(new ConsignItemSuccessEvent());
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // The job is never retried, so the consignment is not submitted again when a later step
        // throws.
        EventBus.getDefault().post(new ConsignItemErrorEvent(throwable));
        return false;
    }
}
