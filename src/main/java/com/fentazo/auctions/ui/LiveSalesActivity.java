/*
 * Runs the live bidding room screen. The live-sales message and error callbacks update the current
 * lot, the asking price and the outbid, pending and submitting flags, and this activity hands all
 * view changes to a LiveSalesBasePresenter. A bid leaves after the user confirms a slide: the
 * stored asking price is posted as a BidEvent on the application's live-sales event bus, and a 500
 * ms check then shows a submitting state until a reply arrives. A horizontal timeline of lots is
 * filled page by page through SmartPaginationHelper, and only the lot-query response whose URL
 * matches the latest request is used. The live auction service is started in onStart, and a room
 * leave is posted when the activity finishes or when it stays paused for five seconds.
 */
package com.fentazo.auctions.ui;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fentazo.auctions.BidListFragment;
import com.fentazo.auctions.LotDescriptionFragment;
import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.databinding.ActivityLiveSaleBinding;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.err.BidAgainstSelfRTException;
import com.fentazo.auctions.svc.err.LowBidRTException;
import com.fentazo.auctions.svc.err.MaxSpendableException;
import com.fentazo.auctions.svc.err.RTServerException;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.Fieldset;
import com.fentazo.auctions.svc.node.JoinRoomResponse;
import com.fentazo.auctions.svc.node.LiveBidResponse;
import com.fentazo.auctions.svc.node.LotImageRecord;
import com.fentazo.auctions.svc.node.RTBid;
import com.fentazo.auctions.svc.node.RTCurrentAbsenteeBid;
import com.fentazo.auctions.svc.node.RTLotMessage;
import com.fentazo.auctions.svc.node.RTOffIncrementBidding;
import com.fentazo.auctions.svc.node.RTPendingBid;
import com.fentazo.auctions.svc.node.RTState;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.svc.node.VideoMetaData;
import com.fentazo.auctions.ui.widget.BiddingInfoDialog;
import com.fentazo.auctions.ui.widget.SlideActionView;
import com.fentazo.auctions.ui.widget.TimelinePopupItemView;
import com.fentazo.auctions.ui.widget.fastscroller.HorizontalFastScroller;
import com.fentazo.auctions.ui.widget.smartrecyclerview.SmartPaginationHelper;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.LiveSalesBasePresenter;
import com.fentazo.auctions.util.LiveSalesErrorReceiver;
import com.fentazo.auctions.util.LiveSalesEventHandler;
import com.fentazo.auctions.util.LiveSalesMessageReceiver;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.PercentageUtils;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the slide listener, click listener, lot-query and item-review callbacks, and live-sales
 * message and error receiver all at once. As a result, most entry points are callbacks whose order
 * is set by the incoming messages, and they share the mutable fields declared below.
 */
public class LiveSalesActivity extends ItemReviewBaseActivity implements
        SlideActionView.Listener,
        View.OnClickListener,
        LotQueryFragment.Callbacks,
        LotQueryFragment.EmptyViewCallback,
        LotItemReviewFragment.ItemReviewCallbacks,
        BidListFragment.ItemClickCallback,
        LiveSalesMessageReceiver,
        LiveSalesErrorReceiver {

    /**
     * Set when another bidder's bid arrives while bidding on the live lot is open. Cleared by
     * handleStateMessage once it has re-enabled bidding, and by lot close, pass and rejection.
     */
    private boolean isOutbid = false;
    /**
     * True while the user has a bid waiting to be processed or an absentee maximum above the
     * latest bid. While it is set, handleStateMessage and onNewBid keep bidding disabled instead
     * of re-enabling it.
     */
    private boolean isPendingBid = false;

    private static final String STATUS_ACTIVE = "active";

    /**
     * The service timer counts down 5000 ms in 1000 ms ticks. If the activity is not resumed
     * within that window, the room is left.
     */
    private static final long SERVICE_TIMER_INTERVAL_MILLIS = 1000;
    private static final long SERVICE_TIMER_SLEEP_TIME_TILL_DEATH_MILLIS = 5000;
    private CountDownTimer mLiveServiceTimer;

    /**
     * Page size for every timeline lot query. It is also the group length used to detect when the
     * live lot is the last one in its page.
     */
    private static final int TIMELINE_VIEW_ITEMS_PER_PAGE = 20;

    public static final String TAG = "LiveSalesActivity";
    public static final String SCREEN_NAME = "BiddingRoomScreen";

    private VideoMetaData mVideoMetaData;
    private JoinRoomResponse mJoinRoomResponse;
    private AuctionSummaryEntry mAuction;
    private AuctionLotSummaryEntry mAuctionLotSummaryEntry;
    private CustomerDetailRecord mCurrentUserDetails;

    /**
     * Set by onBidSent from the server response, and forced to true by pending-bid and
     * absentee-bid messages. handleStateMessage only shows the "bid sent" state when this is true
     * together with a pending bid.
     */
    private boolean mIsManualBiddingEnabled;
    /**
     * Raised when a bid is sent and lowered by onBidSent or onBidError. The delayed runnable from
     * scheduleBidConnectionHandler only acts while this is still true.
     */
    private boolean mIsStillSubmittingBid;
    /**
     * Read by onCreateOptionsMenu to show or hide the lots item. It changes only through
     * setLotsMenuVisibility, which also rebuilds the menu.
     */
    private boolean mIsMenuLotsVisible = true;

    /**
     * The last asking price passed to onAskingPriceUpdate, kept as an amount and as a percentage.
     * onSlideConfirmed bids with it and onBidError restores it. resetAskingPrice sets both back to
     * zero.
     */
    private BigDecimal mAskingPrice = BigDecimal.ZERO;
    private BigDecimal mAskingPricePercentage = BigDecimal.ZERO;

    /**
     * Created on the thread that constructs the activity. Only the delayed bid-submission check is
     * posted here, so clearing all callbacks and messages removes just that check.
     */
    private Handler mBidConnectionHandler = new Handler();
    private Vibrator mVibrator;
    private Menu mMenu;
    private LiveSalesEventHandler mLiveSalesEventHandler;

    private LiveSalesBasePresenter mLiveSalesBasePresenter;

    /**
     * URL of the most recent timeline lot query. Both loadAuctionLots and loadMore overwrite it,
     * so a response to any earlier request no longer matches and is ignored.
     */
    private String mLoadTimeLineViewLotsUrl;
    private List<AuctionLotSummaryEntry> timelineItems;

    private SmartPaginationHelper mSmartPaginationHelper;

    /**
     * The latest state passed to handleStateMessage. The half-increment toggle recomputes the
     * asking price from it and does nothing while it is still null.
     */
    private RTState mCurrentStateMessage;
    /**
     * The user's absentee bid from the last non-empty absentee message. It is cleared when a lot
     * closes, and onNewBid compares its maximum against incoming bids.
     */
    private BidEntry mCurrentAbsenteeBid;

    private RecyclerView timelineRecyclerView;

    /**
     * Absolute position of the live lot in the timeline adapter. It stays -1 until a lot-query
     * page has been loaded that contains the current lot.
     */
    private int mLiveLotPosition = -1;

    /**
     * Whether the user may bid off increment on the current lot. It is seeded from the join
     * response, set by off-increment messages, and reset to true whenever a lot message brings a
     * different lot.
     */
    private boolean mUserCanBidOnCurrentLot = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created before setSpectatorMode, initRoom and setPaddleNumber because
        // all three go through it. firstInit runs only on a fresh start, not when the activity is
        // recreated from saved state.
        super.onCreate(savedInstanceState);

        // Keeps the screen awake while the user follows the live sale.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getToolbar().setBackgroundColor(ContextCompat.getColor(this,R.color.toolbar_bidding_room_color));
        setStatusBarColor(BaseApplication.getAppInstance().getBrandingController().getColorManager().getStatusBarColor());
        setMenuDrawerEnabled(false);

        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        mAuction = getIntent().getParcelableExtra(LiveAuctionService.AUCTION_KEY);
        mJoinRoomResponse = getIntent().getParcelableExtra(LiveAuctionService.JOIN_ROOM_RESPONSE_KEY);
        mLiveSalesBasePresenter = LiveSalesBasePresenter.instantiate(this, mAuction);
        setSpectatorMode();

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle(getString(R.string.live_auction));

        initRoom();
        if (savedInstanceState == null) {
            mLiveSalesBasePresenter.firstInit();
        }

        setPaddleNumber();

        setupRecyclerView();
        // The event handler is created here but only registered in onStart and unregistered in
        // onStop, so callbacks arrive only while the activity is started.
        mLiveSalesEventHandler = new LiveSalesEventHandler(this, this);

        mUserCanBidOnCurrentLot = mJoinRoomResponse.canUserBidOffIncrement();
    }

    @Override
    protected boolean useDataBinding(ViewGroup parent) {
        // Inflates the live-sale layout straight into parent with attach set to true. It then
        // binds the branding color manager and tenant rules that the layout's expressions read,
        // and returns true.
        final ActivityLiveSaleBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.activity_live_sale, parent, true);
        binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
        binding.setTenantBuildRules(TenantBuildRules.getInstance());
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_live_sale;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Kept so that onJoinRoom and the video toggle can reach menu items later. Those paths
        // need the menu to have been created first.
        mMenu = menu;

        boolean usingWhiteTheme = BaseApplication.getAppInstance().getBrandingController().getColorManager().isUsingWhiteTheme();
        getMenuInflater().inflate(usingWhiteTheme ? R.menu.auction_room_menu_dark : R.menu.auction_room_menu, menu);

        // Returning false here means the menu is not displayed. That happens only before the
        // presenter exists.
        if (mLiveSalesBasePresenter == null) {
            return false;
        }
        if (mLiveSalesBasePresenter.isLotListModeMenuEnabled()) {
            mLiveSalesBasePresenter.setMenuItemVisibility(menu);
        }

        if (mMenu != null) {
            mMenu.findItem(R.id.menu_lots).setVisible(mIsMenuLotsVisible);
            final MenuItem itemVideo = mMenu.findItem(R.id.menu_video_toggle);
            itemVideo.setVisible(mVideoMetaData != null);
            itemVideo.setIcon(mLiveSalesBasePresenter.isVideoVisible() ? R.drawable.ic_video_off : R.drawable.ic_video_on);

            final MenuItem itemWatch = mMenu.findItem(R.id.menu_watch);
            itemWatch.setVisible(mLiveSalesBasePresenter.isItemReviewVisible());

            initWatchActionBarItem(itemWatch);

            MenuItem info = mMenu.findItem(R.id.menu_info);

            if (info != null) {
                // The info item appears only when a live lot is known, the tenant uses the bidding
                // info dialog, and the lot's auction uses percentage bidding.
                if (mAuctionLotSummaryEntry != null) {
                    info.setVisible(TenantBuildRules.getInstance().isUsingBiddingInfoDialog() &&
                            mAuctionLotSummaryEntry.getAuction().isPercentageBidding());
                } else {
                    info.setVisible(false);
                }
            }
        }
        // This check runs after the visibility set above, so with advance bidding enabled the lots
        // item stays hidden whatever mIsMenuLotsVisible says.
        if(TenantBuildRules.getInstance().isAdvanceBiddingEnabled()) {
            menu.findItem(R.id.menu_lots).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }

            case R.id.menu_lots: {
                onAllLotsButtonClicked();
                return true;
            }

            case R.id.menu_grid_mode:
            case R.id.menu_list_mode: {
                // The menu is rebuilt first, then the presenter is told the chosen mode id, so the
                // grid or list choice is applied together with a fresh options menu.
                invalidateOptionsMenu();
                mLiveSalesBasePresenter.setMode(id);
                return true;
            }

            case R.id.menu_video_toggle: {
                // Nothing happens until a live lot has arrived. After that, the presenter toggles
                // the video and the icon is set to match the new visibility.
                if (mAuctionLotSummaryEntry == null) {
                    return false;
                }
                mLiveSalesBasePresenter.showVideo(mVideoMetaData);
                final MenuItem itemVideo = mMenu.findItem(R.id.menu_video_toggle);
                itemVideo.setVisible(mVideoMetaData != null);
                itemVideo.setIcon(mLiveSalesBasePresenter.isVideoVisible() ? R.drawable.ic_video_off : R.drawable.ic_video_on);
                return false;
            }

            case R.id.menu_info:
                openBiddingInfoDialog();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /*
     * Opens the bidding info dialog for the auction.
     */
    private void openBiddingInfoDialog() {
        BiddingInfoDialog.create(mJoinRoomResponse.getAuction()).show(getSupportFragmentManager(), null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The user details in the join response are replaced with the current profile on each
        // resume. Spectator mode and the paddle number are then re-evaluated, which picks up a
        // login or registration done on another screen.
        if (mLiveSalesBasePresenter != null) {
            mJoinRoomResponse.setUserDetails(getUserController().getUserProfile());
            mLiveSalesBasePresenter.checkSpectatorMode();

            setSpectatorMode();
            setPaddleNumber();
        }

        // Cancels the countdown started in onPause, so a return within five seconds keeps the room
        // joined.
        stopLiveSalesServiceTimer();

        setTitle(getString(R.string.live_auction));
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Starts the five-second countdown. If the activity is not resumed in time, its onFinish
        // posts the leave-room event.
        startLiveSalesServiceTimer();
    }

    @Override
    protected void onStart() {

        super.onStart();

        //(re)starts the live auction service
        final Intent intent = new Intent(this, LiveAuctionService.class);
        intent.putExtra(LiveAuctionService.JOIN_ROOM_RESPONSE_KEY, mJoinRoomResponse);
        intent.putExtra(LiveAuctionService.AUCTION_KEY, mAuction);
        startService(intent);

        mLiveSalesEventHandler.register(this);

        // Track the screen view.
        AnalyticsUtils.getInstance().trackView(SCREEN_NAME);
    }

    @Override
    protected void onStop() {

        super.onStop();

        // Drops any pending bid-submission check as well, so it cannot touch the UI while the
        // activity is stopped.
        mLiveSalesEventHandler.unregister(this);
        clearBidConnectionHandler();

        // The leave-room event is posted only when the activity is really closing, not when it is
        // merely going into the background.
        if (isFinishing()) {
            stopLiveSalesService();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        clearBidConnectionHandler();
        // The service timer is cancelled here too, so a countdown left over from onPause cannot
        // fire after destruction.
        stopLiveSalesServiceTimer();

        if (isFinishing()) {
            stopLiveSalesService();
        }
    }

    @Override
    public void onBackPressed() {
        // The presenter consumes back presses first, returning true when it handled one. In that
        // case the lots menu item is shown again. Otherwise the room is left, RESULT_OK is set and
        // the activity finishes.
        if (!mLiveSalesBasePresenter.onBackPressed()) {
            stopLiveSalesService();
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            setLotsMenuVisibility(true);
        }
    }

    @Override
    public void onClick(final View view) {

        switch (view.getId()) {

            case R.id.lblView: {
                setLotsMenuVisibility(true);
                mLiveSalesBasePresenter.showCurrentLot();
                break;
            }

            case R.id.btnLoginToBid: {
                onClickLoginToBid();
                break;
            }

            case R.id.btnRegisterToBid: {
                onClickRegisterToBid();
                break;
            }

            case R.id.btnReconnect: {
                // Asks the service for a new web socket connection over the event bus, then lets
                // the presenter update its connection UI.
                BaseApplication.get(this).getLiveSalesEventBus().post(new LiveSales.RequestWebSocketConnectionEvent());
                mLiveSalesBasePresenter.onReconnect();
                break;
            }

            case R.id.btnHalfIncrement: {
                // The toggle needs a state message, because the asking price is recalculated from
                // it right after the switch.
                if (mCurrentStateMessage == null) {
                    return;
                }
                // Switches between full and half increment only. Any other increment state, such
                // as unavailable, leaves the toggle as it is, but the asking price is still
                // recomputed.
                switch (mLiveSalesBasePresenter.getIncrementState()) {
                    case FULL:
                        mLiveSalesBasePresenter.setHalfIncrement();
                        break;
                    case HALF:
                        mLiveSalesBasePresenter.setFullIncrement();
                        break;
                    default:
                        break;
                }

                onAskingPriceChanged(mCurrentStateMessage);

                break;
            }
            case R.id.leftPopupView: {
                scrollToLiveLot();
                break;
            }

            case R.id.rightPopupView: {
                scrollLiveLotToTheLeft();
                break;
            }

            default: {
                break;
            }

        }
    }

    /**
     * Uses RecyclerView's default smooth scroll, which only moves until the live lot is visible.
     */
    private void scrollToLiveLot() {
        timelineRecyclerView.smoothScrollToPosition(mLiveLotPosition);
    }

    private void scrollLiveLotToTheLeft() {
        // Snapping to the start aligns the live lot with the leading edge of the horizontal
        // timeline, not just bringing it into view. This relies on mLiveLotPosition being a valid
        // adapter position.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(mLiveLotPosition);
        timelineRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    private void onClickLoginToBid() {
        // When the tenant uses the lock-based login and the user is not yet registered, the auth
        // login's lock screen is opened. Otherwise AuthActivity opens and is told to return to
        // this screen.
        if (TenantBuildRules.getInstance().isFeatureAuth0Login() && !AuthController.getInstance().isRegistered()) {
            startActivity(BaseApplication.getAppInstance().getAuthLogin().getLock().newIntent(this));
        } else {
            final Intent intent = new Intent(this, AuthActivity.class);
            intent.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
            startActivity(intent);
        }
    }

    private void onClickRegisterToBid() {
        // Opens bidder registration for this auction, passing the auction under the service's key
        // and a registrationType extra of 1.
        final Intent intent = new Intent(this, BidderRegistrationActivity.class);
        intent.putExtra(LiveAuctionService.AUCTION_KEY, mAuction);
        intent.putExtra("registrationType", 1);
        startActivity(intent);
    }

    /**
     * Called from onCreate and again on each lot message. It hides the progress container and has
     * the presenter rebuild its tabs.
     */
    public void initRoom() {
        mLiveSalesBasePresenter.showProgressContainer(false);
        setupTabs();
    }

    public void onEventMainThread(LotQueryResponseEvent event) {
        // Only the response to the latest timeline request is applied. Lot queries from other
        // screens and superseded requests are dropped by the URL match.
        String url = event.getRequestUrl();
        if (url.equals(mLoadTimeLineViewLotsUrl)) {
            setupTimelineView(event);
            loadMoreLotsIfLiveLotIsLastInThePageGroup(event);
        }
    }

    private void setupTimelineView(LotQueryResponseEvent event) {
        // The total result count lets the pagination helper size the whole adapter. Each page can
        // then be placed at its absolute offset.
        int totalResultCount = event.getQueryInfo().getTotalResultCount();
        mSmartPaginationHelper.setTotalItems(totalResultCount);

        timelineItems = (List) event.getLots();
        mSmartPaginationHelper.setPositionToTrack(mLiveLotPosition);
        // Scans the page for the live lot by id. For a page starting at offset 40 with the live
        // lot at index 5, mLiveLotPosition becomes 45 and the helper tracks and scrolls to
        // position 45. The entry from the page then replaces the stored live lot.
        for (int i = 0; i < timelineItems.size(); i++) {
            if (Utils.equals(timelineItems.get(i).getId(), mAuctionLotSummaryEntry.getId())) {
                mLiveLotPosition = i + event.getQueryInfo().getPageStartOffset();
                mSmartPaginationHelper.setPositionToTrack(mLiveLotPosition);
                mSmartPaginationHelper.scrollToPosition(mLiveLotPosition);

                mAuctionLotSummaryEntry = timelineItems.get(i);
            }
            setUpPopupView();
        }

        // The page is added at its start offset, which keeps adapter positions equal to absolute
        // lot positions.
        mSmartPaginationHelper.addItems(timelineItems, event.getQueryInfo().getPageStartOffset());
    }

    /* Load the next set of lots. This is needed because if the live lot is the last of the current
    page group (20 lots per group), the option to scroll to live lot to the left will be disabled.
    By appending more items, the option will again be available. */

    private void loadMoreLotsIfLiveLotIsLastInThePageGroup(LotQueryResponseEvent event) {
        int pageStartOffset = event.getQueryInfo().getPageStartOffset();
        // Example: the live lot is at 39 on a page starting at 20. Since 40 % 20 == 0 and 20 < 39,
        // the new page is (20 + 20) / 20 = 2, and loadMore requests offset 40. A live lot at the
        // very first position of its page fails the second test.
        if (((mLiveLotPosition + 1) % TIMELINE_VIEW_ITEMS_PER_PAGE == 0) && (pageStartOffset < mLiveLotPosition)) {
            int newPage = (pageStartOffset + TIMELINE_VIEW_ITEMS_PER_PAGE) / TIMELINE_VIEW_ITEMS_PER_PAGE;
            loadMore(newPage, TIMELINE_VIEW_ITEMS_PER_PAGE, TIMELINE_VIEW_ITEMS_PER_PAGE);
        }
    }

    @Override
    public void onEventMainThread(UserProfileRefreshedEvent event) {
        // Same refresh as in onResume, except that the user details come from the event. The
        // timeline's live-lot slot is then redrawn, since lot statuses may depend on the new
        // profile.
        if (mLiveSalesBasePresenter != null) {
            mLiveSalesBasePresenter.checkSpectatorMode();
            mJoinRoomResponse.setUserDetails(event.getUserDetails());

            setSpectatorMode();
            setPaddleNumber();

            refreshTimelineView();
        }
    }

    public void onEventMainThread(LiveSales.LotMessageEvent event) {
        // Updates the stored live lot from the lot message and redraws only its timeline slot. The
        // full lot handling is done in onLotMessage.
        mAuctionLotSummaryEntry = event.getLotMessage().getItem();
        refreshTimelineView();
    }

    @Override
    protected void userLoggedIn() {
        mLiveSalesBasePresenter.onUserLoggedIn();
    }

    @Override
    public void onConnected() {
        LogUtil.LOGI(TAG, "Connection Success!");
        mLiveSalesBasePresenter.onConnectionSuccess();
    }

    @Override
    public void onJoinRoom(CustomerDetailRecord userDetails, VideoMetaData videoMetaData) {
        // These user details are what onNewBid, onCancelledBid and setUserHighestBidder compare
        // bid user ids against. Until this runs, every bid is treated as someone else's.
        mCurrentUserDetails = userDetails;
        mVideoMetaData = videoMetaData;
        mMenu.findItem(R.id.menu_video_toggle).setVisible(mVideoMetaData != null);
    }

    @Override
    public void onBidSent(LiveBidResponse liveBidResponse) {
        LogUtil.LOGI(TAG, "Bid has been sent");
        // Clearing the submitting flag stops the pending 500 ms check from showing the submitting
        // state.
        mIsStillSubmittingBid = false;
        mIsManualBiddingEnabled = liveBidResponse.getResponse().isManualBiddingAllowed();
        // When the server reports that manual bidding is allowed, bidding stays disabled and a
        // "bid sent" label is shown while the bid waits.
        if (mIsManualBiddingEnabled) {
            mLiveSalesBasePresenter.disableBidding();
            mLiveSalesBasePresenter.showInfoLabel(true, getString(R.string.live_sales_your_bid_hasbeen_sent));
        }
    }

    @Override
    public void onNewBid(RTBid rtBid) {

        // The bid is formatted as a percentage string or as a currency string for this auction,
        // depending on the auction's bidding mode.
        final boolean isPercentage = mAuction.isPercentageBidding();
        final BigDecimal amount = rtBid.getAmount(isPercentage);
        final String newBidString = isPercentage
                ? PercentageUtils.getPercentageString(amount)
                : CurrencyUtils.getSimpleCurrencyString(String.valueOf(amount), mAuction);

        mLiveSalesBasePresenter.onNewBid(rtBid);
        final boolean isHalfIncrementEnabled = isHalfIncrementEnabled();

        // Check to see if the new bid is from current user
        if (mCurrentUserDetails == null || !mCurrentUserDetails.getId().equals(rtBid.getUserId())) {
            final String paddleNumber = rtBid.getPaddleNumber();
            // A paddle number of exactly "floor" gets the floor-bid message with the app's floor
            // label instead of a number.
            if (paddleNumber.equals("floor")) {
                final String message = getString(R.string.bidding_room_popup_message_floor_bid);
                mLiveSalesBasePresenter.showMessage(String.format(message, getString(R.string.floor_bid_paddle_number), newBidString));
            } else {
                final String message = getString(R.string.bidding_room_popup_message_other_bid);
                mLiveSalesBasePresenter.showMessage(String.format(message, paddleNumber, newBidString));
            }

            if (mAuctionLotSummaryEntry.isBiddingOpen()) {

                isOutbid = true;

                // The absentee maximum is parsed through a double into a BigDecimal. A missing
                // absentee bid or a missing maximum becomes 0.
                final String maxBidText = mCurrentAbsenteeBid != null ? mCurrentAbsenteeBid.getMaxBid(isPercentage) : null;
                final double maxBid = maxBidText != null ? Double.valueOf(maxBidText) : 0;
                final BigDecimal maxBidDecimal = BigDecimal.valueOf(maxBid);

                // The bid counts as pending when the user's absentee maximum is strictly above the
                // new amount. For example, a maximum of 500 against a bid of 450 keeps bidding
                // disabled, while a maximum of 400 or 450 lets the code re-enable it.
                isPendingBid = ((mCurrentAbsenteeBid != null && maxBidText != null && (maxBidDecimal.compareTo(amount) > 0)));
                if (!isPendingBid) {
                    // If the presenter still marks the user as highest bidder, bidding comes back
                    // after a delay with the outbid label. Otherwise it is re-enabled at once.
                    if (isOutbid && mLiveSalesBasePresenter.isHighestBidder()) {
                        mLiveSalesBasePresenter.reEnableBiddingWithDelay(getString(R.string.bidding_room_outbid));
                    } else {
                        mLiveSalesBasePresenter.reEnableBidding();
                    }
                }
            }

        } else {
            final String message = getString(R.string.bidding_room_popup_message_you_bid);
            mLiveSalesBasePresenter.showMessage(String.format(message, newBidString));
            // The user's own bid has arrived, so the delayed submitting check is cancelled and the
            // info label hidden. Only an active bid makes the user the highest bidder.
            clearBidConnectionHandler();
            mLiveSalesBasePresenter.showInfoLabel(false, null);

            if (rtBid.isActive()) {
                onUserBecomingHighestBidder();
            }

            // After the user's own half-increment bid the toggle is marked unavailable.
            if (isHalfIncrementEnabled) {
                mLiveSalesBasePresenter.incrementUnavailable();
            }
        }

        // Both asking price forms are refreshed from the state carried by the bid, using
        // half-increment prices when the HALF toggle is on and the tenant allows it.
        onAskingPriceUpdate(getAskingPrice(isHalfIncrementEnabled, false, rtBid.getState()), getAskingPrice(isHalfIncrementEnabled, true, rtBid.getState()));
    }

    @Override
    public void onAskingPriceChanged(RTState state) {
        onAskingPriceUpdate(getAskingPrice(isHalfIncrementEnabled(), false, state), getAskingPrice(isHalfIncrementEnabled(), true, state));
    }

    /**
     * HALF counts only when the tenant also enables half increments. Otherwise the full-increment
     * asking price is always used.
     */
    private boolean isHalfIncrementEnabled() {
        return
                mLiveSalesBasePresenter.getIncrementState() == LiveSalesBasePresenter.IncrementState.HALF
                        && TenantBuildRules.getInstance().isHalfIncrementEnabled();
    }

    private BigDecimal getAskingPrice(boolean isHalfIncrementEnabled, boolean percentage, RTState state) {
        // Chooses the off-increment bid price in half mode and the regular asking price otherwise.
        // The percentage flag picks which form the state returns.
        return isHalfIncrementEnabled ? state.getOffIncrementBidPrice(percentage) : state.getAskingPrice(percentage);
    }

    private boolean isAskingPriceEqualsStartingPrice(boolean isHalfIncrementEnabled, boolean percentage, RTState state) {
        // Compares with equals, so two BigDecimal values with the same amount but a different
        // scale are not considered equal.
        return getAskingPrice(isHalfIncrementEnabled, percentage, state).equals(state.getStartingPrice(percentage));
    }

    @Override
    public void onCancelledBid(RTBid rtBid) {

        // The cancellation warning is shown only when the cancelled bid is the current user's. For
        // everyone, the cancelled bid's amounts become the new asking price.
        if (mCurrentUserDetails != null && mCurrentUserDetails.getId().equals(rtBid.getUserId())) {
            mLiveSalesBasePresenter.showWarning(getString(R.string.live_sales_bid_cancelled));
            mLiveSalesBasePresenter.showBidCancelled();
        }

        final BigDecimal bid = rtBid.getAmount(false);
        final BigDecimal bidPercentage = rtBid.getAmount(true);
        onAskingPriceUpdate(bid, bidPercentage);
    }

    @Override
    public void onRejectedBid() {
        // A rejection clears both flags, then re-enables bidding after a delay with the "another
        // bid" message.
        isOutbid = false;
        isPendingBid = false;
        mLiveSalesBasePresenter.reEnableBiddingWithDelay(getString(R.string.live_sales_another_bid));
    }

    @Override
    public void onFairWarning(RTState initialState) {
        mLiveSalesBasePresenter.showWarning(getString(R.string.live_sales_fair_warning), initialState.getTimer());
        // Vibration pattern with no repeat: no initial delay, then buzzes of 100, 100 and 500 ms
        // separated by 50 ms pauses.
        mVibrator.vibrate(new long[]{0, 100, 50, 100, 50, 500}, -1);
    }

    @Override
    public void onLastCall(RTState initialState) {
        mLiveSalesBasePresenter.showWarning(getString(R.string.live_sales_last_call));
        mVibrator.vibrate(new long[]{0, 100, 50, 100, 50, 500}, -1);
    }

    @Override
    public void onPlainMessage(RTState state) {
        // States for a closed lot are ignored here, so the closed-lot handling in
        // handleStateMessage is not reached through a plain message.
        if (state.isClosed()) {
            return;
        }

        final String msg = state.getMessage();
        if (!TextUtils.isEmpty(msg)) {
            mLiveSalesBasePresenter.showWarning(msg);
        }

        handleStateMessage(state);

        // High bid
        final boolean isPercentage = mAuction.isPercentageBidding();
        final RTBid bid = state.getHighBid();

        // Only a positive high bid updates the highest bid and is replayed to the presenter as a
        // new bid.
        if (bid != null && bid.getAmount(isPercentage).compareTo(BigDecimal.ZERO) > 0) {
            mLiveSalesBasePresenter.setHighestBid(bid.getAmount(isPercentage));
            mLiveSalesBasePresenter.onNewBid(bid);
        }
    }

    @Override
    public void onLotResumed(RTState state) {
        mLiveSalesBasePresenter.setLotStatus(STATUS_ACTIVE);
        handleStateMessage(state);
        // One 800 ms buzz, then the timeline reloads around the live lot. Its response is applied
        // through the URL match in onEventMainThread.
        mVibrator.vibrate(800);
        loadAuctionLots(mAuctionLotSummaryEntry.getLotNumber()); //would load timeline
    }

    @Override
    public void onLotPaused() {
        // Asking prices are zeroed locally without telling the presenter. The presenter's own
        // pause handling updates the view.
        resetAskingPrice();
        mLiveSalesBasePresenter.onLotPaused();
    }

    @Override
    public void onLotClosed(RTState currentState) {
        isOutbid = false;
        isPendingBid = false;
        mCurrentAbsenteeBid = null;
        // The lot is marked sold unless the presenter reports the live lot as subject to. The
        // winning bid id is read from the state's high bid.
        if (!mLiveSalesBasePresenter.liveLotHasStatusSubjectTo()) {
            mAuctionLotSummaryEntry.setStatus("sold");
        } else {
            mAuctionLotSummaryEntry.setStatus("subject_to");
        }
        mLiveSalesBasePresenter.setLotStatus(mAuctionLotSummaryEntry.getStatus());
        mAuctionLotSummaryEntry.setWinning_bid_id(currentState.getHighBid().getId());
        mLiveSalesBasePresenter.onLotClosed(currentState);
        resetAskingPrice();
        // Refreshes the profile so that won lots and registration data are current.
        // finishIfLastLot may then end the room.
        getUserController().refreshUserProfile();
        finishIfLastLot();
    }

    @Override
    public void onLotPassed() {
        isOutbid = false;
        isPendingBid = false;
        mLiveSalesBasePresenter.onLotPassed();
        mAuctionLotSummaryEntry.setStatus("expired");
        refreshTimelineView();
        finishIfLastLot();
    }

    /**
     * The auction is over once the timeline's last lot has closed: the room gives way to the
     * finished screen, won when the user leads this lot or holds a live bid of this auction (the
     * lots already won), lost otherwise.
     */
    private void finishIfLastLot() {
        // Example: with 50 lots, a live lot at position 48 gives 49 < 50 and the room stays open.
        // At position 49 the finished screen is shown. While the live lot is not yet located (-1),
        // the test becomes 0 < lot count.
        if (mLiveLotPosition + 1 < mAuction.getLotCount()) {
            return;
        }
        RegistrationEntry registration = getUserController().getAuctionRegistration(mAuction.getId());
        boolean won = mLiveSalesBasePresenter.isHighestBidder()
                || (registration != null && registration.getLiveBids() != null && registration.getLiveBids().length > 0);
        startActivity(new Intent(this, AuctionRoomFinishedActivity.class).putExtra(AuctionRoomFinishedActivity.ARG_AUCTION_USER_STATE,
                won ? AuctionRoomFinishedActivity.ARG_AUCTION_USER_STATE_WON : AuctionRoomFinishedActivity.ARG_AUCTION_USER_STATE_LOST));
        finish();
    }

    @Override
    public void onLotWon(RTState state) {
        // If a lot is subject to and the user is the highest bidder, it is set to subject to;
        // otherwise it is marked as sold.
        if (!mLiveSalesBasePresenter.liveLotHasStatusSubjectTo() || !mLiveSalesBasePresenter.isHighestBidder()) {
            // mark the last won lot as sold
            mAuctionLotSummaryEntry.setStatus("sold");
            mAuctionLotSummaryEntry.setWinning_bid_id(state.getHighBid().getId());
            mLiveSalesBasePresenter.wonTheLot(state);
            getUserController().refreshUserProfile();
        } else {
            onLotSubjectTo(state);
        }
    }

    @Override
    public void onLotSubjectTo(RTState state) {
        // The status, the presenter's lot status and the winning bid id are updated before the
        // presenter shows the outcome. The profile refresh then picks up the result.
        mAuctionLotSummaryEntry.setStatus("subject_to");
        mLiveSalesBasePresenter.setLotStatus(mAuctionLotSummaryEntry.getStatus());
        mAuctionLotSummaryEntry.setWinning_bid_id(state.getHighBid().getId());
        mLiveSalesBasePresenter.subjectToTheLot(state);
        getUserController().refreshUserProfile();
    }

    @Override
    public void onLotMessage(RTLotMessage message) {
        LogUtil.LOGI(TAG, "Received lot message");
        // mUserCanBidOnCurrentLot is reset only when the id changes, and this must happen before
        // handleStateMessage and refreshOffIncrementButton read it below. Otherwise a lot's
        // off-increment restriction would carry over to the next lot.
        if (mAuctionLotSummaryEntry != null
                && !Utils.equals(message.getItem().getId(), mAuctionLotSummaryEntry.getId())) {
            mUserCanBidOnCurrentLot = true; //Reset for new Lot
        }
        mAuctionLotSummaryEntry = message.getItem();
        mLiveSalesBasePresenter.setCurrentLotNumber(mAuctionLotSummaryEntry.getLotIdentity(), mAuctionLotSummaryEntry.getAuction().getLotCount());
        mLiveSalesBasePresenter.setAuctionLot(message.getItem());

        // Reloads the timeline page that contains the new live lot. The response arrives later
        // through onEventMainThread, which finds the lot's absolute position.
        loadAuctionLots(mAuctionLotSummaryEntry.getLotNumber()); //to load popup items

        setUpPopupView();

        initRoom();

        RTState currentState = message.getState();
        handleStateMessage(currentState);

        // This always runs, unlike the call inside handleStateMessage, which depends on the
        // tenant's half-increment rule. It sets the toggle to full or unavailable for the new lot.
        refreshOffIncrementButton(currentState);

        mLiveSalesBasePresenter.dismissSlide();
        mLiveSalesBasePresenter.setIncrement(currentState.getIncrement());

        mLiveSalesBasePresenter.onConnected();

        final boolean isPercentage = mAuction.isPercentageBidding();
        final RTBid bid = currentState.getHighBid();
        // A positive high bid on an active state is shown as the opening bid when the state marks
        // it as one, and otherwise as the highest bid. With no such bid, an active lot shows its
        // starting price as the asking price message.
        if (bid != null && currentState.isActive() && bid.getAmount(isPercentage).compareTo(BigDecimal.ZERO) > 0) {

            if (currentState.isOpeningBid()) {
                mLiveSalesBasePresenter.setOpeningBid(bid.getAmount(isPercentage));

            } else {
                mLiveSalesBasePresenter.setHighestBid(bid.getAmount(isPercentage));
                mLiveSalesBasePresenter.onNewBid(bid);
            }

        } else if (mAuctionLotSummaryEntry.isActive()) {
            mLiveSalesBasePresenter.setAskingPricePopupMessage(currentState.getStartingPrice(mAuction.isPercentageBidding()));
        }


        // Hides both timeline popups after a lot change, until the pagination helper shows them
        // again.
        if (mSmartPaginationHelper != null) {
            mSmartPaginationHelper.onLeftItemVisibilityChanged(false);
            mSmartPaginationHelper.onRightItemVisibilityChanged(false);
        }

    }

    @Override
    public void onHighestBidder(RTState state) {
        final boolean isPercentage = mAuction.isPercentageBidding();
        // The presenter shows the current bid popup and highest amount, then the user is marked
        // highest bidder and their bidding is disabled.
        mLiveSalesBasePresenter.showCurrentBidPopup(state.getHighBid());
        mLiveSalesBasePresenter.setHighestBid(state.getHighBid().getAmount(isPercentage));
        onUserBecomingHighestBidder();
    }

    @Override
    public void onPendingBids(RTPendingBid newPendingBid) {
        // A pending-bid message turns manual bidding on. If the user leads, bidding is disabled. A
        // non-null pending bid additionally sets isPendingBid and shows the "bid sent" label.
        mIsManualBiddingEnabled = true;
        if (mLiveSalesBasePresenter.isHighestBidder()) {
            onUserBecomingHighestBidder();
            mLiveSalesBasePresenter.disableBidding();
        }
        if (newPendingBid != null) {
            mLiveSalesBasePresenter.showInfoLabel(true, getString(R.string.live_sales_your_bid_hasbeen_sent));
            isPendingBid = true;
            mLiveSalesBasePresenter.disableBidding();
        }
    }

    @Override
    public void onCurrentAbsenteeBid(RTCurrentAbsenteeBid currentAbsenteeBid) {
        mIsManualBiddingEnabled = true;
        // An empty absentee message keeps the earlier absentee bid, but still switches manual
        // bidding on.
        if (currentAbsenteeBid.getAbsenteeBid() != null) {
            mCurrentAbsenteeBid = currentAbsenteeBid.getAbsenteeBid();
        }
    }

    @Override
    public void onOffIncrementBidding(RTOffIncrementBidding offIncrementBidding) {
        mLiveSalesBasePresenter.setOffIncrementButtonEnabled(offIncrementBidding.canBid());
        mUserCanBidOnCurrentLot = offIncrementBidding.canBid();

        // When off-increment bidding is allowed, the full increment is selected with the toggle
        // available. When it is denied, the toggle is marked unavailable.
        if (offIncrementBidding.canBid()) {
            mLiveSalesBasePresenter.setFullIncrement();
        } else {
            mLiveSalesBasePresenter.incrementUnavailable();
        }
    }

    @Override
    public void onJoinRoomError(Exception ex) {
        mLiveSalesBasePresenter.showWarning(ex.getMessage());
    }

    @Override
    public void onConnectionError(Exception ex) {
        LogUtil.LOGI(TAG, "ConnectionError");
        mLiveSalesBasePresenter.onConnectionError();
        // Vibration pattern with no repeat: three 200 ms buzzes separated by 200 ms pauses.
        mVibrator.vibrate(new long[]{0, 200, 200, 200, 200, 200}, -1);
    }

    @Override
    public void onBidError(Exception ex) {
        LogUtil.LOGI(TAG, "Received bid error");

        boolean enableBidding = true;
        mIsStillSubmittingBid = false;
        // A low bid shows the outbid label for 2000 ms. Bidding against oneself keeps bidding
        // disabled. A real-time server error shows an error. Other server errors raise an alert,
        // using the max-spendable text for that subclass. Anything else shows a generic bid error
        // message.
        if (ex instanceof LowBidRTException) {
            mLiveSalesBasePresenter.showInfoLabel(getString(R.string.bidding_room_outbid), 2000);
        } else if (ex instanceof BidAgainstSelfRTException) {
            enableBidding = false;
        } else if (ex instanceof RTServerException) {
            mLiveSalesBasePresenter.showError(getString(R.string.bidding_room_error_unable_process_bid));
        } else if (ex instanceof ServerException) {
            mIsStillSubmittingBid = false;

            mLiveSalesBasePresenter.reEnableBidding();

            if (ex instanceof MaxSpendableException) {
                CroutonWrapper.showAlert(this, getString(R.string.max_spendable_limit));
            } else {
                CroutonWrapper.showAlert(this, ex.getMessage());
            }

        } else {
            mLiveSalesBasePresenter.showMessage(getString(R.string.bidding_room_bid_error));
        }
        // The asking price saved before the failed bid is sent to the presenter again, which
        // undoes the optimistic highest-bid display from onSlideConfirmed.
        onAskingPriceUpdate(mAskingPrice, mAskingPricePercentage);

        // Bidding is not re-enabled when bidding against self.
        if (enableBidding) {
            mLiveSalesBasePresenter.reEnableBidding();
        }

        // Every bid error ends with a short 200 ms buzz, whatever its type.
        mVibrator.vibrate(200);
    }

    @Override
    public void onSlideConfirmed() {

        // Show the asking price as the highest bid immediately, then send the bid.
        final BigDecimal askingPrice = getAskingPrice(mAuction.isPercentageBidding());
        mLiveSalesBasePresenter.setHighestBid(askingPrice);
        BaseApplication.get(this).getLiveSalesEventBus().post(new LiveSales.BidEvent(mAuctionLotSummaryEntry.getId(), askingPrice));

        // The flag must be set before the 500 ms check runs. If no reply has arrived by then, the
        // check shows the submitting state.
        mIsStillSubmittingBid = true;
        scheduleBidConnectionHandler();

        //Track the placed bid
        AnalyticsUtils.getInstance().trackEvent("UI",
                "LiveRoom",
                "PlaceBid", null);
    }

    @Override
    public void onSlideStarted() {
        mLiveSalesBasePresenter.showMessage(getString(R.string.live_sales_agreeprice_info));
    }

    @Override
    public void onSlideStopped() {}

    @Override
    public void onDescriptionClick(View originView, AuctionLotDetailEntry lotDetail) {
        if (lotDetail != null) {
            // Only the vertical screen position of the tapped view is passed to the description
            // dialog.
            int originY = 0;

            int[] location = new int[2];
            originView.getLocationOnScreen(location);

            originY = location[1];

            LotDescriptionFragment lotDescriptionFragment = LotDescriptionFragment.newInstance(lotDetail, originY);
            lotDescriptionFragment.show(getSupportFragmentManager(), "dialog");

        }
        
    }

    @Override
    public void onWatchLot(AuctionLotSummaryEntry lotEntry, boolean isWatching) {
        if (lotEntry != null) {
            // The watched flag is set on the entry first. Its adapter position is then looked up
            // so that the same entry can be written back to the visible list.
            lotEntry.setItemIsWatched(isWatching);

            int adapterPosition = mSmartPaginationHelper.getAdapter().getPositionOfItem(lotEntry);

            refreshLastLot(adapterPosition, lotEntry);
        }
    }

    @Override
    public void onWatchLotError(Exception ex) {

    }

    @Override
    public void onWatchArtistError(Exception ex) {

    }

    public void refreshLastLot(int adapterPosition, AuctionLotSummaryEntry lotEntry) {
        // Does nothing when the entry is not in the adapter. When the all-lots view is shown, the
        // presenter updates its own list; otherwise the timeline adapter slot is replaced.
        if (adapterPosition == RecyclerView.NO_POSITION)
            return;

        if (lotEntry != null) {
            if (mLiveSalesBasePresenter.isAllLotsVisible()) {
                mLiveSalesBasePresenter.updateLastSelectedItem(adapterPosition, lotEntry);
            } else {
                mSmartPaginationHelper.getAdapter().setItem(adapterPosition, lotEntry);
            }
        }
    }

    @Override
    public void onLotItemClick(final int position, final AuctionLotSummaryEntry lotSummaryEntry) {
        final String lotId = lotSummaryEntry.getLotIdentity();
        // Lots are compared by lot identity. Tapping the live lot returns to the current-lot view,
        // and any other lot opens its details.
        if (lotId.equals(mAuctionLotSummaryEntry.getLotIdentity())) {
            setLotsMenuVisibility(true);
            mLiveSalesBasePresenter.showCurrentLot();
        } else {
            mLiveSalesBasePresenter.showLotDetails(lotSummaryEntry);
        }
    }

    @Override
    public void onBrowseLotsClicked() {
        mLiveSalesBasePresenter.onAllLotsButtonClicked();
    }

    @Override
    public LotItemReviewFragment getLotItemReviewFragment() {
        return mLiveSalesBasePresenter.getLotItemReviewFragment();
    }

    @Override
    public void onItemThumbnailClick(LotImageRecord[] imageRecords, ImageView sourceView, int selectedPos) {
        // The array is copied into an ArrayList so it can be put into the intent as a list extra.
        final ArrayList<LotImageRecord> imageRecordList = new ArrayList(imageRecords.length);
        for (LotImageRecord record : imageRecords) {
            imageRecordList.add(record);
        }

        final Intent intent = new Intent(this, ImageReviewActivity.class);
        intent.putExtra(ImageReviewActivity.ARG_IMAGE_RECORDS, imageRecordList);
        intent.putExtra(ImageReviewActivity.ARG_SELECTED_IMAGE_POS, selectedPos);

        int originX = 0;
        int originY = 0;
        int width = 0;
        int height = 0;

        // Obtain the selected image's dimensions.
        int[] location = new int[2];
        sourceView.getLocationOnScreen(location);

        originX = location[0];

        width = sourceView.getWidth();

        Drawable drawable = sourceView.getDrawable();
        // When the thumbnail has no drawable yet, the image viewer is not started at all.
        if (drawable == null) {
            return;
        }

        // Scale it to fit the screen width by getting the ratio, then multiplying height.
        height = (int) ((float) sourceView.getWidth() / drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight());

        // The larger image's top is offset by the difference in height.
        int centerWithBiggerOffset = (height - sourceView.getHeight());

        originY = location[1] - centerWithBiggerOffset;

        // Pass in the image's dimensions to be used in the dismissal animation.
        intent.putExtra("com.fentazo.auctions.leftPos", originX);
        intent.putExtra("com.fentazo.auctions.topPos", originY);
        intent.putExtra("com.fentazo.auctions.width", width);
        intent.putExtra("com.fentazo.auctions.height", height);

        startActivity(intent);

        // And override the animations for the transition so it appears seamless.
        overridePendingTransition(0,0);

    }

    public void onItemClicked(AuctionLotSummaryEntry lotSummaryEntry) {
        // Entries that are null or flagged fake are ignored. A click on the live lot itself also
        // does nothing here.
        if (lotSummaryEntry == null || lotSummaryEntry.isFake()){
            return;
        }

        if (!lotSummaryEntry.getLotIdentity().equals(mAuctionLotSummaryEntry.getLotIdentity())) {
            mLiveSalesBasePresenter.showLotDetails(lotSummaryEntry);
        }
    }


    public void onAllLotsButtonClicked() {
        // Needs a live lot, because the lots list is scrolled to the live lot's number.
        if (mAuctionLotSummaryEntry == null) {
            return;
        }
        //Hide the menu item and enable Grid & List views in action bar
        setLotsMenuVisibility(false);

        //Set the flag to use LotList mode icons
        mLiveSalesBasePresenter.enableLotListModeMenu(true);
        mLiveSalesBasePresenter.onAllLotsButtonClicked();
        mLiveSalesBasePresenter.getAllLotsQueryFragment().jumpToLot(mAuctionLotSummaryEntry.getLotNumber(), mAuction);
    }

    /**
     * Logic to show/hide lots menu (and the default layout)
     * Hide when the focus goes to the lots page - it shows Grid &ListView instead
     *
     * @param isVisible
     */
    public void setLotsMenuVisibility(boolean isVisible) {
        mIsMenuLotsVisible = isVisible;
        invalidateOptionsMenu();
    }

    private void stopLiveSalesService() {
        LogUtil.LOGD(TAG, "Issue Kill command to service");
        BaseApplication app = (BaseApplication) getApplication();
        // Leaving the room goes through the event bus as a LeaveRoomEvent. The service is not
        // stopped directly from here.
        app.getLiveSalesEventBus().post(new LiveSales.LeaveRoomEvent());
    }

    private void startLiveSalesServiceTimer() {

        // Cancels any earlier countdown first, so only one timer can be running.
        stopLiveSalesServiceTimer();

        mLiveServiceTimer = new CountDownTimer(SERVICE_TIMER_SLEEP_TIME_TILL_DEATH_MILLIS, SERVICE_TIMER_INTERVAL_MILLIS) {

            public void onTick(long millisUntilFinished) {
                // Logs the whole seconds remaining on each tick.
                LogUtil.LOGD(TAG, (millisUntilFinished / 1000) + "s left to stop service");
            }

            public void onFinish() {
                stopLiveSalesService();
            }
        };
        mLiveServiceTimer.start();
    }

    private void stopLiveSalesServiceTimer() {
        if (mLiveServiceTimer != null) {
            mLiveServiceTimer.cancel();
        }
    }

    private void setupRecyclerView() {
        timelineRecyclerView = (RecyclerView) findViewById(R.id.timelineRecyclerView);
        HorizontalFastScroller fastScroller = (HorizontalFastScroller) findViewById(R.id.fastscroller);

        mSmartPaginationHelper = new SmartPaginationHelper(this, timelineRecyclerView);
        mSmartPaginationHelper.setOrientation(SmartPaginationHelper.Orientation.HORIZONTAL);

        // Timeline clicks go to onItemClicked. Pagination requests go to loadMore with the page
        // and page size asked for by the helper.
        mSmartPaginationHelper.setOnItemClickListener((position, item) -> {
            onItemClicked(item);
        });

        mSmartPaginationHelper.setSmartPaginationListener((page, itemsPerPage, position) -> {
            loadMore(page, itemsPerPage, position);
        });
        setUpPopupView();

        fastScroller.setRecyclerView(timelineRecyclerView);
    }

    private void setUpPopupView() {
        // Both popups show the current live lot and route their clicks to onClick. There, the left
        // popup scrolls the live lot into view and the right one aligns it to the start.
        TimelinePopupItemView left = (TimelinePopupItemView) findViewById(R.id.leftPopupView);
        left.setEntry(mAuctionLotSummaryEntry);
        left.setOnClickListener(this);

        TimelinePopupItemView right = (TimelinePopupItemView) findViewById(R.id.rightPopupView);
        right.setEntry(mAuctionLotSummaryEntry);
        right.setOnClickListener(this);

        mSmartPaginationHelper.setViewPopup(left, right);
    }

    private void loadAuctionLots(String goToLotNumber) {
        // Builds a lot query centred on the given lot number with 20 lots per page. The tenant's
        // fieldsets are added only when they are defined.
        AuctionsApiUrlParamBuilder builder = new AuctionsApiUrlParamBuilder(mAuction.getLotUrl());
        builder.goToLot(goToLotNumber);
        builder.setPageSize(TIMELINE_VIEW_ITEMS_PER_PAGE);

        final Fieldset[] lotQueryFieldsets = TenantBuildRules.getInstance().getLotQueryFieldsets();
        if (lotQueryFieldsets != null) {
            builder.setFieldset(Arrays.asList(lotQueryFieldsets));
        }

        // Saving the URL before the request is sent is what lets onEventMainThread match the
        // response.
        mLoadTimeLineViewLotsUrl = builder.build();
        BaseApplication.getAppInstance().getLotController().getLots(mLoadTimeLineViewLotsUrl, true);
    }

    private void loadMore(int page, int itemsPerPage, int position) {

        AuctionsApiUrlParamBuilder builder = new AuctionsApiUrlParamBuilder(mAuction.getLotUrl());
        // The offset is page × itemsPerPage. For example, page 2 of 20 gives offset 40. The page
        // size sent is always the timeline constant, and the position argument is not used.
        builder.setOffset(page * itemsPerPage);

        builder.setPageSize(TIMELINE_VIEW_ITEMS_PER_PAGE);

        final Fieldset[] lotQueryFieldsets = TenantBuildRules.getInstance().getLotQueryFieldsets();
        if (lotQueryFieldsets != null) {
            builder.setFieldset(Arrays.asList(lotQueryFieldsets));
        }

        mLoadTimeLineViewLotsUrl = builder.build();
        BaseApplication.getAppInstance().getLotController().getLots(mLoadTimeLineViewLotsUrl, true);

    }

    private void handleStateMessage(RTState currentState) {
        // Saves the state for the half-increment toggle, then pushes both asking price forms.
        // Half-increment prices are used only when HALF is selected and the tenant allows it.
        mCurrentStateMessage = currentState;
        final boolean isHalfIncrementEnabled = isHalfIncrementEnabled();
        final BigDecimal askingPrice = getAskingPrice(isHalfIncrementEnabled, false, currentState);
        final BigDecimal askingPricePercentage = getAskingPrice(isHalfIncrementEnabled, true, currentState);
        onAskingPriceUpdate(askingPrice, askingPricePercentage);
        if (TenantBuildRules.getInstance().isHalfIncrementEnabled()) {
            refreshOffIncrementButton(currentState);
        }

        final boolean isPercentage = mAuction.isPercentageBidding();
        final RTBid bid = currentState.getHighBid();

        // Lot opening bid is set to starting price
        if (bid.bid.compareTo(BigDecimal.ZERO) == 0 && isAskingPriceEqualsStartingPrice(isHalfIncrementEnabled, isPercentage, currentState)) {
            mLiveSalesBasePresenter.setAskingPricePopupMessage(isPercentage ? askingPricePercentage : askingPrice);
        }

        // The branches are checked in this order. An active lot with no outbid or pending bid
        // re-enables bidding. An outbid without a pending bid re-enables it, with a delay if the
        // user led, and clears the outbid flag. A pending manual bid keeps bidding disabled. A
        // closed state shows the lot's outcome. Anything else is treated as a lot that has not
        // opened.
        if (currentState.isActive() && !isOutbid && !isPendingBid) {
            mLiveSalesBasePresenter.setLotStatus(STATUS_ACTIVE);
            mLiveSalesBasePresenter.reEnableBidding();
            setUserHighestBidder(currentState);
        } else if (isOutbid && !isPendingBid) {
            if (mLiveSalesBasePresenter.isHighestBidder()) {
                mLiveSalesBasePresenter.reEnableBiddingWithDelay(getString(R.string.bidding_room_outbid));
            } else {
                mLiveSalesBasePresenter.reEnableBidding();
            }
            isOutbid = false;
            setUserHighestBidder(currentState);
        } else if (isPendingBid && mIsManualBiddingEnabled) {
            mLiveSalesBasePresenter.disableBidding();
            mLiveSalesBasePresenter.showInfoLabel(true, getString(R.string.live_sales_your_bid_hasbeen_sent));
            setUserHighestBidder(currentState);
        } else if (currentState.isClosed()) {
            // Show the closed lot's outcome: won, subject to, passed or closed
            refreshTimelineView();
            // The outcome is chosen from the stored lot entry's flags, not from the state. Won is
            // checked first, then subject to, then passed; any other closed lot goes through
            // onLotClosed.
            if (mAuctionLotSummaryEntry.isWon()) {
                onLotWon(currentState);
            } else if (mAuctionLotSummaryEntry.isSubjectToHighestBidder()) {
                onLotSubjectTo(currentState);
            } else if (mAuctionLotSummaryEntry.isPassed()) {
                onLotPassed();
            } else {
                onLotClosed(currentState);
            }
        } else {
            onLotNotOpened();
        }
    }

    private void refreshTimelineView() {
        // The adapter holds lots at their absolute positions, so a live lot at absolute position
        // 45 updates adapter slot 45. The setItem call is skipped until a timeline has loaded and
        // the live lot has been located, which is while mLiveLotPosition is still -1.
        if (timelineItems != null && mLiveLotPosition != -1) {
            mSmartPaginationHelper.getAdapter().setItem(mLiveLotPosition, mAuctionLotSummaryEntry);
        }
    }

    private void setUserHighestBidder(RTState currentState) {
        // The user becomes highest bidder only when user details are known and the state's high
        // bid is active and carries the user's id.
        if (mCurrentUserDetails == null) {
            return;
        }
        final RTBid highBid = currentState.getHighBid();
        if (highBid != null && highBid.isActive() && mCurrentUserDetails.getId().equals(highBid.getUserId())) {
            onUserBecomingHighestBidder();
        }
    }

    private void onUserBecomingHighestBidder() {
        // Disabling bidding after marking the user as highest bidder stops them from placing a bid
        // against their own lead.
        mLiveSalesBasePresenter.onUserBecomingHighestBidder();
        mLiveSalesBasePresenter.setIsHighestBidder(true);
        mLiveSalesBasePresenter.disableBidding();
    }

    private void onAskingPriceUpdate(BigDecimal bid, BigDecimal bidPercentage) {
        // Stores both forms before passing them to the presenter, so that a later bid or bid-error
        // restore uses the same values the user sees.
        mAskingPrice = bid;
        mAskingPricePercentage = bidPercentage;
        mLiveSalesBasePresenter.onUserAskingPriceUpdate(bid, bidPercentage);
    }

    private BigDecimal getAskingPrice(boolean isPercentage) {
        return isPercentage ? mAskingPricePercentage : mAskingPrice;
    }

    private void scheduleBidConnectionHandler() {
        // Fires once, 500 ms after a bid is sent, unless clearBidConnectionHandler removes it
        // first. Acting only while the submit flag is still set avoids overriding a reply that has
        // already arrived.
        mBidConnectionHandler.postDelayed(() -> {
            if (mIsStillSubmittingBid) {
                onUserBecomingHighestBidder();
                mLiveSalesBasePresenter.showInfoLabel(true, getString(R.string.biddingroom_submittingbid));
            }
        }, 500);
    }

    private void clearBidConnectionHandler() {
        if (mBidConnectionHandler != null) {
            mBidConnectionHandler.removeCallbacksAndMessages(null);
        }
    }

    private void onLotNotOpened() {
        resetAskingPrice();
        mLiveSalesBasePresenter.onLotNotOpened();
    }

    private void setSpectatorMode() {
        if (mJoinRoomResponse == null) {
            return;
        }

        // Registration is taken from the join response's user details, falling back to the user
        // controller's registration for this auction.
        CustomerDetailRecord userDetails = mJoinRoomResponse.getUserDetails();
        RegistrationEntry registration = userDetails == null ? null : userDetails.getAuctionRegistration();

        if (registration == null) {
            registration = getUserController().getAuctionRegistration(mAuction.getId());
        }

        mLiveSalesBasePresenter.setUserLoggedIn(userDetails != null);

        // Spectator mode is shown when there is no user, no registration, or an unapproved
        // registration. Declined and pending registrations get their own extra message. Approved
        // registrations show nothing here.
        if (userDetails == null) {
            mLiveSalesBasePresenter.showSpectatorModeInfo();
        } else if (registration == null) {
            mLiveSalesBasePresenter.showSpectatorModeInfo();
        } else if (registration.getApprovedAt() == null) {
            mLiveSalesBasePresenter.showSpectatorModeInfo();

            // The pending state is read from the registration found above, whether it came from
            // the join response or from the user controller.
            RegistrationEntry.PendingRegistrationState state = registration.getPendingRegistrationState();

            switch (state) {
                case DECLINED:
                    mLiveSalesBasePresenter.showRegistrationDeclined();
                    break;
                case PENDING:
                    mLiveSalesBasePresenter.showRegistrationPending();
                    break;
                default:
                    break;
            }
        }
    }

    private void setPaddleNumber() {
        mLiveSalesBasePresenter.setPaddleNumber();
    }

    private void setupTabs() {
        mLiveSalesBasePresenter.setupTabs();
    }

    private void refreshOffIncrementButton(RTState currentState) {
        // Enable the half increment button if the auction allows so
        // and if the lot allows customer to bid half increment.
        boolean enableOffIncrementButton = TenantBuildRules.getInstance().isHalfIncrementEnabled()
                && currentState.getAllowedOffIncrementBids().length > 0
                && mUserCanBidOnCurrentLot;

        // Enabling the toggle always resets it to full increment. When it is disabled, it is
        // marked unavailable instead.
        if (enableOffIncrementButton) {
            mLiveSalesBasePresenter.setFullIncrement();
        } else {
            mLiveSalesBasePresenter.incrementUnavailable();
        }

    }

    @Override
    public void onBidListItemClick(final int position, final AuctionLotSummaryEntry lotSummaryEntry) {
        // Compared by lot number here, while onLotItemClick compares by lot identity.
        if (lotSummaryEntry.getLotNumber().equals(mAuctionLotSummaryEntry.getLotNumber())) {
            setLotsMenuVisibility(true);
            mLiveSalesBasePresenter.showCurrentLot();
            return;
        }
        mLiveSalesBasePresenter.showLotDetails(lotSummaryEntry);
    }

    private void resetAskingPrice() {
        // Zeroes both stored forms without telling the presenter. A slide confirmed before the
        // next price update would bid zero.
        mAskingPrice = BigDecimal.ZERO;
        mAskingPricePercentage = BigDecimal.ZERO;
    }

    public boolean liveLotHasStatusSubjectTo() {
        return mLiveSalesBasePresenter.liveLotHasStatusSubjectTo();
    }

    public boolean isUserHighestBidder() {
        // Reads the presenter's highest-bidder field directly, the same flag that
        // onUserBecomingHighestBidder sets through setIsHighestBidder.
        return mLiveSalesBasePresenter.mIsHighestBidder;
    }


}
