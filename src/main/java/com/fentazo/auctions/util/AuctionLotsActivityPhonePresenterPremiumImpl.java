/*
 * Premium phone layout of the auction lots screen, built on the default presenter. After the
 * default setup it hides the single fragment container and shows a view pager with a
 * ClassicAuctionPagerAdapter, tied to colored sliding tabs. Each page change rebuilds the options
 * menu, so the default page-0 menu rules apply again, and toggles between the jump-to-lot popup
 * and the lots overlay. Lot updates go to the adapter's lot fragment and not to the container.
 */
package com.fentazo.auctions.util;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.AuctionLotsActivity;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayout;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayoutHelper;

public class AuctionLotsActivityPhonePresenterPremiumImpl extends AuctionLotsActivityPhonePresenterDefaultImpl {

    public AuctionLotsActivityPhonePresenterPremiumImpl(AuctionLotsActivity activity, AuctionSummaryEntry summaryEntry) {
        super(activity, summaryEntry);
    }

    protected void init() {
        super.init();

        // mAdapter and mViewPager are set only here, after super.init. During the default init the
        // inherited pager checks therefore still see whatever these fields held before.
        mAdapter = new ClassicAuctionPagerAdapter(mActivity.getSupportFragmentManager(), mAuction);
        mViewPager = mActivity.findViewById(R.id.viewPager);
        mViewPager.setVisibility(View.VISIBLE);
        // The fragment committed by the default init stays in this container, which is now hidden.
        mActivity.findViewById(R.id.fragmentLotQuery).setVisibility(View.GONE);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                //show filter menu on Past Items tab

                mActivity.supportInvalidateOptionsMenu();
                // Every page selection rebuilds the menu and records a screen view before page 0
                // hides the popup or another page shows the overlay.
                mActivity.trackView();
                if (position == 0) {
                    mActivity.hideJumpToLotPopup();
                } else {
                    mActivity.showLotsOverlay();
                }
            }

        });


        mSlidingTabs = mActivity.findViewById(R.id.slidingTabs);
        final int colorToolbarSlidingTabTextColor = ContextCompat.getColor(mActivity, R.color.toolbar_sliding_tab_text_color);
        final int colorToolbarSlidingTabSelectionColor = ContextCompat.getColor(mActivity, R.color.toolbar_sliding_tab_selection_color);
        FixedSlidingTabLayoutHelper.setSlidingLayoutColors(mSlidingTabs, colorToolbarSlidingTabTextColor, colorToolbarSlidingTabSelectionColor);
        // Colors are set on the tabs before they are bound to the pager.
        mSlidingTabs.setViewPager(mViewPager);

        // The default init has already run this setup once; running it again sets the same
        // visibility and listener and restarts the blink animation.
        initLiveSales();

    }

    /**
     * Ignores the activity type and tab position; the adapter's lot fragment receives the update,
     * and a null fragment drops it.
     */
    public void updateItem(int position, AuctionLotSummaryEntry auctionLotSummaryEntry){
        LotQueryFragment fragment = mAdapter.getLotQueryFragment();
        if(fragment != null){
            fragment.updateItem(position, auctionLotSummaryEntry);
        }
    }

}
