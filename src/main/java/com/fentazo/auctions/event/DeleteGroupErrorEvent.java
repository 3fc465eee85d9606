/*
 * Reports a failed group deletion, keeping the group and auction ids read-only.
 */
package com.fentazo.auctions.event;

public class DeleteGroupErrorEvent extends AbstractErrorEvent {
    private String mGroupId;
    private String mAuctionId;

    /**
     * Takes the group id first and then the auction id, the reverse of DeleteGroupResponseEvent's
     * constructor.
     */
    public DeleteGroupErrorEvent(Throwable error, String groupId, String auctionId) {
        super(error);
        mGroupId = groupId;
        mAuctionId = auctionId;
    }

    /**
     * With no caught throwable, this builds one with the message "delete group error" so the
     * superclass still receives a Throwable.
     */
    public DeleteGroupErrorEvent(String groupId, String auctionId) {
        super(new Throwable("delete group error"));
        mGroupId = groupId;
        mAuctionId = auctionId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getAuctionId() {
        return mAuctionId;
    }
}
