/*
 * Fills a comments section inside a given ConstraintLayout. It shows either a no-comments message
 * or a list of at most two comments through a CommentsAdapter, and sets up the write and view-all
 * buttons. The helper handles clicks on those two buttons itself and forwards them to a listener
 * that may be null. setCommentsClickListener must be called before init for Edit clicks in the
 * rows to reach the listener, because init hands the current listener value to the adapter.
 */
package com.fentazo.auctions.adapter.comments;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.util.TextViewUtils;

import java.util.ArrayList;

/**
 * Used for display comments related UI elements.
 */

public final class CommentsViewHelper implements View.OnClickListener {

    private static final int MAX_LOT_COMMENTS = 2;

    private CommentsClickListener commentsClickListener;

    /**
     * Inits a comments UI.
     *
     * @param container                    A support {@code ConstraintLayout}, represents a layout to put comments into
     * @param auctionLotCommentsSummaryList A list of {@code Comment} objects
     * @param auctionLotsWithCommentsCount  A number of total comments for a lot
     * @param lotInfo                       A lot info
     */
    public final void init(final ConstraintLayout container, ArrayList<Comment> auctionLotCommentsSummaryList,
                           int auctionLotsWithCommentsCount, AuctionLotSummaryEntry lotInfo) {

        TextView noCommentsDisclaimer = (TextView) container.findViewById(R.id.noCommentsDisclaimer);

        RecyclerView commentsList = (RecyclerView) container.findViewById(R.id.commentsList);

        TextView viewAllComments = (TextView) container.findViewById(R.id.viewAllComments);

        View dividerButtons = container.findViewById(R.id.dividerButtons);

        TextView writeComment = (TextView) container.findViewById(R.id.writeComment);
        // Writing a comment is offered only while the lot is active.
        writeComment.setVisibility(lotInfo.isActive() ? View.VISIBLE : View.GONE);
        writeComment.setOnClickListener(this);

        int currentTextColor = writeComment.getCurrentTextColor();
        TextViewUtils.setTextViewDrawableColor(writeComment, currentTextColor);

        if (auctionLotCommentsSummaryList.isEmpty()) {
            noCommentsDisclaimer.setVisibility(View.VISIBLE);
            // The empty message differs between active lots and past ones.
            noCommentsDisclaimer.setText(lotInfo.isActive() ? R.string.no_comments_disclaimer : R.string.no_comments_past_disclaimer);
            commentsList.setVisibility(View.GONE);
            viewAllComments.setVisibility(View.GONE);
        } else {
            noCommentsDisclaimer.setVisibility(View.GONE);
            commentsList.setVisibility(View.VISIBLE);

            // Copies up to MAX_LOT_COMMENTS leading entries into a new list, so the adapter does
            // not hold a view of the caller's list. With five comments it shows entries 0 and 1;
            // with one comment it shows only entry 0.
            ArrayList<Comment> comments = new ArrayList<>(auctionLotCommentsSummaryList.subList(0, Math.min(auctionLotCommentsSummaryList.size(), MAX_LOT_COMMENTS)));
            CommentsAdapter commentsAdapter = new CommentsAdapter(comments, commentsClickListener);
            commentsList.setLayoutManager(new LinearLayoutManager(container.getContext()));
            // Turned off so that this short list does not take part in nested scrolling with an
            // outer scrolling parent.
            commentsList.setNestedScrollingEnabled(false);
            commentsList.setAdapter(commentsAdapter);

            // With fewer than two summary entries, the view-all button and the divider are hidden.
            // With two or more, the button shows the total comment count passed in, which can be
            // larger than the number of entries listed.
            if (auctionLotCommentsSummaryList.size() < MAX_LOT_COMMENTS) {
                viewAllComments.setVisibility(View.GONE);
                dividerButtons.setVisibility(View.GONE);
            } else {
                viewAllComments.setText(container.getResources().getString(R.string.view_all_comments_count, auctionLotsWithCommentsCount));
                viewAllComments.setVisibility(View.VISIBLE);
                viewAllComments.setOnClickListener(this);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.viewAllComments:
                onClickAllComments();
                break;
            case R.id.writeComment:
                onClickWriteComment();
                break;
        }
    }

    public void setCommentsClickListener(CommentsClickListener commentsClickListener) {
        this.commentsClickListener = commentsClickListener;
    }

    private void onClickAllComments() {
        if (commentsClickListener != null) {
            commentsClickListener.onClickViewAllComments();
        }
    }

    private void onClickWriteComment() {
        if (commentsClickListener != null) {
            commentsClickListener.onClickWriteComment();
        }
    }
}
