/*
 * Loads one auction's details, either by id or by a full URL, and posts the response body as an
 * AuctionResponseEvent. Each constructor sets the other field to null, and onRun checks mUrl for
 * null to choose between the two API calls.
 */
package com.fentazo.auctions.svc.job.auction;

import com.fentazo.auctions.event.AuctionRequestErrorEvent;
import com.fentazo.auctions.event.AuctionResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuctionDetailResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class GetAuctionJob extends BaseJob {

    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();

    private final String mAuctionId;
    private final String mUrl;

    public GetAuctionJob(String auction_id) {
        super(new Params(1000).setGroupId("query-get-auction").requireNetwork());
        mAuctionId = auction_id;
        mUrl = null;
    }

    /**
     * The boolean only separates this constructor from the id one, since both take a single
     * String; its value is ignored.
     */
    public GetAuctionJob(String url, boolean unused) {
        super(new Params(1000).setGroupId("query-get-auction").requireNetwork());
        mAuctionId = null;
        mUrl = url;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        AuctionDetailResponse response = mUrl == null ?
                apiService.getAuction(mAuctionId) : apiService.getAuctionDetails(mUrl);
        EventBus.getDefault().post(new AuctionResponseEvent(response.response));
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // mAuctionId is null for jobs built from a URL, so the error event then carries no id.
        EventBus.getDefault().post(new AuctionRequestErrorEvent(throwable, mAuctionId));
        return false;
    }

    @Override
    protected void onCancel() {

    }

}
