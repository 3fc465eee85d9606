package com.fentazo.auctions.adapter.comments;

/**
 * The listener interface for handling comments UI click events.
 */
public interface CommentsClickListener {
    /**
     * Indicates that user has clicked comments button "View all %comments_count%".
     */
    void onClickViewAllComments();

    /**
     * Indicates that user has clicked on write comment button.
     */
    void onClickWriteComment();

    /**
     * Indicates that user has clicked "Edit" comment button.
     *
     * @param comment A comment which was clicked
     */
    void onClickEditComment(Comment comment);
}
