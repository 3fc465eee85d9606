/*
 * Queues auction-list, single-auction and join-room jobs on a JobManager, and drops any request
 * whose key is already in flight. Each kind of request has its own set of pending keys. A key is
 * added when its job is queued and removed by the matching response or error event. The
 * constructor's EventBus registration delivers those events on the main thread. Until that event
 * arrives, a repeat call with the same key returns without queuing anything.
 */
package com.fentazo.auctions.controller;

import android.content.Context;

import com.fentazo.auctions.event.AuctionRequestErrorEvent;
import com.fentazo.auctions.event.AuctionResponseEvent;
import com.fentazo.auctions.event.GetAuctionsErrorEvent;
import com.fentazo.auctions.event.GetAuctionsResponseEvent;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.job.auction.GetAuctionJob;
import com.fentazo.auctions.svc.job.auction.GetAuctionsJob;
import com.fentazo.auctions.svc.job.live.JoinRoomJob;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AuctionController {

    private static final String EMPTY_QUERY = "empty_query";

    private JobManager mJobManager;
    /**
     * Keys here are the raw query strings, and all three getAuctions overloads share this set. A
     * query already pending with one filter therefore blocks the same query with a different
     * filter.
     */
    private Set<String> mAuctionsQueries;
    /**
     * Shared by getAuction and getAuctionDetails. A details request for an id whose plain fetch is
     * still pending is dropped, and the reverse is also true.
     */
    private Set<String> mAuctionIds;
    private Set<String> mJoinAuctionRoomIds;

    public AuctionController(JobManager jobManager) {
        mJobManager = jobManager;
        mAuctionsQueries = new HashSet<>();
        mAuctionIds = new HashSet<>();
        mJoinAuctionRoomIds = new HashSet<>();
        EventBus.getDefault().register(this);
    }

    public void getAuctions(String queryString) {
        if (mAuctionsQueries.contains(queryString)) {
            return;
        }
        mAuctionsQueries.add(queryString);
        mJobManager.addJobInBackground(new GetAuctionsJob(queryString));
    }

    public void getAuctions(String queryString, GetAuctionsJob.IsRegistered isRegisteredFilter) {
        if (mAuctionsQueries.contains(queryString)) {
            return;
        }
        mAuctionsQueries.add(queryString);
        mJobManager.addJobInBackground(new GetAuctionsJob(queryString, isRegisteredFilter));
    }

    public void getAuctions(String queryString, GetAuctionsJob.HasBids hasBidsFilter) {
        if (mAuctionsQueries.contains(queryString)) {
            return;
        }
        mAuctionsQueries.add(queryString);
        mJobManager.addJobInBackground(new GetAuctionsJob(queryString, hasBidsFilter));
    }

    public void getAuction(String auctionId) {
        if (mAuctionIds.contains(auctionId)) {
            return;
        }
        mAuctionIds.add(auctionId);
        mJobManager.addJobInBackground(new GetAuctionJob(auctionId));
    }

    public void getAuctionDetails(String auctionId) {
        if (mAuctionIds.contains(auctionId)) {
            return;
        }
        mAuctionIds.add(auctionId);
        mJobManager.addJobInBackground(new GetAuctionJob(auctionId, true));
    }

    public void joinAuctionRoom(Context context, AuctionSummaryEntry auction) {
        // This is tracked before the duplicate check, so every call is counted even when no job is
        // queued.
        AnalyticsUtils.getInstance().trackEvent("App", "UserEvent", "Join Room", null);

        if (mJoinAuctionRoomIds.contains(auction.getId())) {
            return;
        }
        mJoinAuctionRoomIds.add(auction.getId());
        mJobManager.addJobInBackground(new JoinRoomJob(auction, context));
    }

    public void onEventMainThread(GetAuctionsResponseEvent event) {
        // Removes by the event's url. That url has to equal the queryString passed to getAuctions,
        // or the query stays blocked.
        mAuctionsQueries.remove(event.url);
    }

    public void onEventMainThread(GetAuctionsErrorEvent event) {
        mAuctionsQueries.remove(event.url);
    }

    public void onEventMainThread(AuctionResponseEvent event) {
        // The id comes from the returned auction, while the error path uses the event's auctionId.
        // Both must match the id added in getAuction or getAuctionDetails for the key to clear.
        mAuctionIds.remove(event.auction.getId());
    }

    public void onEventMainThread(AuctionRequestErrorEvent event) {
        mAuctionIds.remove(event.auctionId);
    }

    public void onEventMainThread(LiveSales.JoinRoomResponseEvent event) {
        mJoinAuctionRoomIds.remove(event.getAuction().getId());
    }

    public void onEventMainThread(LiveSales.JoinRoomErrorEvent event) {
        mJoinAuctionRoomIds.remove(event.getAuction().getId());
    }

    /**
     * Joins entries as key=value pairs separated by '&', in the map's iteration order. For
     * example, a map iterating q=art then page=2 gives "q=art&page=2". A null map gives
     * EMPTY_QUERY.
     */
    private String queryMapToString(Map<String, String> queryMap) {
        if (queryMap == null) {
            return EMPTY_QUERY;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : queryMap.entrySet()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append('&');
            }
            stringBuilder.append(entry.getKey());
            stringBuilder.append('=');
            stringBuilder.append(entry.getValue());
        }
        return stringBuilder.toString();
    }
}
