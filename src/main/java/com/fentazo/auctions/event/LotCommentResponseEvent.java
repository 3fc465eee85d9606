/*
 * Carries one Comment returned for a lot, read-only through getComment.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.adapter.comments.Comment;

public class LotCommentResponseEvent {
    private Comment comment;

    public LotCommentResponseEvent(Comment comment) {
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }
}
