/*
 * Provides the phone variant of the bids presenter, where each click starts a new full-screen
 * activity instead of changing a pane in place. Auction details open the auction's lots screen. A
 * bid row opens the single-pane item review for that lot and waits for its result.
 */
package com.fentazo.auctions.util;

import android.content.Intent;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.AuctionLotsActivity;
import com.fentazo.auctions.ui.CatalogBaseActivity;
import com.fentazo.auctions.ui.ItemReviewBaseActivity;
import com.fentazo.auctions.ui.ItemReviewSinglePaneActivity;
import com.fentazo.auctions.ui.UserAuctionBidsActivity;

public class UserBidsPhonePresenter extends UserBidsBasePresenter {

    public UserBidsPhonePresenter(UserAuctionBidsActivity activity, AuctionSummaryEntry auction) {
        super(activity, auction);
    }

    /**
     * The auction is passed as an intent extra under AuctionLotsActivity.ARG_AUCTION, so its type
     * must be one Intent.putExtra accepts.
     */
    public void onAuctionDetailsClick(AuctionSummaryEntry auction) {
        Intent intent = new Intent(mActivity, AuctionLotsActivity.class);
        intent.putExtra(AuctionLotsActivity.ARG_AUCTION, auction);
        mActivity.startActivity(intent);
    }

    /**
     * Opens the single-pane review screen marked as a lot item; the result comes back to the
     * activity under CatalogBaseActivity.ARG_ITEMREVIEW_REQUEST, the code its result handling
     * checks.
     */
    public void onBidListItemClick(final int position, AuctionLotSummaryEntry lotItem) {

        Intent intent = new Intent(mActivity, ItemReviewSinglePaneActivity.class);
        // The item-type extra tells the review screen that the object under ARG_LOT_ITEM is a lot.
        // The list position is not forwarded in the intent.
        intent.putExtra(ItemReviewBaseActivity.ARG_ITEM_TYPE, ItemReviewBaseActivity.ARG_ITEM_TYPE_LOT);
        intent.putExtra(LotItemReviewFragment.ARG_LOT_ITEM, lotItem);
        mActivity.startActivityForResult(intent, CatalogBaseActivity.ARG_ITEMREVIEW_REQUEST);
    }
}
