/*
 * Builds the list of bid amounts a user can pick for a lot, on a background thread, and keeps the
 * last result. A restarted loader hands the kept list back right away. loadInBackground takes the
 * auction's bid table, or the tenant's when the auction has none, and passes it to
 * BidTableEntryParserUtil with the starting bid, the lot's starting price and a lower-bid flag.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidTableEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.TenantEntry;

import java.util.ArrayList;
import java.util.List;

public class PlaceBidListLoader extends AsyncTaskLoader<List<String>> {

    private UserController mUserController;
    private AuctionLotSummaryEntry mAuctionLotSummaryEntry;
    private String mAbsenteeBid;
    private String mBaseBid;
    private boolean mIsProxyBid;
    private List<String> mData;

    /**
     * The lot stays null with this constructor, so loadInBackground returns an empty list.
     */
    public PlaceBidListLoader(Context context) {
        super(context);
    }

    public PlaceBidListLoader(Context context, UserController userController, AuctionLotSummaryEntry auctionLotSummaryEntry, String absenteeBid, String baseBid) {
        super(context);

        mUserController = userController;
        mAuctionLotSummaryEntry = auctionLotSummaryEntry;
        mAbsenteeBid = absenteeBid;
        mBaseBid = baseBid;
    }

    public PlaceBidListLoader(Context context, UserController userController, AuctionLotSummaryEntry auctionLotSummaryEntry, String absenteeBid, String baseBid, boolean proxyBid) {
        this(context, userController, auctionLotSummaryEntry, absenteeBid, baseBid);
        mIsProxyBid = proxyBid;
    }

    @Override
    public void deliverResult(List<String> data) {
        // Once reset, the loader drops late results instead of caching them.
        if (isReset()) {
            return;
        }

        mData = data;

        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData);
        }

        // Reloads when no list is cached yet, or when a content change was signaled while the
        // loader was stopped.
        if (takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();

        onStopLoading();

        // Cleared after the load is cancelled, so the next start loads again.
        mData = null;
    }

    @Override
    public List<String> loadInBackground() {
        List<String> amounts = new ArrayList<>();
        if (mAuctionLotSummaryEntry == null) {
            return amounts;
        }

        CustomerDetailRecord userProfile = mUserController.getUserProfile();
        if(userProfile == null) {
            return amounts;
        }

        TenantEntry tenant = userProfile.getTenant();

        BidTableEntry[] bidTableEntries = mAuctionLotSummaryEntry.getAuction().getBidTable();
        if (bidTableEntries == null) {
            bidTableEntries = tenant.getBidTable();
        }
        if (bidTableEntries == null) {
            return amounts;
        }

        // Live auctions count from the absentee bid, all others from the base bid.
        final String bid = mAuctionLotSummaryEntry.getAuction().isLiveAuction() ? mAbsenteeBid : mBaseBid;
        final CurrencyValue startingPrice = mAuctionLotSummaryEntry.getStartingPrice();

        // && binds before ||, so this is (live auction and build rules allow lower bids) or a
        // proxy bid; a timed auction with a proxy bid therefore allows lower bids.
        boolean allowLowerBids = mAuctionLotSummaryEntry.getAuction().isLiveAuction() &&
                    DefaultBuildRules.getInstance().isAllowingLowerBids() ||
                    mIsProxyBid;
        return BidTableEntryParserUtil.parseBidTableEntryArray(bid, startingPrice, bidTableEntries, allowLowerBids, mAuctionLotSummaryEntry.getAuction().isLiveAuction());
    }


}
