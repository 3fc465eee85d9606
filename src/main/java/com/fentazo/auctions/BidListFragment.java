/*
 * Abstract base for fragments that list lot summaries, with fixed argument keys and mode values.
 * Each newInstance overload gets an instance from createFragmentInstance. It then puts either an
 * auction parcel or an auction id into the arguments, plus an optional mode and upcoming flag.
 * createFragmentInstance picks a branded subclass by reflection when one loads and otherwise the
 * default subclass. Subclasses provide item selection, and getBidsSum totals max bids across lots.
 */
package com.fentazo.auctions;

import android.os.Bundle;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.LogUtil;

import java.util.List;

public abstract class BidListFragment extends BaseFragment {

    private static final String TAG = BidListFragment.class.getName();

    public interface ItemClickCallback {
        void onBidListItemClick(int position, AuctionLotSummaryEntry item);
    }

    public static final String SCREEN_NAME = "UserBidListScreen";

    /**
     * Each factory sets exactly one of KEY_AUCTION (a parcelled summary) or KEY_AUCTION_ID (an id
     * string); KEY_MODE and KEY_UPCOMING are added only by the overloads that take them.
     */
    public static final String KEY_AUCTION = "auction";
    public static final String KEY_AUCTION_ID = "key_auction_id";
    public static final String KEY_UPCOMING = "isUpcoming";
    public static final String KEY_MODE = "mode";
    /**
     * These are the values stored under KEY_MODE; overloads without a mode leave that key absent.
     */
    public static final int MODE_WON_ONLY = 1;
    public static final int MODE_LOST_ONLY = 2;
    public static final int MODE_BIDDING_ROOM = 3;

    public interface Callbacks {
        void onWatchLotItemClick(int position, AuctionLotSummaryEntry item);

        void onBidListItemClick(int position, AuctionLotSummaryEntry item);

        void onGroupClick(GroupEntry item, AuctionLotSummaryEntry lot);

        void onAuctionDetailsClick(AuctionSummaryEntry item);

        void onUpcomingAuctionsClick();

        void onPlaceBidItemClick(int position, AuctionLotSummaryEntry item);
    }

    public static BidListFragment newInstance(AuctionSummaryEntry auction) {
        BidListFragment fragment = createFragmentInstance();
        Bundle args = new Bundle();
        args.putParcelable(KEY_AUCTION, auction);
        fragment.setArguments(args);
        return fragment;
    }

    public static BidListFragment newInstance(String auctionId) {
        BidListFragment fragment = createFragmentInstance();
        Bundle args = new Bundle();
        args.putString(KEY_AUCTION_ID, auctionId);
        fragment.setArguments(args);
        return fragment;
    }

    public static BidListFragment newInstance(String auctionId, int mode) {
        BidListFragment fragment = createFragmentInstance();
        Bundle args = new Bundle();
        args.putString(KEY_AUCTION_ID, auctionId);
        args.putInt(KEY_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    public static BidListFragment newInstance(AuctionSummaryEntry auction, int mode) {
        BidListFragment fragment = createFragmentInstance();
        Bundle args = new Bundle();
        args.putParcelable(KEY_AUCTION, auction);
        args.putInt(KEY_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    public static BidListFragment newInstance(String auctionId, boolean isUpcomingAuction) {
        BidListFragment fragment = createFragmentInstance();
        Bundle args = new Bundle();
        args.putString(KEY_AUCTION_ID, auctionId);
        args.putBoolean(KEY_UPCOMING, isUpcomingAuction);
        fragment.setArguments(args);
        return fragment;
    }

    public static BidListFragment newInstance(String auctionId, int mode, boolean isUpcomingAuction) {
        BidListFragment fragment = createFragmentInstance();
        Bundle args = new Bundle();
        args.putString(KEY_AUCTION_ID, auctionId);
        args.putInt(KEY_MODE, mode);
        args.putBoolean(KEY_UPCOMING, isUpcomingAuction);
        fragment.setArguments(args);
        return fragment;
    }

    public static BidListFragment newInstance(AuctionSummaryEntry auction, boolean isUpcomingAuction) {
        BidListFragment fragment = createFragmentInstance();
        Bundle args = new Bundle();
        args.putParcelable(KEY_AUCTION, auction);
        args.putBoolean(KEY_UPCOMING, isUpcomingAuction);
        fragment.setArguments(args);

        return fragment;
    }

    // Uses the branded implementation if it is on the classpath, else the default one
    private static BidListFragment createFragmentInstance() {
        // The class is loaded by name, so the branded subclass is used whenever it is present;
        // newInstance needs an accessible no-argument constructor.
        String className = "com.fentazo.auctions.branding.BidListFragmentBrandImpl";
        try {
            Class classDefinition = Class.forName(className);
            Object object = classDefinition.newInstance();
            BidListFragment result = (BidListFragment) object;

            if (result != null) {
                return result;
            }
        } catch (ClassNotFoundException | java.lang.InstantiationException | IllegalAccessException e) {
            LogUtil.LOGD(TAG, "Using standard bid list impl");
            return new BidListFragmentDefaultImpl();
        } catch (Throwable e) {
            LogUtil.LOGD(TAG, "Using standard bid list impl");
            new BidListFragmentDefaultImpl();
            throw e;
        }

        LogUtil.LOGD(TAG, "Using standard bid list impl");
        return new BidListFragmentDefaultImpl();
    }

    public abstract void updateSelectedItem(int position, AuctionLotSummaryEntry lot);

    public abstract void setSelectedItem(int position);

    /**
     * Adds each lot's non-percentage max bid as a float, skipping lots whose max bid is null; each
     * lot's bid entry is read without a null check. The currency code comes from the last lot in
     * the list. Example: max bids "100" and "250.5" give 350.5, returned as "350.5" with the last
     * lot's code; an empty list gives "0.0" with a null code.
     */
    public CurrencyValue getBidsSum(List<AuctionLotSummaryEntry> bidsList) {
        float sum = 0;
        String currencyCode = null;

        for (AuctionLotSummaryEntry lotSummary : bidsList) {
            final BidEntry bid = lotSummary.getBidEntry();
            if (bid.getMaxBid(false) != null) {
                sum += Float.valueOf(bid.getMaxBid(false));
            }
            currencyCode = lotSummary.getCurrencyCode();
        }
        return new CurrencyValue(String.valueOf(sum), currencyCode);
    }
}
