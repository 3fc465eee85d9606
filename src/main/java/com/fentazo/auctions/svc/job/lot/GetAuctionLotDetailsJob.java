/*
 * Loads lot details from a URL and posts them, together with that URL, on the default EventBus so
 * subscribers can match the event to their request. If AuthController reports a registered user,
 * the bid entry on the details is replaced before posting with the one UserController holds for
 * the auction and lot ids. Failures post an error event with the URL and are not retried.
 */
package com.fentazo.auctions.svc.job.lot;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.LotDetailsErrorEvent;
import com.fentazo.auctions.event.LotDetailsResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class GetAuctionLotDetailsJob extends BaseJob {
    private static final String TAG = GetAuctionLotDetailsJob.class.getSimpleName();

    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();
    transient UserController userController = BaseApplication.getAppInstance().getUserController();

    private String mUrl;

    public GetAuctionLotDetailsJob(String url) {
        // requireNetwork makes the queue hold the job until a connection is available.
        super(new Params(1000).groupBy("load-lot-details").requireNetwork());

        mUrl = url;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        LogUtil.LOGD(TAG, "onRun()");
        // With a null URL the job ends without posting any event, so a subscriber waiting on this
        // URL receives neither a response nor an error.
        if (mUrl == null) return;

        // If the request throws, the event below is skipped and the throwable goes to
        // shouldReRunOnThrowable.
        AuctionLotDetailEntry lotDetails = apiService.getAuctionLotDetails(mUrl).response;

        // The bid is only looked up for registered users, since it comes from the user's own
        // state.
        if (AuthController.getInstance().isRegistered()) {
            String auctionId = lotDetails.getAuction().getId();
            String lotId = lotDetails.getId();
            //refresh Bid
            lotDetails.setBidEntry(userController.getBidForLotId(auctionId, lotId));
        }

        LotDetailsResponseEvent responseEvent = new LotDetailsResponseEvent(mUrl, lotDetails);
        EventBus.getDefault().post(responseEvent);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        LotDetailsErrorEvent errorEvent = new LotDetailsErrorEvent(throwable, mUrl);
        EventBus.getDefault().post(errorEvent);
        return false;
    }
}
