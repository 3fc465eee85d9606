/*
 * Lists one artist's lots in two swipeable tabs. onCreate sets a title, using the branded artist
 * wording when one is configured. It then reads the artist id from the launching intent's
 * ARG_ARTIST extra and hands it to WatchedLotsPagerAdapter, which builds each tab's
 * LotQueryFragment from an auctions API URL filtered by that artist. The tab strip is bound to the
 * pager last. A lot tapped in either tab comes back through onLotItemClick, which opens the
 * single-pane item review for it.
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
import android.view.MenuItem;
import android.view.ViewGroup;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandedString;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.databinding.ActivityWatchLotListBinding;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.ui.widget.EmptyResultsInfo;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayout;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayoutHelper;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.BaseApplication;

/**
 * An activity to show a collection of lots for an artist on two tabs: upcoming lots
 * and past lots. Each tab is a separate fragment that executes a REST
 * API query.
 *
 */
public class WatchedArtistLotsActivity extends ToolbarActivity implements
        LotQueryFragment.Callbacks {

    /**
     * TAG also prefixes the extra key, so the key becomes "WatchedArtistLotsActivity.artistId".
     */
    public static final String TAG = "WatchedArtistLotsActivity";

    /**
     * {@link String} extra to represent the selected artist identifier.
     */
    public static final String ARG_ARTIST = TAG + ".artistId";

    private FixedSlidingTabLayout mSlidingTabs;

    private ViewPager mViewPager;

    /**
     * Created once in onCreate with the artist id; it supplies both tab fragments and their
     * titles.
     */
    private WatchedLotsPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts from the default title string, which is replaced only when the branding
        // configuration gives a title for artists; otherwise the plain string is shown.
        String title = getString(R.string.activity_title_watched_artists);

        BrandedString artistText = BaseApplication.getAppInstance().getBrandingController()
                .getConfigurationManager().getTitleForArtist();
        if (artistText != null) {
            title = BrandingController.transformArtistText(title, artistText);
        }

        setTitle(title);

        // With no extras, or no ARG_ARTIST entry, artistId stays null and both tab queries are
        // built with a null artist.
        final Bundle args = getIntent().getExtras();
        String artistId = null;
        if (args != null) {
            artistId = args.getString(ARG_ARTIST);
        }

        final ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow, whose taps arrive in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        mAdapter = new WatchedLotsPagerAdapter(getSupportFragmentManager(), artistId);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(mAdapter);

        // Each page change rebuilds the options menu so it is prepared again for the tab now
        // shown.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                supportInvalidateOptionsMenu();
            }
        });

        mSlidingTabs = (FixedSlidingTabLayout) findViewById(R.id.slidingTabs);
        final int tabsTextColor = ContextCompat.getColor(this, R.color.toolbar_sliding_tab_text_color);
        final int tabSelectionColor = ContextCompat.getColor(this, R.color.toolbar_sliding_tab_selection_color);
        // Colours come from resources and are applied before the strip is linked to the pager.
        FixedSlidingTabLayoutHelper.setSlidingLayoutColors(mSlidingTabs, tabsTextColor, tabSelectionColor);

        // Linked last, once the pager already has its adapter and page listener.
        mSlidingTabs.setViewPager(mViewPager);
    }

    /**
     * Inflates the lot-list layout through data binding straight into the given container, passes
     * the binding the app's colour manager, then returns true.
     */
    @Override
    protected boolean useDataBinding(ViewGroup container) {
        ActivityWatchLotListBinding binding = DataBindingUtil
                .inflate(getLayoutInflater(), R.layout.activity_watch_lot_list, container, true);
        binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            // The up arrow acts as back, returning to whatever screen started this one rather than
            // a fixed parent.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logged on every start, so coming back to this screen counts as a new view.
        AnalyticsUtils.getInstance().trackView("WatchedArtistLotsScreen");
    }

    /**
     * Callback from either tab's LotQueryFragment. It opens ItemReviewSinglePaneActivity marked as
     * a lot review and carrying the tapped entry; the position is not used.
     */
    @Override
    public void onLotItemClick(int position, AuctionLotSummaryEntry lotItem) {
        final Intent intent = new Intent(this, ItemReviewSinglePaneActivity.class);
        intent.putExtra(ItemReviewBaseActivity.ARG_ITEM_TYPE, ItemReviewBaseActivity.ARG_ITEM_TYPE_LOT);
        intent.putExtra(LotItemReviewFragment.ARG_LOT_ITEM, lotItem);
        startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_watch_lot_list;
    }

    /**
     * Builds the two tab fragments; as an inner class it can call the activity's getString for
     * titles.
     */
    class WatchedLotsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Null when the activity was started without an artist extra.
         */
        private String mArtistId;

        public WatchedLotsPagerAdapter(FragmentManager fm, String artistId) {
            super(fm);
            mArtistId = artistId;
        }

        /**
         * Builds a new fragment for the given position. Both tabs share one empty-state
         * description and differ only in URL, sort order and mode. For example, two lots numbered
         * 5 and 12 in the same auction list as 5 then 12 in either tab, while auctions run oldest
         * first under upcoming and newest first under past.
         */
        @Override
        public Fragment getItem(int i) {
            String apiUrl;
            LotQueryFragment fragment;
            EmptyResultsInfo emptyResultsInfo = new EmptyResultsInfo(
                    R.string.empty_zero_lots,
                    R.string.empty_zero_lots_more,
                    R.drawable.icon_lots_large);

            switch (i) {
                case 0:
                    apiUrl = AuctionsApiURLs.getUpcomingLotsURL();
                    fragment = LotQueryFragment.createInstance(
                            new AuctionsApiUrlParamBuilder(apiUrl)
                                    .setArtist(mArtistId)
                                    .orderBy(OrderByField.AUCTION_DATE, OrderValue.ASC)
                                    .orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC)
                                    .build(), LotQueryFragment.MODE_AUCTION_LOTS_WITH_HEADER);
                    fragment.setEmptyResultsInfo(emptyResultsInfo);
                    break;
                case 1:
                // Any position other than 0 falls through to the past-lots tab, so getItem never
                // returns without a fragment.
                default:
                    apiUrl = AuctionsApiURLs.getPastLotsURL();
                    fragment = LotQueryFragment.createInstance(
                            new AuctionsApiUrlParamBuilder(apiUrl)
                                    .setArtist(mArtistId)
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
            // Must stay in step with the cases in getItem and getPageTitle; a third page would
            // repeat the past-lots query with an empty title.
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
    }
}
