/*
 * Serves as the shared base for presenters on a user's bids screen. It holds the hosting activity
 * and the auction being shown, and leaves list-item and auction-details clicks to subclasses.
 * updateItem lets them push a changed lot back into the visible list.
 */
package com.fentazo.auctions.util;

import com.fentazo.auctions.BidListFragment;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.UserAuctionBidsActivity;

public abstract class UserBidsBasePresenter {

    protected UserAuctionBidsActivity mActivity;
    protected AuctionSummaryEntry mAuction;

    public UserBidsBasePresenter(UserAuctionBidsActivity activity, AuctionSummaryEntry auction) {
        mActivity = activity;
        mAuction = auction;
    }

    public abstract void onBidListItemClick(int position, AuctionLotSummaryEntry lotItem);

    /**
     * Does nothing when the activity returns no bid list fragment, so an update that arrives then
     * is dropped instead of failing.
     */
    public void updateItem(int position, AuctionLotSummaryEntry lotItem) {
        BidListFragment fragment = mActivity.getBidListFragment();
        if (fragment != null) {
            fragment.updateSelectedItem(position, lotItem);
        }
    }

    public abstract void onAuctionDetailsClick(AuctionSummaryEntry auction);
}
