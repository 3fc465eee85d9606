/*
 * Shows the user's watched lots in two tabs, upcoming and past, on top of the two-pane catalog
 * base class. WatchedLotsPagerAdapter builds one LotQueryFragment per tab and remembers the page
 * the ViewPager marks as primary. getLotQueryFragment returns that page, so both the base class
 * and this class's list edits act on the visible tab. A watch change, arriving as an event or as
 * an item-review result, either removes the lot when it is no longer watched or refreshes its bid;
 * an emptied list is then queried again. Settling on another tab hides the details pane, and a
 * search opens the catalog results with a scope chosen by the tab.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.databinding.ActivityWatchLotListBinding;
import com.fentazo.auctions.event.WatchItemSuccessEvent;
import com.fentazo.auctions.svc.BooleanQueryValue;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.widget.EmptyResultsInfo;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayout;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayoutHelper;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.MenuDrawerActivity;

public class WatchedLotsActivity extends CatalogTwoPaneActivity {

    /**
     * Replaced each time initViewPager runs; it is null before that, which getLotQueryFragment
     * checks.
     */
    private WatchedLotsPagerAdapter mAdapter;

    private FixedSlidingTabLayout mSlidingTabs;

    private ViewPager mViewPager;

    /**
     * Index of the tab last settled on. It is written only when scrolling goes idle and is read by
     * the search listener to pick the search scope.
     */
    private int mLastKnownViewPagerPosition = 0;

    @Override
    protected boolean useDataBinding(ViewGroup container) {
        ActivityWatchLotListBinding binding = DataBindingUtil
                .inflate(getLayoutInflater(), R.layout.activity_watch_lot_list, container, true);
        binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
        return true;
    }

    @Override
    protected MenuDrawerActivity.MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerActivity.MenuDrawerOption.WATCHED_LOTS;
    }

    @Override
    public LotQueryFragment getLotQueryFragment() {
        // Null until the adapter exists and the pager has marked a page as primary, so callers
        // must handle null.
        return mAdapter == null ? null : (LotQueryFragment)mAdapter.getCurrentFragment();
    }

    @Override
    public void onCreate(Bundle icicle) {
        // initViewPager looks up the pager and tab strip, so it runs only after the base setup.
        super.onCreate(icicle);

        String title = getString(R.string.activity_title_watched_lots);
        // The title always goes through the hybrid-text transform, with no check for a configured
        // branded title.
        title = BrandingController.transformToHybridText(title);

        setTitle(title);
        initViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the profile on every resume; updateLastSelectedItem reads bids from this
        // profile and does nothing while it is null.
        getUserController().refreshUserProfile();
    }

    @Override
    public void onEventMainThread(WatchItemSuccessEvent event) {
        // A watch toggled elsewhere takes the same path as a returned item review.
        handleWatchLotsItem(event.getAuctionLotSummaryEntry());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a review request that ended with RESULT_OK carries an updated entry to apply; other
        // results leave the list as it is.
        if (requestCode == ARG_ITEMREVIEW_REQUEST) {
            if (resultCode == RESULT_OK) {
                final AuctionLotSummaryEntry watchedItem = intent
                        .getParcelableExtra(LotItemReviewFragment.ARG_AUCTION_LOT_SUMMARY_ENTRY);
                handleWatchLotsItem(watchedItem);
            }
        }
    }

    /**
     * Stores the entry as the inherited last-selected item, then either drops it from the visible
     * tab when it is no longer watched or updates it in place. A null entry goes to the update
     * branch, which returns early because no item is set. For example, unwatching the only lot on
     * the upcoming tab removes it, leaves the list size at 0 and triggers refresh to query again.
     */
    private void handleWatchLotsItem(AuctionLotSummaryEntry watchedItem) {
        mLastItemSelected = watchedItem;
        LotQueryFragment lotQueryFragment = getLotQueryFragment();
        if (lotQueryFragment != null
                && mLastItemSelected != null
                && !mLastItemSelected.isWatched()) {

            //Remove the item from the list
            lotQueryFragment.removeItem(mLastItemSelectedPos, mLastItemSelected);
        } else {
            updateLastSelectedItem();
        }
        // Runs after either branch, so an empty list is reloaded whether the item was removed or
        // only updated.
        if(lotQueryFragment != null){
            if(lotQueryFragment.getLots().size() == 0){
                lotQueryFragment.refresh();
            }
        }
    }

    /**
     * The base class's single query fragment is not created here; the pager's getItem supplies one
     * fragment per tab instead.
     */
    @Override
    protected void initializeLotQueryFragment() {
        //NOOP [Not required with the view pager]
    }

    private void updateLastSelectedItem() {
        // Needs a position of 0 or more and a selected item; a -1 position or a null item skips
        // the update.
        if (mLastItemSelectedPos > -1 && mLastItemSelected != null) {
            final UserController userController = BaseApplication.getAppInstance().getUserController();
            if (userController.getUserProfile() == null) {
                return;
            }
            // Looks up the registration by the inherited mAuction's id when that is set, otherwise
            // by the auction of the selected lot.
            final RegistrationEntry auctionRegistration = userController
                    .getAuctionRegistration((null != mAuction ? mAuction : mLastItemSelected.getAuction()).getId());

            if (null != auctionRegistration) {
                // Each bid whose lot id matches is assigned in turn, so with several matches the
                // last one in the list is kept.
                for (BidEntry be : auctionRegistration.getBids()) {
                    if (be.getLotId().equals(mLastItemSelected.getId())) {
                        mLastItemSelected.setBidEntry(be);
                    }
                }
            }
            LotQueryFragment lotQueryFragment = getLotQueryFragment();
            // Writes the entry back at the same position so the visible tab shows the new bid
            // state.
            if (lotQueryFragment != null)
                lotQueryFragment.updateItem(mLastItemSelectedPos, mLastItemSelected);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void trackCatalogView() {
        // Catalog view tracking is reported under this screen's own name.
        AnalyticsUtils.getInstance().trackView("WatchedLotsScreen");
    }

    @Override
    protected void trackDetailsView() {
        super.trackDetailsView();
    }

    @Override
    protected void onMenuDrawerStateChanged(int newState) {
        super.onMenuDrawerStateChanged(newState);
        ActionBar bar = getSupportActionBar();
        // State 1 only resets the action bar to standard navigation, and state 0 shows the tab
        // strip unless the drawer is visible. Any other state is handled by the base class alone.
        if (newState == 1) {
            bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        } else if (newState == 0) {
            mSlidingTabs.setVisibility(isMenuDrawerVisible() ? View.GONE :View.VISIBLE);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // mSearchView and the menu_search item must exist once the base menu is created, since
        // both are used without null checks.
        super.onCreateOptionsMenu(menu);
        final MenuItem searchViewMenu = menu.findItem(R.id.menu_search);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Collapses the search item so the search field closes before the results screen
                // opens.
                searchViewMenu.collapseActionView();
                Intent intent = new Intent(WatchedLotsActivity.this, CatalogResultsActivity.class);
                intent.putExtra(CatalogResultsActivity.ARG_SEARCH_QUERY, query);

                // Uses the last settled tab: the upcoming tab (0) sends search scope 3, and any
                // other tab sends 2.
                if (mLastKnownViewPagerPosition == 0) {
                    intent.putExtra(CatalogResultsActivity.ARG_SEARCH_IN, 3);
                } else {
                    intent.putExtra(CatalogResultsActivity.ARG_SEARCH_IN, 2);
                }

                startActivity(intent);
                // Returning false lets the SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing triggers nothing; only a submitted query starts a search.
                return false;
            }
        });
        return true;
    }

    private void initViewPager(){

        mAdapter = new WatchedLotsPagerAdapter(getSupportFragmentManager());
        // The pager view is looked up once and reused if initViewPager runs again.
        if (mViewPager == null) {
            mViewPager = (ViewPager) findViewById(R.id.viewPager);
        }
        mViewPager.setAdapter(null);
        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The options menu is rebuilt for each newly selected page.
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Only a settled pager counts as a tab change. For example, swiping from tab 0 to
                // tab 1 and releasing ends idle at 1, which differs from 0, so the details pane is
                // hidden and 1 is recorded. A swipe that springs back ends at 0 and changes
                // nothing.
                if (state == ViewPager.SCROLL_STATE_IDLE) {

                    if (mLastKnownViewPagerPosition != mViewPager.getCurrentItem()) {
                        hideDetailsPane();
                        mLastKnownViewPagerPosition = mViewPager.getCurrentItem();
                    }
                }
            }
        });

        setActionBarDrawerIndicatorEnabled(true);

        mSlidingTabs = (FixedSlidingTabLayout) findViewById(R.id.slidingTabs);
        final int tabsTextColor = ContextCompat.getColor(this, R.color.toolbar_sliding_tab_text_color);
        final int tabSelectionColor = ContextCompat.getColor(this, R.color.toolbar_sliding_tab_selection_color);
        FixedSlidingTabLayoutHelper.setSlidingLayoutColors(mSlidingTabs, tabsTextColor, tabSelectionColor);

        // Linked last, once the pager has its adapter and listener.
        mSlidingTabs.setViewPager(mViewPager);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_watch_lot_list;
    }

    /**
     * Same tabs and sort orders as the artist lots screen, but filtered by the watched flag
     * instead of an artist; it also remembers the primary page.
     */
    class WatchedLotsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The page last passed to setPrimaryItem; null until the pager first sets one.
         */
        private Fragment mCurrentFragment;
        public WatchedLotsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            String apiUrl;
            LotQueryFragment fragment;

            // The grey star icon is used when the build rules ask for a blank empty-screen
            // background; otherwise the normal star is used.
            int starResource = DefaultBuildRules.getInstance().isBlankBackgroundForEmptyScreenEnabled() ?
                    R.drawable.ico_nodata_star_grey : R.drawable.ico_nodata_star;
            EmptyResultsInfo emptyResultsInfo = new EmptyResultsInfo(
                    R.string.empty_zero_watched_lots,
                    R.string.empty_zero_watched_lots_more,
                    starResource);

            switch (i) {
                case 0:
                    apiUrl = AuctionsApiURLs.getUpcomingLotsURL();
                    fragment = LotQueryFragment.createInstance(
                            new AuctionsApiUrlParamBuilder(apiUrl)
                                    .setWatched(BooleanQueryValue.ALWAYS_TRUE)
                                    .orderBy(OrderByField.AUCTION_DATE, OrderValue.ASC)
                                    .orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC)
                                    .build(), LotQueryFragment.MODE_AUCTION_LOTS_WITH_HEADER);
                    fragment.setEmptyResultsInfo(emptyResultsInfo);
                    break;
                case 1:
                // Any position other than 0 builds the past-lots tab, so a fragment is always
                // returned.
                default:
                    apiUrl = AuctionsApiURLs.getPastLotsURL();
                    fragment = LotQueryFragment.createInstance(
                            new AuctionsApiUrlParamBuilder(apiUrl)
                                    .setWatched(BooleanQueryValue.ALWAYS_TRUE)
                                    .orderBy(OrderByField.AUCTION_DATE, OrderValue.DESC)
                                    .orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC)
                                    .build(), LotQueryFragment.MODE_AUCTION_RESULTS_WITH_HEADER);
                    fragment.setEmptyResultsInfo(emptyResultsInfo);
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and getPageTitle.
            return 2;
        }

        @Override
        public String getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.watched_lots_upcoming);
                case 1:
                    return getString(R.string.watched_lots_past);
            }
            // Positions outside 0 and 1 get an empty title.
            return "";
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }
    }
}
