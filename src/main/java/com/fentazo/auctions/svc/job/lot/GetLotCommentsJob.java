/*
 * Queries one page of comments for a lot, with size and offset passed to the adapter as strings.
 * The page and its query info are posted with the lot id on the default EventBus. Errors are
 * logged, posted as an error event and not retried. The group id matches PostLotCommentJob, so
 * fetching and posting comments are run one at a time by the queue.
 */
package com.fentazo.auctions.svc.job.lot;

import com.fentazo.auctions.event.LotCommentsErrorEvent;
import com.fentazo.auctions.event.LotCommentsResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuctionLotCommentsResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class GetLotCommentsJob extends BaseJob {

    private static final String TAG = GetLotCommentsJob.class.getSimpleName();

    private transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();

    private String lotId;
    private String size;
    private String offset;

    public GetLotCommentsJob(String lotId, String size, String offset) {
        // requireNetwork keeps the job waiting until a connection exists.
        super(new Params(1000).setGroupId("query-auction-lots-comments").requireNetwork());
        this.lotId = lotId;
        this.size = size;
        this.offset = offset;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        AuctionLotCommentsResponse response = apiService.getAuctionLotComments(lotId, size, offset);

        LogUtil.LOGD(TAG, "Response: " + response);

        // If the adapter returned null, dereferencing it here throws, and the failure reaches
        // shouldReRunOnThrowable as an error event.
        LotCommentsResponseEvent event = new LotCommentsResponseEvent(lotId, response.result_page, response.query_info);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        LogUtil.LOGE(TAG, throwable, "Error querying lot comments.");
        LotCommentsErrorEvent event = new LotCommentsErrorEvent(throwable);
        EventBus.getDefault().post(event);
        return false;
    }
}
