package com.fentazo.auctions.controller;

import android.support.annotation.Nullable;

import com.fentazo.auctions.event.LotDetailsErrorEvent;
import com.fentazo.auctions.event.LotDetailsResponseEvent;
import com.fentazo.auctions.event.LotQueryErrorEvent;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.event.WatchItemFailedEvent;
import com.fentazo.auctions.event.WatchItemSuccessEvent;
import com.fentazo.auctions.svc.job.ConfirmNdaJob;
import com.fentazo.auctions.svc.job.GetDocumentUrlJob;
import com.fentazo.auctions.svc.job.auction.GetAuctionLotsJob;
import com.fentazo.auctions.svc.job.lot.GetAuctionLotDetailsJob;
import com.fentazo.auctions.svc.job.lot.GetLotCommentsJob;
import com.fentazo.auctions.svc.job.lot.PostLotCommentJob;
import com.fentazo.auctions.svc.job.lot.WatchItemJob;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static com.fentazo.auctions.util.LogUtil.LOGD;

/**
 * Drops duplicate lot requests while one is in flight. Keys are cleared by response or error
 * events. Unlike the other controllers, it can unregister from the bus through cleanup.
 */
public class LotController {

    private static final String TAG = "LotController";

    private JobManager mJobManager;
    private Set<String> mPendingSummaryQueries;
    private Set<String> mPendingDetailQueries;
    /**
     * A single flag covers every watch and unwatch, so while any one is pending, calls for other
     * items are dropped too.
     */
    private boolean mIsWatchQueryPending;

    public LotController(JobManager jobManager) {
        mJobManager = jobManager;
        mPendingDetailQueries = Collections.synchronizedSet(new HashSet<String>());
        mPendingSummaryQueries = Collections.synchronizedSet(new HashSet<String>());
        EventBus.getDefault().register(this);
    }

    public void cleanup() {
        EventBus.getDefault().unregister(this);
    }

    private void logPendingDetailQueries() {
        LOGD(TAG, "PendingDetailQueries:");
        for (String pendingDetailQuery : mPendingDetailQueries) {
            LOGD(TAG, " -- %s", pendingDetailQuery);
        }
    }

    /**
     * Only checks detail requests; summary requests are not consulted.
     */
    public boolean isRequestPending(String requestTag) {
        return mPendingDetailQueries.contains(requestTag);
    }

    public void loadLotDetails(String requestUrl) {
        LOGD(TAG, "loadLotDetails()");
        if (mPendingDetailQueries.contains(requestUrl)) {
            return;
        }
        mPendingDetailQueries.add(requestUrl);
        mJobManager.addJobInBackground(new GetAuctionLotDetailsJob(requestUrl));
    }

    public void loadLotComments(String auctionId, String lotId) {
        LOGD(TAG, "loadLotComments()");
        // Always requests from "0" and is not deduplicated.
        GetLotCommentsJob getLotCommentsJob = new GetLotCommentsJob(auctionId, lotId, "0");
        mJobManager.addJobInBackground(getLotCommentsJob);
    }

    public void postLotComment(String auctionId, @Nullable String lotId, String commentText,
                               @Nullable String parentId, @Nullable String repliedToId, boolean isAnonymousPosting) {
        LOGD(TAG, "postLotComment");
        PostLotCommentJob postLotCommentJob = new PostLotCommentJob(auctionId, lotId, commentText,
                parentId, repliedToId, isAnonymousPosting);
        mJobManager.addJobInBackground(postLotCommentJob);
    }

    /**
     * Uses onEvent rather than onEventMainThread, so it runs on the thread that posted the event,
     * not necessarily the main thread.
     */
    public void onEvent(LotDetailsResponseEvent event) {
        LOGD(TAG, "(%s) DetailsResponse", event.getUrl());
        mPendingDetailQueries.remove(event.getUrl());
    }

    public void onEvent(LotDetailsErrorEvent event) {
        LOGD(TAG, "(%s) ErrorResponse", event.getUrl());
        mPendingDetailQueries.remove(event.getUrl());
    }

    /**
     * A null auctionId is ignored and nothing is queued.
     */
    public void getLots(String auctionId, boolean showAll) {
        if (!mPendingSummaryQueries.contains(auctionId) && auctionId != null) {
            mPendingSummaryQueries.add(auctionId);
            mJobManager.addJobInBackground(new GetAuctionLotsJob(auctionId, showAll));
        }
    }

    public void signNda(String requestUrl) {
        mJobManager.addJobInBackground(new ConfirmNdaJob(requestUrl));
    }

    public void getDocumentUrl(String documentId) {
        mJobManager.addJobInBackground(new GetDocumentUrlJob(documentId));
    }

    /**
     * On the posting thread, as the answer goes out: it reaches only the lists that listen then,
     * so a list that asks for the same url later sends its own request.
     */
    public void onEvent(LotQueryResponseEvent event) {
        LOGD(TAG, "(%s) LotsResponse", event.getRequestUrl());
        // Removes by the event's request url. That url has to equal the auctionId key added in
        // getLots for the key to clear.
        mPendingSummaryQueries.remove(event.getRequestUrl());
    }

    public void onEventMainThread(LotQueryErrorEvent event) {

        LOGD(TAG, "(%s) ErrorResponse", event.getUrl());
        mPendingSummaryQueries.remove(event.getUrl());
    }

    /**
     * A null item returns before the flag is touched, so it never blocks later calls.
     */
    public void watchItem(AuctionLotSummaryEntry item) {
        if (item == null) {
            return;
        }
        if (mIsWatchQueryPending) {
            return;
        }
        mIsWatchQueryPending = true;
        mJobManager.addJobInBackground(new WatchItemJob(true, item));
    }

    public void unwatchItem(AuctionLotSummaryEntry item) {
        if (item == null) {
            return;
        }
        if (mIsWatchQueryPending) {
            return;
        }
        mIsWatchQueryPending = true;
        mJobManager.addJobInBackground(new WatchItemJob(false, item));
    }

    public void watchItem(AuctionLotSummaryEntry item, int linkedSecondaryItemId) {
        if (item == null) {
            return;
        }
        if (mIsWatchQueryPending) {
            return;
        }
        mIsWatchQueryPending = true;
        mJobManager.addJobInBackground(new WatchItemJob(true, item, linkedSecondaryItemId));
    }

    public void unwatchItem(AuctionLotSummaryEntry item, int linkedSecondaryItemId) {
        if (item == null) {
            return;
        }
        if (mIsWatchQueryPending) {
            return;
        }
        mIsWatchQueryPending = true;
        mJobManager.addJobInBackground(new WatchItemJob(false, item, linkedSecondaryItemId));
    }

    /**
     * Success and failure both clear the flag, allowing the next watch request.
     */
    public void onEventMainThread(WatchItemSuccessEvent event) {
        LOGD(TAG, "(%s) WatchItemSuccessResponse", event.getWatchUrl());
        mIsWatchQueryPending = false;
    }

    public void onEventMainThread(WatchItemFailedEvent event) {
        LOGD(TAG, "(%s) WatchItemErrorResponse", event.getWatchUrl());
        mIsWatchQueryPending = false;
    }
}
