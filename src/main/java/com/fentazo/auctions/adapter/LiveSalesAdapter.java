/*
 * Pages a lot's live-sale screen: page 0 is a video review container built from the video metadata
 * and the lot, and page 1 is a bid history fragment. FragmentStatePagerAdapter's instantiateItem
 * calls getItem only when it has no fragment for a position, so the override records the page-0
 * fragment in both cases and getVideoItemReviewContainerFragment can hand it out. Page titles come
 * from a list that starts empty and is filled by callers through getTitles.
 */
package com.fentazo.auctions.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.fentazo.auctions.AuctionRoomBidHistoryFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.VideoItemReviewContainerFragment;
import com.fentazo.auctions.svc.BooleanQueryValue;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.VideoMetaData;

import java.util.ArrayList;
import java.util.List;

public class LiveSalesAdapter extends FragmentStatePagerAdapter {
    
    protected AuctionLotDetailEntry mAuctionLot;
    protected AuctionSummaryEntry mAuction;
    protected VideoMetaData mVideoMetaData;
    protected VideoItemReviewContainerFragment mVideoItemReviewContainerFragment;
    
    /**
     * Returned by reference from getTitles; any position without an entry gets the "no title"
     * fallback.
     */
    private List<String> mTitles = new ArrayList<>();
   
    public LiveSalesAdapter (FragmentManager fm, AuctionLotDetailEntry lotDetails, AuctionSummaryEntry auctionDetails, VideoMetaData videoMetaData) {
        super(fm);

        mAuctionLot = lotDetails;
        mAuction = auctionDetails;
        mVideoMetaData = videoMetaData;        
    }
   
    @Override
    public Fragment getItem(int position) {
        // The created page is kept so getVideoItemReviewContainerFragment can return it; it stays
        // null until position 0 has been created or restored.
        if (position == 0) {
            mVideoItemReviewContainerFragment = VideoItemReviewContainerFragment.newInstance(mVideoMetaData, mAuctionLot);
            return mVideoItemReviewContainerFragment;
        } else if (position == 1) {
            return new AuctionRoomBidHistoryFragment();
        } else if (position == 2) {
            // Builds a query for watched lots only, sorted by auction date and then by lot number,
            // shown in bidding-room mode.
            return LotQueryFragment.createInstance(new AuctionsApiUrlParamBuilder(mAuction.getLotUrl())
            .setWatched(BooleanQueryValue.ALWAYS_TRUE)
            .orderBy(OrderByField.AUCTION_DATE, OrderValue.ASC)
            .orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC)
            .build(),
            LotQueryFragment.MODE_BIDDING_ROOM);
        }
        // Any other position yields no fragment.
        return null;
    }
   
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored from saved state without calling getItem,
        // so the page-0 reference is refreshed here as well.
        Object item = super.instantiateItem(container, position);
        if (position == 0) {
            mVideoItemReviewContainerFragment = (VideoItemReviewContainerFragment) item;
        }
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (position < mTitles.size()) ? mTitles.get(position) : "no title";
    }
    
    public List<String> getTitles() {
        return mTitles;
    }
   
    @Override
    public int getCount() {
        // The pager asks only for positions 0 and 1.
        return 2;
    }   
    
    public VideoItemReviewContainerFragment getVideoItemReviewContainerFragment () {
        return mVideoItemReviewContainerFragment;
    }
   
}
