/*
 * Deletes the bid on one lot of an auction through the API, then posts a DeleteBidResponseEvent
 * and refreshes the user profile. A server-reported error is thrown as a ServerException rather
 * than posted. As a result, both reported and thrown failures end in shouldReRunOnThrowable, which
 * posts a single DeleteBidErrorEvent carrying the auction and lot ids and turns off retries.
 */
package com.fentazo.auctions.svc.job.bid;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.DeleteBidErrorEvent;
import com.fentazo.auctions.event.DeleteBidResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.BidResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class DeleteBidJob extends BaseJob {
    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();
    transient UserController userController = BaseApplication.getAppInstance().getUserController();

    private String mLotId;
    private String mAuctionId;

    public DeleteBidJob(String auctionId, String lotId) {
        super(new Params(1000).groupBy("delete-bid"));
        mLotId = lotId;
        mAuctionId = auctionId;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        BidResponse response = apiService.deleteBid(mAuctionId, mLotId);
        if(response.hasError()) {

            // Throwing here skips both the success event and the profile refresh.
            throw new ServerException(response.getError().message);
        }
        EventBus.getDefault().post(new DeleteBidResponseEvent(mAuctionId, mLotId));
        // Called after the success event is posted, so listeners receive the deletion before the
        // refresh call is made.
        userController.refreshUserProfile();

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        EventBus.getDefault().post(new DeleteBidErrorEvent(throwable, mAuctionId, mLotId));

        return false;
    }

    @Override
    protected void onCancel() {

    }
}
