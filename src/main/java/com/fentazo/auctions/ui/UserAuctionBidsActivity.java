/*
 * Shows the signed-in user's bids for one auction. The mode comes from the intent and is read
 * before the base activity builds its layout. Past mode shows a three-tab pager of BidListFragment
 * pages, and any other mode puts a single BidListFragment in the fragment container. List clicks
 * record the chosen lot and position in the inherited mLastItemSelected and mLastItemSelectedPos,
 * then go to UserBidsPhonePresenter or a controller. Bid responses and returns from other screens
 * redraw that lot's row. A timed, open auction runs a one-second countdown while the activity is
 * started, and leaving always finishes with RESULT_OK plus a flag saying whether to move to
 * upcoming auctions.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.fentazo.auctions.BidListFragment;
import com.fentazo.auctions.GroupDetailsFragment;
import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.PlaceBidFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.databinding.ActivityUserAuctionBidsBinding;
import com.fentazo.auctions.databinding.ActivityUserAuctionPastBidsBinding;
import com.fentazo.auctions.event.BidSubmitResponseEvent;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.Group;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayout;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayoutHelper;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.UserBidsBasePresenter;
import com.fentazo.auctions.util.UserBidsPhonePresenter;

public class UserAuctionBidsActivity extends CatalogBaseActivity implements GroupDetailsFragment.Callbacks,
        BidListFragment.Callbacks, PlaceBidFragment.Callbacks {

    /**
     * Intent extra holding the AuctionSummaryEntry parcelable; onCreate, initBidListFragment and
     * initViewPager all read it into mAuctionSummaryEntry.
     */
    public static final String KEY_AUCTION = "key_auction";
    /**
     * Fallback auction id extra; the pager adapter reads it only when no AuctionSummaryEntry was
     * passed.
     */
    public static final String KEY_AUCTION_ID = "key_auction_id";
    /**
     * Boolean result extra; UserBidsAuctionsActivity reads it to choose between going home and
     * refreshing its list.
     */
    public static final String KEY_IS_MOVING_TO_UPCOMING = "isMovingToUpcomingAuctions";
    /**
     * Mode extra; if it is missing, onCreate gets 0, which takes the non-past layout but does not
     * count as upcoming in initBidListFragment.
     */
    public static final String KEY_MODE = "mode";
    public static final int MODE_PAST = 1;
    public static final int MODE_UPCOMING = 2;

    private FixedSlidingTabLayout mSlidingTabs;
    private ViewPager mViewPager;

    private CountDownTimer mCurrentCountdownTimer;
    private AuctionSummaryEntry mAuctionSummaryEntry;
    private String mAuctionId;
    /**
     * Set in onCreate before super.onCreate, because getContentView, useDataBinding and
     * getSelectedMenuDrawerOption all branch on it.
     */
    private int mMode;
    private UserBidsBasePresenter mPresenter;

    /**
     * Request code for GroupDetailsActivity; onActivityResult refreshes the selected row for this
     * code whatever the result code is.
     */
    public static final int ARG_GROUP_DETAILS_REQUEST = 9999;

    @Override
    protected int getContentView() {
        // Only MODE_PAST gets the pager layout; MODE_UPCOMING and 0 share the single-list layout.
        if (mMode == MODE_PAST) {
            return R.layout.activity_user_auction_past_bids;
        } else {
            return R.layout.activity_user_auction_bids;
        }
    }

    @Override
    protected boolean useDataBinding(ViewGroup root) {
        //get the colour manager and set it to the binding
        if (mMode == MODE_PAST) {
            // Each branch inflates the same layout that getContentView names for the mode and
            // hands the binding the branding colour manager, so the views take the app's colours.
            ActivityUserAuctionPastBidsBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                    R.layout.activity_user_auction_past_bids, root, true);

            binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
        } else {
            ActivityUserAuctionBidsBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                    R.layout.activity_user_auction_bids, root, true);

            binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
        }

        return true;
    }

    @Override
    protected MenuDrawerOption getSelectedMenuDrawerOption() {
        if (mMode == MODE_PAST) {
            return MenuDrawerOption.USER_PAST_BIDS;
        } else {
            return MenuDrawerOption.USER_BIDS;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The mode must be known before super.onCreate, which is why it is read first.
        Bundle extras = getIntent().getExtras();

        mMode = 0;
        if (extras != null) {
            mMode = extras.getInt(KEY_MODE, 0);
        }

        super.onCreate(savedInstanceState);

        setTitle(mMode == MODE_PAST ? R.string.activity_user_past_bids_title : R.string.activity_user_bids_title);

        // On a fresh start the list fragment is created and added. After recreation the fragment
        // manager restores it, so only the auction entry is read back from the intent.
        if (savedInstanceState == null) {
            if (mMode != MODE_PAST) {
                initBidListFragment();
            }
        } else if (mMode != MODE_PAST) {
            mAuctionSummaryEntry = getIntent().getParcelableExtra(KEY_AUCTION);
        }
        // The pager is rebuilt on every creation, saved state or not, because its adapter and
        // listeners live only in this instance.
        if (mMode == MODE_PAST) {
            initViewPager();
        }

        // mAuctionSummaryEntry is filled by initBidListFragment or initViewPager. After a
        // non-past recreation it is read again from the intent above.
        mPresenter = new UserBidsPhonePresenter(this, mAuctionSummaryEntry);

        // Both the drawer toggle and the menu drawer are disabled, so this screen works as a child
        // screen left through Up or Back.
        setActionBarDrawerIndicatorEnabled(false);
        setMenuDrawerEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning from a screen such as PlaceBidActivity, which is started without a result,
        // refreshes the last selected row from the user's current registration.
        if (mLastItemSelected != null) {
            updateLastSelectedItem();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mAuctionSummaryEntry != null) {
            // The countdown runs only for a timed auction that is not closed. Starting it here and
            // cancelling it in onStop keeps it running only while the activity is visible.
            if (mAuctionSummaryEntry.isTimedAuction() && !mAuctionSummaryEntry.isAuctionClosed()) {
                initTimeLeftStatusBar(mAuctionSummaryEntry.getTimeLeftInMillis());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        stopTimer();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter, not this class, starts the review screen under this request code. Only
        // a RESULT_OK carrying a lot updates the selection, and the list row is refreshed either
        // way.
        if (requestCode == ARG_ITEMREVIEW_REQUEST && resultCode == RESULT_OK) {
            AuctionLotSummaryEntry auctionLotSummaryEntry = data
                    .getParcelableExtra(LotItemReviewFragment.ARG_AUCTION_LOT_SUMMARY_ENTRY);
            if (auctionLotSummaryEntry != null) {
                mLastItemSelected = auctionLotSummaryEntry;

            }
            updateLastSelectedItem();
        }
        // Group details can change the lot, so its row is refreshed on any return from that
        // screen.
        if (requestCode == ARG_GROUP_DETAILS_REQUEST) {
            updateLastSelectedItem();
        }
    }

    @Override
    protected LotQueryFragment getLotQueryFragment() {
        return super.getLotQueryFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean createCatalogOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onBidListItemClick(int position, AuctionLotSummaryEntry lot) {
        // The lot and position are stored before delegating so that later bid events and onResume
        // redraw this row.
        mLastItemSelected = lot;
        mLastItemSelectedPos = position;
        mPresenter.onBidListItemClick(position, lot);
    }

    @Override
    public void onItemSelected(int position, AuctionLotSummaryEntry lot) {
        //empty on purpose
    }

    @Override
    public void onWatchLotItemClick(int position, AuctionLotSummaryEntry lot) {
        // Start the watch lot processing.
        mLastItemSelectedPos = position;
        mLastItemSelected = lot;
        LotController lotCtrl = ((BaseApplication) getApplication()).getLotController();
        // The current watched flag decides the call: an unwatched lot is watched and a watched lot
        // is unwatched, with the position passed along to identify the row.
        if (!mLastItemSelected.isWatched()) {
            lotCtrl.watchItem(lot, position);
        } else {
            lotCtrl.unwatchItem(lot, position);
        }
    }

    @Override
    public void onWatchLot(AuctionLotSummaryEntry lot, boolean isWatched) {
        //empty on purpose
    }

    @Override
    protected boolean shouldOverlayMenuDrawer() {
        return true;
    }

    @Override
    protected void showDetailsPane() {
        //empty on purpose
    }

    @Override
    protected void hideDetailsPane() {
        //empty on purpose
    }

    @Override
    protected boolean isDetailsPaneVisible() {
        return false;
    }

    @Override
    protected void updateLotWatchStatus(boolean isWatched, AuctionLotSummaryEntry lot, int listPos) {
        BidListFragment fragment = getBidListFragment();

        // Does nothing when there is no BidListFragment in the container or no lot. Otherwise it
        // sets the flag on the lot object itself and redraws the row at listPos.
        if (fragment != null && lot != null) {
            lot.setItemIsWatched(isWatched);
            fragment.updateSelectedItem(listPos, lot);
        }
    }

    @Override
    public void onPlaceBidItemClick(int position, AuctionLotSummaryEntry lot) {
        mLastItemSelected = lot;
        mLastItemSelectedPos = position;
        // The lot travels under the "auction_info" key, and the activity is started without a
        // result, so onResume handles the refresh on return.
        Intent intent = new Intent(this, PlaceBidActivity.class);
        intent.putExtra("auction_info", lot);
        startActivity(intent);
    }

    @Override
    protected boolean isMultiPane() {
        return false;
    }

    @Override
    public void onUpcomingAuctionsClick() {
        // A true flag asks the caller to open upcoming auctions instead of refreshing.
        Intent data = new Intent();
        data.putExtra(KEY_IS_MOVING_TO_UPCOMING, true);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onContinueShoppingClick() {
        //empty on purpose
    }

    @Override
    public void onLoginToPlaceBid() {
        //empty on purpose
    }

    @Override
    public void onSaveChangesButtonClick(Group group) {
        //empty on purpose
    }

    @Override
    public void onCancelButtonClick(Group group) {
        //empty on purpose
    }

    @Override
    public void onDeleteGroupButtonClick(Group group) {
        //empty on purpose
    }

    @Override
    public void onGroupClick(GroupEntry groupEntry, AuctionLotSummaryEntry lot) {
        Intent intent = new Intent(this, GroupDetailsActivity.class);
        // These two extra keys must match the ones GroupDetailsActivity reads.
        intent.putExtra("com.fentazo.auctions.ui.selectedGroupEntry", groupEntry);
        intent.putExtra("com.fentazo.auctions.ui.auctionLotSummaryEntry", lot);
        startActivityForResult(intent, ARG_GROUP_DETAILS_REQUEST);
    }

    @Override
    public void onAuctionDetailsClick(AuctionSummaryEntry auction) {
        mPresenter.onAuctionDetailsClick(auction);
    }

    @Override
    public void onPlaceBidClick(String bidAmount) {
        // The bid amount stays the string the fragment supplied; the second submitBid argument is
        // passed as null.
        submitBid(bidAmount, null);
    }

    @Override
    public void onUpdateBid(String bidAmount) {
        //empty on purpose
    }

    @Override
    public void onDeleteBid() {
        //empty on purpose
    }

    @Override
    public void onSelectButtonClick() {
        //empty on purpose
    }


    protected void initTimeLeftStatusBar(long millisTimeLeft){

        // Any running timer is cancelled first, so that repeated onStart calls never leave two
        // timers writing the subtitle.
        stopTimer();

        // Ticks once a second; for example, 90000 ms left gives about 90 subtitle updates before
        // onFinish.
        mCurrentCountdownTimer = new CountDownTimer(millisTimeLeft, 1000) {

            public void onTick(long millisUntilFinished) {

                String timeLeftText = DateUtils.convertDateToTimeLeftString(millisUntilFinished);
                // While the auction is open the text goes to the action bar subtitle. Once the
                // entry reports it closed, the text goes to the review fragment instead.
                if (!mAuctionSummaryEntry.isAuctionClosed()) {
                    getSupportActionBar().setSubtitle(timeLeftText);
                } else {
                    LotItemReviewFragment lotItemReviewFragment = getLotItemReviewFragment();
                    lotItemReviewFragment.setTimeLeftText(timeLeftText);
                }

            }

            public void onFinish() {
                // On expiry the review fragment, if one is present, reloads so it can show the
                // ended state.
                LotItemReviewFragment lotItemReviewFragment = getLotItemReviewFragment();
                if (lotItemReviewFragment != null) {
                    lotItemReviewFragment.refresh();
                }
            }
        };
        mCurrentCountdownTimer.start();
    }

    protected void stopTimer(){
        // Safe to call when no timer exists; the field is cleared so that a later start begins
        // from null.
        if (mCurrentCountdownTimer != null) {
            mCurrentCountdownTimer.cancel();
            mCurrentCountdownTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Back also finishes with RESULT_OK, but with the flag false, so the caller refreshes its
        // registrations list.
        data.putExtra(KEY_IS_MOVING_TO_UPCOMING, false);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Returns a reference to the bids List Fragment if one exists, null otherwise.
     *
     * @return BidListFragment - the instance of the bid list fragment or null
     */
    public BidListFragment getBidListFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only the fragment in the R.id.fragment container is checked. Anything else there, or an
        // empty container, gives null.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment);

        if (fragment instanceof BidListFragment) {
            return (BidListFragment) fragment;
        } else {
            return null;
        }
    }

    private void initBidListFragment() {
        // Retrieve the Auction information to pass to the bid list fragment
        Intent intent = getIntent();
        mAuctionSummaryEntry = intent.getParcelableExtra(KEY_AUCTION);

        // Without an auction entry no list fragment is added, and the screen stays empty.
        if (mAuctionSummaryEntry == null) {
            return;
        }

        boolean isUpcoming = mMode == MODE_UPCOMING;
        Fragment fragment = mAuctionSummaryEntry != null ?
                BidListFragment.newInstance(mAuctionSummaryEntry, isUpcoming) :
                BidListFragment.newInstance(getIntent().getStringExtra(KEY_AUCTION_ID), isUpcoming);
        onReplaceFragment(fragment, false);
    }

    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        // Keeps the action bar's selected navigation item in step with the visible page.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                getSupportActionBar().setSelectedNavigationItem(position);
            }
        });

        UserAuctionsBidsPageAdapter pageAdapter = new UserAuctionsBidsPageAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(pageAdapter);
        // With three pages, a limit of 3 keeps every tab's fragment alive while swiping.
        mViewPager.setOffscreenPageLimit(3);

        Intent intent = getIntent();
        // The adapter reads mAuctionSummaryEntry when it creates each page, so this field must be
        // set before any page is instantiated.
        mAuctionSummaryEntry = intent.getParcelableExtra(KEY_AUCTION);

        initTabs();
    }

    private void initTabs() {
        mSlidingTabs = (FixedSlidingTabLayout) findViewById(R.id.slidingTabs);

        int textColor = ContextCompat.getColor(this, R.color.toolbar_sliding_tab_text_color);
        int indicatorColor = ContextCompat.getColor(this, R.color.toolbar_sliding_tab_selection_color);

        FixedSlidingTabLayoutHelper.setSlidingLayoutColors(mSlidingTabs, textColor, indicatorColor);

        // Binds the tabs to the pager, so the tab labels come from getPageTitle and a tab tap
        // switches the page.
        mSlidingTabs.setViewPager(mViewPager);
    }


    /**
     * Supplies three pages. Each is a BidListFragment for the same auction, built with a different
     * lot summary mode chosen by tab position.
     */
    public class UserAuctionsBidsPageAdapter extends FragmentPagerAdapter {

        public UserAuctionsBidsPageAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {

            int auctionLotSummaryMode;

            // tab position -> lot summary mode: all, won, lost
            switch (position) {
                case 1:
                    auctionLotSummaryMode = 1;
                    break;
                case 2:
                    auctionLotSummaryMode = 2;
                    break;
                case 0:
                default:
                    auctionLotSummaryMode = 0;
                    break;
            }

            Fragment fragment;

            // With no parcelable entry it falls back to the id extra and keeps that id in
            // mAuctionId.
            if (mAuctionSummaryEntry != null) {
                fragment = BidListFragment.newInstance(mAuctionSummaryEntry, auctionLotSummaryMode);
            } else {
                mAuctionId = getIntent().getStringExtra(KEY_AUCTION_ID);
                fragment = BidListFragment.newInstance(mAuctionId, auctionLotSummaryMode);
            }

            return fragment;
        }

        @Override
        public String getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.activity_livesales_lots_all);
                case 1:
                    return getString(R.string.activity_livesales_live_won);
                case 2:
                    return getString(R.string.activity_livesales_live_lost);
                default:
                    // Positions past the count get an empty title.
                    return "";
            }
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of cases handled in getItem and getPageTitle.
            return 3;
        }
    }

    /**
     * Runs on the main thread when a bid submission answers. It puts the returned bid on the last
     * selected lot and redraws that lot's row, so a lot must have been selected first.
     */
    public void onEventMainThread(BidSubmitResponseEvent event) {
        BidEntry bidEntry = event.getBidEntry();

        mLastItemSelected.setBidEntry(bidEntry);

        mPresenter.updateItem(mLastItemSelectedPos, mLastItemSelected);
    }

    private void updateLastSelectedItem() {
        // Bid data is reloaded only for a valid position (0 or more), but the presenter update at
        // the end runs either way.
        if (mLastItemSelectedPos > -1) {
            UserController userCtrl = BaseApplication.getAppInstance().getUserController();

            // A signed-out user has no profile, so the method returns early and the row is not
            // redrawn.
            if (userCtrl.getUserProfile() == null) {
                return;
            }

            RegistrationEntry registrationEntry = userCtrl.getAuctionRegistration(mLastItemSelected.getAuction()
                    .getId());
            if (registrationEntry == null) {
                return;
            }

            // Scans every bid in the auction registration and applies the one for this lot; if
            // several match, the last one wins.
            for (BidEntry bidEntry : registrationEntry.getBids()) {
                if (bidEntry.getLotId().equals(mLastItemSelected.getId())) {
                    mLastItemSelected.setBidEntry(bidEntry);
                }
            }
        }

        mPresenter.updateItem(mLastItemSelectedPos, mLastItemSelected);
    }
}
