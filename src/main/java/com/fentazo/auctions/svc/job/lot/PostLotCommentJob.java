/*
 * Creates or edits a comment on a lot through the auctions API and posts the resulting comment on
 * the default EventBus. The edit flag chooses between editLotComment, which also takes the comment
 * id, and postLotComment; either way the content, name and email are bundled into a CommentEntry.
 * A null response or any throwable produces a LotCommentsErrorEvent, the same error type
 * GetLotCommentsJob posts, and the job is never retried.
 */
package com.fentazo.auctions.svc.job.lot;

import android.support.annotation.Nullable;

import com.fentazo.auctions.event.LotCommentResponseEvent;
import com.fentazo.auctions.event.LotCommentsErrorEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.CommentEntry;
import com.fentazo.auctions.svc.node.LotCommentResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class PostLotCommentJob extends BaseJob {


    private static final String TAG = PostLotCommentJob.class.getSimpleName();

    private transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();

    private String lotId;
    /**
     * Only read when edit is true, so it may be null when a new comment is posted.
     */
    private String commentId;
    private String content;
    private String name;
    private String email;
    private boolean edit;

    public PostLotCommentJob(String lotId, @Nullable String commentId, String content,
                             @Nullable String name, @Nullable String email, boolean edit) {

        // Same group as GetLotCommentsJob, so a post or edit never runs at the same time as a
        // comment query.
        super(new Params(1000).setGroupId("query-auction-lots-comments").requireNetwork());
        this.lotId = lotId;
        this.commentId = commentId;
        this.content = content;
        this.name = name;
        this.email = email;
        this.edit = edit;

    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // name and email may be null, and are passed into the entry unchanged.
        CommentEntry entry = new CommentEntry(content, name, email);

        LotCommentResponse response;
        if(edit) response = apiService.editLotComment(lotId, commentId, entry);
        else response = apiService.postLotComment(lotId, entry);

        // A null response means neither call threw but nothing came back, so a fixed message is
        // posted instead.
        if(response != null) {
            LogUtil.LOGD(TAG, "Response: " + response);

            LotCommentResponseEvent event = new LotCommentResponseEvent(response.getComment());
            EventBus.getDefault().post(event);
        } else {
            LotCommentsErrorEvent event = new LotCommentsErrorEvent(new Throwable("Unknown error when trying to post a comment."));
            EventBus.getDefault().post(event);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        LogUtil.LOGE(TAG, throwable, "Error posting lot comment.");
        LotCommentsErrorEvent event = new LotCommentsErrorEvent(throwable);
        EventBus.getDefault().post(event);
        return false;
    }
}
