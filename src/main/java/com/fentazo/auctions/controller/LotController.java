/*
 * Queues lot detail, lot list, comment, watch, NDA and document jobs on a JobManager, and
 * suppresses duplicates for details, lists and watch changes. Detail and list requests are keyed
 * by url in synchronized sets. A key is added before queuing and removed by the response or error
 * event for that url. Watch changes share one boolean flag instead. The constructor registers for
 * EventBus delivery and cleanup unregisters; after cleanup, no event clears a pending key.
 */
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

public class LotController {

    private static final String TAG = "LotController";

    private JobManager mJobManager;
    private Set<String> mPendingSummaryQueries;
    private Set<String> mPendingDetailQueries;
    /**
     * One flag covers every item. While any watch or unwatch job is pending, all four watch
     * methods return early for any item, until WatchItemSuccessEvent or WatchItemFailedEvent
     * clears the flag.
     */
    private boolean mIsWatchQueryPending;

    public LotController(JobManager jobManager) {
        mJobManager = jobManager;
        // Synchronized because the onEvent handlers run on the thread that posts the event rather
        // than the main thread. Callers meanwhile add keys from their own thread.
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

    public boolean isRequestPending(String requestTag) {
        // Reports only detail requests; a pending lot-list url does not show up here.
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

    public void loadLotComments(String lotId, String pageSize) {
        LOGD(TAG, "loadLotComments()");
        // Always asks for the first page, "0", and is not deduplicated, so each call queues a job.
        GetLotCommentsJob getLotCommentsJob = new GetLotCommentsJob(lotId, pageSize, "0");
        mJobManager.addJobInBackground(getLotCommentsJob);
    }

    public void postLotComment(String lotId, @Nullable String commentId, String content,
                               @Nullable String name, @Nullable String email, boolean isEdit) {
        LOGD(TAG, "postLotComment");
        PostLotCommentJob postLotCommentJob = new PostLotCommentJob(lotId, commentId, content,
                name, email, isEdit);
        mJobManager.addJobInBackground(postLotCommentJob);
    }

    public void onEvent(LotDetailsResponseEvent event) {
        LOGD(TAG, "(%s) DetailsResponse", event.getUrl());
        // The url in the event must equal the requestUrl passed to loadLotDetails. Otherwise that
        // url stays pending and later loads of it are skipped.
        mPendingDetailQueries.remove(event.getUrl());
    }

    public void onEvent(LotDetailsErrorEvent event) {
        LOGD(TAG, "(%s) ErrorResponse", event.getUrl());
        mPendingDetailQueries.remove(event.getUrl());
    }

    /**
     * A null lotsUrl is ignored and nothing is queued.
     */
    public void getLots(String lotsUrl, boolean useSession) {
        // Example: two calls with the same url before a response queue only one GetAuctionLotsJob.
        // The useSession value of the second call is discarded.
        if (!mPendingSummaryQueries.contains(lotsUrl) && lotsUrl != null) {
            mPendingSummaryQueries.add(lotsUrl);
            mJobManager.addJobInBackground(new GetAuctionLotsJob(lotsUrl, useSession));
        }
    }

    public void signNda(String lotId) {
        // Not tracked, so repeated calls each queue a ConfirmNdaJob for the lot.
        mJobManager.addJobInBackground(new ConfirmNdaJob(lotId));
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
        // Removes by the event's request url. That url has to equal the lotsUrl key added in
        // getLots for the key to clear.
        mPendingSummaryQueries.remove(event.getRequestUrl());
    }

    public void onEventMainThread(LotQueryErrorEvent event) {

        LOGD(TAG, "(%s) ErrorResponse", event.getUrl());
        // Uses the event's url, which must match the lotsUrl key from getLots for a failed list to
        // be requested again.
        mPendingSummaryQueries.remove(event.getUrl());
    }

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

    /**
     * Same as watchItem(item), but passes the position on to the job. The null check, the pending
     * check and the shared flag are the same.
     */
    public void watchItem(AuctionLotSummaryEntry item, int position) {
        if (item == null) {
            return;
        }
        if (mIsWatchQueryPending) {
            return;
        }
        mIsWatchQueryPending = true;
        mJobManager.addJobInBackground(new WatchItemJob(true, item, position));
    }

    public void unwatchItem(AuctionLotSummaryEntry item, int position) {
        if (item == null) {
            return;
        }
        if (mIsWatchQueryPending) {
            return;
        }
        mIsWatchQueryPending = true;
        mJobManager.addJobInBackground(new WatchItemJob(false, item, position));
    }

    public void onEventMainThread(WatchItemSuccessEvent event) {
        LOGD(TAG, "(%s) WatchItemSuccessResponse", event.getWatchUrl());
        // Resets the flag whichever item the event is for, since only one watch request can be
        // pending at a time.
        mIsWatchQueryPending = false;
    }

    public void onEventMainThread(WatchItemFailedEvent event) {
        LOGD(TAG, "(%s) WatchItemErrorResponse", event.getWatchUrl());
        mIsWatchQueryPending = false;
    }
}
