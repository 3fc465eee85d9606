/*
 * Updates the spending limit for an auction through the API and posts a response or error event on
 * the default EventBus, each carrying the auction id. Before sending, onRun turns a missing, empty
 * or zero limit into null, and the entry is built from that value. Server-reported errors post the
 * error event directly. Thrown ones reach shouldReRunOnThrowable, which posts the event with the
 * throwable and disables retries.
 */
package com.fentazo.auctions.svc.job.bid;

import android.text.TextUtils;

import com.fentazo.auctions.event.UpdateMaxSpendableErrorEvent;
import com.fentazo.auctions.event.UpdateMaxSpendableResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.MaxSpendableEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class UpdateMaxSpendableJob extends BaseJob {
    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();
    private String mMaxSpendable;
    private String mAuctionId;

    public UpdateMaxSpendableJob(String auctionID, String maxSpendable) {
        super(new Params(1000).groupBy("update-max-spendable"));
        mMaxSpendable = maxSpendable;
        mAuctionId = auctionID;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // Publish a null max spendable when it is empty or zero
        if(mMaxSpendable == null || TextUtils.isEmpty(mMaxSpendable) || Float.valueOf(mMaxSpendable) == 0.0f)
            mMaxSpendable = null;

        // For example, "0" and "0.00" both parse to 0.0f and become null, while "250.50" is sent
        // unchanged. A non-numeric string makes Float.valueOf throw NumberFormatException, which
        // ends in the thrown-error path.
        MaxSpendableEntry spendableEntry = new MaxSpendableEntry(mMaxSpendable);
        if(apiService.updateMaxSpendable(mAuctionId, spendableEntry).hasError()) {

            EventBus.getDefault().post(new UpdateMaxSpendableErrorEvent(mAuctionId));
            return;
        }
        EventBus.getDefault().post(new UpdateMaxSpendableResponseEvent(mAuctionId));
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        EventBus.getDefault().post(new UpdateMaxSpendableErrorEvent(throwable, mAuctionId));
        return false;
    }

    @Override
    protected void onCancel() {

    }
}
