/*
 * Bidding-room presenter that styles the sliding tabs and switches between the all-lots pager and
 * the normal pager based on mIsAllLotsVisible. setupTabs sets the tab colours, refreshes the
 * titles, selects the current pager's page, and then shows one pager, hides the other and attaches
 * the visible one to the tab layout. setMode and setMenuItemVisibility are overridden with empty
 * bodies, so this presenter leaves mode and menu visibility unchanged.
 */
package com.fentazo.auctions.util;

import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.View;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.LiveSalesActivity;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayoutHelper;

import java.util.List;

public class LiveSalesPresenterDefaultImpl extends LiveSalesBasePresenter{

    public LiveSalesPresenterDefaultImpl(final LiveSalesActivity liveSalesActivity, AuctionSummaryEntry auction) {
        super(liveSalesActivity, auction);
    }

    @Override
    public void setupTabs() {
        mTabIndicatorColorId = R.color.toolbar_bidding_room_sliding_tab_selection_color;
        int tabTextColor = ContextCompat.getColor(liveSalesActivity, R.color.toolbar_bidding_room_sliding_tab_text_color);
        int tabTextColorSelected = ContextCompat.getColor(liveSalesActivity, R.color.toolbar_bidding_room_sliding_tab_selection_color);
        FixedSlidingTabLayoutHelper.setSlidingLayoutColors(mSlidingTabLayout, tabTextColor, tabTextColorSelected);
        fillTabTitles();
        // The selected index is taken from whichever pager is about to be shown, so the
        // highlighted tab matches that pager's current page.
        mSlidingTabLayout.setSelection((mIsAllLotsVisible ? mLotsViewPager : mViewPager).getCurrentItem());

        // Exactly one pager is visible at a time, and the tab layout is bound to that one so that
        // swipes and tab taps stay in step.
        if (mIsAllLotsVisible) {
            mViewPager.setVisibility(View.GONE);
            mLotsViewPager.setVisibility(View.VISIBLE);
            mSlidingTabLayout.setViewPager(mLotsViewPager);
        } else {
            mViewPager.setVisibility(View.VISIBLE);
            mLotsViewPager.setVisibility(View.GONE);
            mSlidingTabLayout.setViewPager(mViewPager);
        }
    }

    @Override
    public void setMode(int mode) {
        // do not change the mode
    }

    /**
     * Runs only for the normal pager; it clears and refills the list returned by getTitles in
     * place, leaving three titles (current lot, bid history, watched lots), where the first and
     * third are passed through the branding transform.
     */
    protected void fillTabTitles() {
        if (!mIsAllLotsVisible) {
            List<String> returnedList = mAdapter.getTitles();
            returnedList.clear();
            returnedList.add(BrandingController.transformToHybridText(liveSalesActivity.getString(R.string.activity_livesales_current_lot)));
            returnedList.add(liveSalesActivity.getString(R.string.activity_livesales_bidhistory));
            returnedList.add(BrandingController.transformToHybridText(liveSalesActivity.getString(R.string.activity_livesales_watchedlots)));
        }
    }

    @Override
    public void setMenuItemVisibility(Menu menu) {
        // do not change visibility
    }
}
