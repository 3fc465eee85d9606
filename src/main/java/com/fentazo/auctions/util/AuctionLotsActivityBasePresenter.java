/*
 * Base for the presenters that lay out the auction lots screen. It holds the auction, the hosting
 * activity and the views it looks up, and it shows and updates a countdown bar for timed auctions.
 * It also hides menu items and share controls that the build rules switch off, and supplies a
 * two-page pager adapter for the details and lots tabs. The constructor runs init at once, so the
 * countdown bar is found and filled during creation. The pane, search and selection hooks do
 * nothing here, and the adapter, pager and lot list fragment are only read, so subclasses assign
 * them.
 */
package com.fentazo.auctions.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.ClassicAuctionInfoFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.AuctionLotsActivity;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayout;
import com.fentazo.auctions.ui.widget.TimeLeftView;

public abstract  class AuctionLotsActivityBasePresenter {

    /**
     * Tab positions shared by the adapter's getItem, getPageTitle and fragment getters.
     */
    protected static final int PAGE_AUCTION_DETAILS = 0;
    protected static final int PAGE_AUCTION_LOTS = 1;

    protected AuctionSummaryEntry mAuction;

    protected AuctionLotsActivity mActivity;

    protected ClassicAuctionPagerAdapter mAdapter;

    protected TimeLeftView mTimeLeftView;

    // for classic auction layout
    protected LotQueryFragment mLotQueryFragment;
    protected ClassicAuctionInfoFragment mAuctionDetailsFragment;
    protected ViewPager mViewPager;
    protected FixedSlidingTabLayout mSlidingTabs;

    /**
     * init is called from the constructor, so an override runs before the subclass's own field
     * initializers and constructor body.
     */
    public AuctionLotsActivityBasePresenter(AuctionLotsActivity activity, AuctionSummaryEntry auction) {
        mActivity = activity;
        mAuction = auction;
        init();
    }

    /**
     * Timed auctions use their own countdown, and timed-then-live auctions use their separate one.
     * Any other auction, or a null one, leaves the bar untouched.
     */
    protected void init() {
        if (mAuction == null) {
            return;
        }

        // init Time Left status bar
        if (mAuction.isTimedAuction()) {
            initTimeLeftStatusBar(mAuction.getTimeLeftInMillis());
        } else if (mAuction.isTimedThenLiveAuction()) {
            initTimeLeftStatusBar(mAuction.getTimeLeftInMillisForTimeThenLiveAuction());
        }
    }

    protected void initTimeLeftStatusBar(long timeLeftInMillis) {

        // If the layout has no such view, mTimeLeftView stays null, and the update, hide and show
        // methods below then do nothing.
        mTimeLeftView = (TimeLeftView) mActivity.findViewById(R.id.timeLeftView);

        if (mTimeLeftView == null) {
            return;
        }
        mTimeLeftView.setTime(timeLeftInMillis);
        mTimeLeftView.setVisibility(View.VISIBLE);
    }


    public void updateTimeLeftView(long timeLeftInMillis ) {
        if (mTimeLeftView != null) {
            mTimeLeftView.setTime(timeLeftInMillis);
        }
    }

    public void hideTimeLeftView() {
        if (mTimeLeftView != null) {
            mTimeLeftView.setVisibility(View.GONE);
        }
    }

    public void showTimeLeftView() {
        if (mTimeLeftView != null) {
            mTimeLeftView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only hides items. Items the rules allow keep the visibility given by the menu resource, and
     * an item missing from the menu is skipped.
     */
    public void createCatalogOptionsMenu(Menu menu) {

        if (!DefaultBuildRules.getInstance().isJumpToLotEnabled()) {
            MenuItem item = menu.findItem(R.id.menu_jump_to_lot);
            if (item != null) {
                item.setVisible(false);
            }
        }

        if (!DefaultBuildRules.getInstance().isLotFilteringEnabled()) {
            MenuItem item = menu.findItem(R.id.menu_filters);
            if (item != null) {
                item.setVisible(false);
            }
        }

    }

    /**
     * The container and label are hidden together, and only when both are present in the layout.
     */
    public void hideShareActionBarIfNeeded() {
        final View shareActionContainer = mActivity.findViewById(R.id.containerSharing);
        final View shareActionLabel = mActivity.findViewById(R.id.lblShare);
        if (!DefaultBuildRules.getInstance().isAuctionShareEnabled()) {
            if (shareActionContainer != null && shareActionLabel != null) {
                shareActionContainer.setVisibility(View.GONE);
                shareActionLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Default no-op, like the pane and visibility hooks below, for layouts with a separate header
     * or details pane to override.
     */
    public void initHeaderFragmentManager() {

    }

    public void hideDetailsPane() {

    }

    public void showDetailsPane() {

    }

    public boolean isDetailsPaneVisible() {
        return false;
    }

    public boolean isDetailsFragmentVisible() {
        return false;
    }

    /**
     *
     * @return true - if new itemFragment was added to view
     */
    public boolean onItemSelected(AuctionLotSummaryEntry item) {
        return false;
    }

    /**
     * Fetches the details fragment from the adapter only when none is cached. The adapter returns
     * null for a page that is not instantiated or has been destroyed, and then nothing is
     * refreshed.
     */
    public void reattachDetailsFragment() {
        if (mAuctionDetailsFragment == null && mAdapter != null) {
            mAuctionDetailsFragment = mAdapter.getAuctionInfoFragment();
        }

        if (mAuctionDetailsFragment != null) {
            mAuctionDetailsFragment.refresh();
        }

    }

    public void onSearchClick() {

    }

    public void onSearchViewClose() {

    }

    public void onSearchViewQueryTextChange(boolean hasFocus, String newText) {

    }

    /**
     * Replaces the auction reference only. init is not re-run, so the countdown bar keeps the
     * earlier time until updateTimeLeftView is called.
     */
    public void setAuction(AuctionSummaryEntry currentAuction) {
        mAuction = currentAuction;
    }

    public void refreshClassicAuctionDetailsFragment() {
        if (mAuctionDetailsFragment != null) {
            mAuctionDetailsFragment.refresh();
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public ClassicAuctionPagerAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Needs a subclass to have assigned mLotQueryFragment before this is called.
     */
    public void updateItem(int position, AuctionLotSummaryEntry item) {
        mLotQueryFragment.updateItem(position, item);
    }

    public abstract void updateMenuItems(SearchFilterParameters parameters);

    /**
     * An inner class, so page titles can read strings through the enclosing presenter's activity.
     */
    public class ClassicAuctionPagerAdapter extends FragmentPagerAdapter {

        private AuctionSummaryEntry mAuctionSummary;
        /**
         * Holds the fragment instantiated at each position. FragmentPagerAdapter may reattach a
         * fragment found in the FragmentManager without calling getItem, and this array is how the
         * getters reach such fragments.
         */
        private Fragment[] mFragments;

        public ClassicAuctionPagerAdapter(FragmentManager fm, AuctionSummaryEntry auction) {
            super(fm);
            mAuctionSummary = auction;
            // getCount is a constant 2, so the array has one slot per page.
            mFragments = new Fragment[getCount()];
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a fresh fragment: auction details at position 0, and at position 1 the lot
            // list loaded from the upcoming-lots URL. Any other position yields null.
            Fragment fragment = null;

            if (position == PAGE_AUCTION_DETAILS) {
                fragment = ClassicAuctionInfoFragment.createInstance(mAuctionSummary);
            } else if (position == PAGE_AUCTION_LOTS) {
                String url = LotUtil.prepareUrlForUpcomingLots(mAuctionSummary);
                fragment = LotQueryFragment.createInstance(url, LotQueryFragment.MODE_AUCTION_LOTS);
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Records whatever the base class returns, whether new or restored, so the getters see
            // the live fragment.
            mFragments[position] = (Fragment) super.instantiateItem(container, position);
            return mFragments[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Clearing the slot makes the getters return null for a torn-down page instead of a
            // stale fragment.
            mFragments[position] = null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case PAGE_AUCTION_DETAILS:
                    return mActivity.getString(R.string.auction_lots_header_details);
                case PAGE_AUCTION_LOTS:
                    final String lots = mActivity.getString(R.string.auction_lots_header_lots);
                    // The lots title passes through the branding text transform, while the details
                    // title is used as is.
                    return BrandingController.transformToHybridText(lots);
            }

            // Positions other than the two pages get an empty title.
            return "";
        }

        /**
         * Null until the lots page has been instantiated, and again after it is destroyed; the
         * details getter below behaves the same way.
         */
        public LotQueryFragment getLotQueryFragment() {
            return (LotQueryFragment) mFragments[getLotQueryFragmentPosition()];
        }

        public ClassicAuctionInfoFragment getAuctionInfoFragment() {
            return (ClassicAuctionInfoFragment) mFragments[getAuctionInfoFragmentPosition()];
        }

        public int getAuctionInfoFragmentPosition() {
            return PAGE_AUCTION_DETAILS;
        }

        public int getLotQueryFragmentPosition() {
            return PAGE_AUCTION_LOTS;
        }
    }

}
