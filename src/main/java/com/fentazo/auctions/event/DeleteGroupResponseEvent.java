/*
 * Reports a completed group deletion by auction id and group id. Both can be replaced through
 * setters.
 */
package com.fentazo.auctions.event;

public class DeleteGroupResponseEvent {
    private String mAuctionId;
    private String mGroupId;

    /**
     * Takes the auction id first and then the group id, the reverse of DeleteGroupErrorEvent.
     */
    public DeleteGroupResponseEvent(String auctionId, String groupId) {
        mAuctionId = auctionId;
        mGroupId = groupId;
    }

    public String getAuctionId() {
        return mAuctionId;
    }

    public void setAuctionId(String auctionId) {
        mAuctionId = auctionId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }
}
