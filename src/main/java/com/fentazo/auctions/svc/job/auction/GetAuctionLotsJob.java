/*
 * Queries a page of auction lots, marks each lot with the user's own bid, and posts the lots with
 * the query info on the default EventBus. The API call runs first; the bid lookup through
 * UserController happens only when AuthController reports a registered user, and it changes the
 * lot objects in place before they are posted. The request URL goes out with both success and
 * error events so subscribers can tell concurrent queries apart.
 */
package com.fentazo.auctions.svc.job.auction;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.LotQueryErrorEvent;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionLotsResponse;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.Collection;

public class GetAuctionLotsJob extends BaseJob {

    private final static String TAG = GetAuctionLotsJob.class.getSimpleName();

    private static final boolean DEBUG_PERF = false;

    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();

    transient UserController userController = BaseApplication.getAppInstance().getUserController();

    private String mUrl;
    /**
     * Forwarded unchanged to getAuctionLots as its second argument.
     */
    private boolean mUseSession = false;

    public GetAuctionLotsJob(String url, boolean useSession) {
        super(new Params(1000).setGroupId("query-auction-lots").requireNetwork());
        mUrl = url;
        mUseSession = useSession;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        AuctionLotsResponse response = apiService.getAuctionLots(mUrl, mUseSession);

        Collection<AuctionLotSummaryEntry> summaries = response.result_page;
        // attach the user's own bids to the lots
        if (AuthController.getInstance().isRegistered()) {
            for (AuctionLotSummaryEntry a : summaries) {
                String auctionId = a.getAuction().getId();
                // The lookup is keyed on both the auction id and the lot id; a lot with no bid
                // keeps whatever bid entry it already had.
                BidEntry bidEntry = userController.getBidForLotId(auctionId, a.getId());

                if (bidEntry != null) {
                    a.setBidEntry(bidEntry);
                }
            }

        }

        EventBus.getDefault().post(new LotQueryResponseEvent(mUrl, summaries, response.query_info));
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Errors are logged here as well as posted, because returning false means the job is not
        // retried.
        LogUtil.LOGE(TAG, throwable, "Error querying lots");
        EventBus.getDefault().post(new LotQueryErrorEvent(throwable, mUrl));
        return false;
    }

    @Override
    protected void onCancel() {

    }

}
