/*
 * Extends the lots screen to show search results. onCreate reads the query and the tab choice,
 * titles the screen with the query, and builds either one search list inside the auction or a
 * pager of upcoming and past result tabs. The overrides of getMode, getLotQueryFragment,
 * getFilterBaseUrl and getSearchQuery let the inherited filter code reach whichever list is
 * visible. Filters do nothing without an auction, because the base URL is then null. The class
 * also answers the list's saved-search callbacks.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.adapter.GlobalSearchTabsAdapter;
import com.fentazo.auctions.databinding.ActivityLotResultsBinding;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayout;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayoutHelper;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuctionLotsActivityPhonePresenter;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CroutonWrapper;

/**
 * Lots matching a search (extra {@link #ARG_SEARCH_QUERY}). With an auction
 * ({@link CatalogBaseActivity#ARG_AUCTION}) the search runs over that auction's lots in a single
 * list; without one it runs over all lots in two tabs, upcoming and past, and
 * {@link #ARG_SEARCH_IN} picks the tab shown first (2: past, otherwise upcoming).
 */
public class CatalogResultsActivity extends AuctionLotsActivity implements LotQueryFragment.SavedSearchesCallback {

    public static final String ARG_SEARCH_QUERY = "CatalogResultsActivity.searchQuery";
    public static final String ARG_SEARCH_IN = "CatalogResultsActivity.searchIn";

    /** {@link #ARG_SEARCH_IN} value that opens the past tab first. */
    private static final int SEARCH_IN_PAST = 2;

    /**
     * Pager index of the past tab; getLotQueryFragment treats any other index as the upcoming tab.
     */
    private static final int INDEX_TAB_PAST = 1;

    /**
     * Never null after onCreate: a missing extra becomes an empty string, which is also used as
     * the title.
     */
    private String mSearchQuery;
    /**
     * Set only in the tabbed case (no auction); getLotQueryFragment tests it for null to choose
     * between the tabs and the single list.
     */
    private ViewPager mViewPager;
    private GlobalSearchTabsAdapter mGlobalSearchTabsAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_lot_results;
    }

    @Override
    protected boolean useDataBinding(ViewGroup parent) {
        // Only the colour manager is bound here; unlike the parent's layout, this one gets no icon
        // manager.
        final ActivityLotResultsBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.activity_lot_results, parent, true);
        binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
        return true;
    }

    /**
     * The results layout has no details tab, so the single-list presenter is used.
     */
    @Override
    protected AuctionLotsActivityPhonePresenter createPresenter() {
        return AuctionLotsActivityPhonePresenter.instantiateDefault(this, mAuction);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate already builds the presenter through the createPresenter override above,
        // before the query is read.
        super.onCreate(savedInstanceState);

        final Bundle extras = getIntent().getExtras();
        // Example: ARG_SEARCH_IN of 2 opens the past tab; a missing extra leaves 0, and the
        // upcoming tab shows.
        int searchIn = 0;
        if (extras != null) {
            mSearchQuery = extras.getString(ARG_SEARCH_QUERY);
            searchIn = extras.getInt(ARG_SEARCH_IN, 0);
        }
        if (mSearchQuery == null) {
            mSearchQuery = "";
        }
        setTitle(mSearchQuery);

        final FixedSlidingTabLayout slidingTabs = (FixedSlidingTabLayout) findViewById(R.id.slidingTabs);
        if (mAuction != null) {
            // The auction's lots matching the query, in the list the presenter placed.
            slidingTabs.setVisibility(View.GONE);
            final LotQueryFragment fragment = LotQueryFragment.createInstance(getFilterBaseUrl(),
                    LotQueryFragment.MODE_AUCTION_SEARCH_LOTS, mSearchQuery);
            fragment.setAuction(mAuction);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentLotQuery, fragment)
                    .commit();
        } else {
            // The single list is hidden and the pager is shown; its adapter supplies the upcoming
            // and past lists for the query.
            findViewById(R.id.fragmentLotQuery).setVisibility(View.GONE);
            findViewById(R.id.containerViewPager).setVisibility(View.VISIBLE);

            mGlobalSearchTabsAdapter = new GlobalSearchTabsAdapter(this, getSupportFragmentManager(), mSearchQuery, false);
            mViewPager = (ViewPager) findViewById(R.id.viewPagerSearch);
            mViewPager.setAdapter(mGlobalSearchTabsAdapter);
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The menu is rebuilt on each tab change so it matches the list now visible.
                    supportInvalidateOptionsMenu();
                }
            });
            if (searchIn == SEARCH_IN_PAST) {
                mViewPager.setCurrentItem(INDEX_TAB_PAST);
            }

            final int tabsTextColor = ContextCompat.getColor(this, R.color.toolbar_sliding_tab_text_color);
            final int tabSelectionColor = ContextCompat.getColor(this, R.color.toolbar_sliding_tab_selection_color);
            FixedSlidingTabLayoutHelper.setSlidingLayoutColors(slidingTabs, tabsTextColor, tabSelectionColor);
            slidingTabs.setViewPager(mViewPager);
        }
    }

    @Override
    public void trackView() {
        AnalyticsUtils.getInstance().trackView("SearchResultsScreen");
    }

    /**
     * Every list of this screen shows search results, as a grid or a list.
     */
    @Override
    public int getMode() {
        // Same rule as the parent, but with the search modes: grid view gives
        // MODE_AUCTION_SEARCH_LOTS_IMAGE_GRID, anything else MODE_AUCTION_SEARCH_LOTS.
        if (mFilterParams != null && mFilterParams.isViewModeGrid()) {
            return LotQueryFragment.MODE_AUCTION_SEARCH_LOTS_IMAGE_GRID;
        }
        return LotQueryFragment.MODE_AUCTION_SEARCH_LOTS;
    }

    /**
     * The list of the visible tab, or the single list of an auction search.
     */
    @Override
    protected LotQueryFragment getLotQueryFragment() {
        // In the tabbed case the current page picks the list. Otherwise the list is found by its
        // container id, and it may be null until the fragment transaction has executed.
        if (mViewPager != null) {
            return mViewPager.getCurrentItem() == INDEX_TAB_PAST
                    ? mGlobalSearchTabsAdapter.getPastLotQueryFragment()
                    : mGlobalSearchTabsAdapter.getUpcomingLotQueryFragment();
        }
        return (LotQueryFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentLotQuery);
    }

    /**
     * Filters apply to an auction search only; they start from the auction's lots matching the
     * query.
     */
    @Override
    protected String getFilterBaseUrl() {
        // With no auction this returns null, so onSearchFiltersApplied ignores filters in the
        // all-lots tabs. With an auction, the URL carries the query and a lot-number ascending
        // order until buildFilteredUrl sets the chosen order.
        if (mAuction == null) {
            return null;
        }
        return new AuctionsApiUrlParamBuilder(mAuction.getLotUrl())
                .setSearchQuery(mSearchQuery)
                .orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC)
                .build();
    }

    @Override
    protected String getSearchQuery() {
        // Passed to the lot list along with each filtered URL.
        return mSearchQuery;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public GlobalSearchTabsAdapter getGlobalSearchTabsAdapter() {
        return mGlobalSearchTabsAdapter;
    }

    ////
    //// LotQueryFragment.SavedSearchesCallback
    ////

    @Override
    public void onShowSavedSearchesClicked() {
        startActivity(new Intent(this, SavedSearchesActivity.class));
    }

    @Override
    public void onSearchTermSaved() {
        CroutonWrapper.showText(this, getString(R.string.saved_search_saved));
    }
}
