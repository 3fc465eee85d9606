/*
 * Loads a list of auctions, optionally filtered by registration or by bids, and posts it with the
 * query info on the default EventBus. Each constructor sets at most one filter; onRun appends it
 * to the URL as a query parameter, makes one paged request and copies the result page into a fresh
 * list. Events carry the unfiltered URL so subscribers can match them to the job they queued.
 */
package com.fentazo.auctions.svc.job.auction;

import com.fentazo.auctions.event.GetAuctionsErrorEvent;
import com.fentazo.auctions.event.GetAuctionsResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.UpcomingAuctionsResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GetAuctionsJob extends BaseJob {

    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();

    /**
     * Values of the is_registered filter; toString gives the parameter text, e.g. SOMETIMES
     * becomes "sometimes" and NEWER becomes "never".
     */
    public enum IsRegistered {
        ALWAYS,
        SOMETIMES,
        NEWER;

        @Override
        public String toString() {
            return this == NEWER ? "never" : name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * Value of the has_bids filter; ALWAYS is sent as "always".
     */
    public enum HasBids {
        ALWAYS;

        @Override
        public String toString() {
            return name().toLowerCase();
        }
    }

    private String mUrl;
    private IsRegistered mIsRegistered = null;
    private HasBids hasBids = null;

    public GetAuctionsJob() {
        super(new Params(1000).setGroupId("query-bid_auctions").requireNetwork());
        // With no argument the job queries the upcoming auctions URL with no filter.
        this.mUrl = AuctionsApiURLs.getUpcomingAuctionsURL();
    }

    public GetAuctionsJob(String url) {
        super(new Params(1000).setGroupId("query-bid_auctions").requireNetwork());
        this.mUrl = url;
    }

    public GetAuctionsJob(String url, IsRegistered isRegistered) {
        super(new Params(1000).setGroupId("query-bid_auctions").requireNetwork());
        this.mUrl = url;
        this.mIsRegistered = isRegistered;
    }

    public GetAuctionsJob(String url, HasBids hasBids) {
        super(new Params(1000).setGroupId("query-bid_auctions").requireNetwork());
        this.mUrl = url;
        this.hasBids = hasBids;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        List<AuctionSummaryEntry> auctions = new ArrayList<AuctionSummaryEntry>();

        String url = mUrl;
        if (mIsRegistered != null) {
            // For example, IsRegistered.ALWAYS adds the is_registered parameter with the value
            // "always" to the base URL.
            url = new AuctionsApiUrlParamBuilder(mUrl).addParameter("is_registered", mIsRegistered.toString()).build();
        }
        if (hasBids != null) {
            url = new AuctionsApiUrlParamBuilder(mUrl).addParameter("has_bids", hasBids.toString()).build();
        }
        UpcomingAuctionsResponse response = apiService.getAuctions(url, true);

        // A missing result page yields an empty list rather than null in the event.
        if (response.result_page != null) {
            auctions.addAll(response.result_page);
        }

        // mUrl, not the filtered url, is passed so the event matches the URL the caller supplied.
        EventBus.getDefault().post(new GetAuctionsResponseEvent(auctions, response.query_info, mUrl));
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetAuctionsErrorEvent(throwable, mUrl));
        return false;
    }

    @Override
    protected void onCancel() {

    }

}
