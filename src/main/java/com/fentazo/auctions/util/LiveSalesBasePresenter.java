/*
 * Runs the live-auction bidding screen of a LiveSalesActivity. It looks up the activity's views,
 * sets up the room pager, the lots pager and the sliding tabs, and then turns real-time events
 * (connection changes, new bids, asking-price updates, and lots closed, passed or won) into the
 * state of the slide-to-bid control, the info label, the message popup and the footer. Shared
 * flags for spectator mode, pending or declined registration, highest bidder, lot lists and item
 * review decide which updates take effect, so several callbacks return early in spectator mode.
 * instantiate builds a brand subclass by reflection or falls back to the default one, and the
 * constructor runs init straight away. Lot-dependent methods read mAuctionLot, so setAuctionLot
 * must have run before them.
 */
package com.fentazo.auctions.util;

import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.VideoItemReviewContainerFragment;
import com.fentazo.auctions.adapter.LiveSalesAdapter;
import com.fentazo.auctions.adapter.LiveSalesLotsAdapter;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.RTBid;
import com.fentazo.auctions.svc.node.RTState;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.svc.node.VideoMetaData;
import com.fentazo.auctions.ui.LiveSalesActivity;
import com.fentazo.auctions.ui.widget.AuctionLotInfoFooterView;
import com.fentazo.auctions.ui.widget.AuctionMessagePopupView;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayout;
import com.fentazo.auctions.ui.widget.SlideActionView;
import com.fentazo.auctions.ui.widget.SlidingTabLayout;
import com.fentazo.auctions.ui.widget.bottombar.CustomBottomNavigationBar;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Abstract base for the bidding-room presenters. Subclasses supply the tab setup, the menu
 * visibility and the mode switch, and this class owns all view state and event handling shared
 * between them.
 */
public abstract class LiveSalesBasePresenter implements
        CustomBottomNavigationBar.ItemClickListener {

    /**
     * Tag under which showLotDetails adds the lot review fragment, so that removeLotDetails can
     * find it again without keeping a second reference.
     */
    protected static final String TAG_LOT_DETAILS = "lotDetailsTag";
    protected SlideActionView mSlideToBidView;
    protected TextView mLblInfo;
    protected TextView mLblIncrement;
    protected Button mBtnReconnect;
    protected AuctionMessagePopupView messagePopupView;
    protected View messagePopupViewContainer;
    protected View mContainerReconnect;

    protected CustomBottomNavigationBar mCustomBottomNavigationBar;

    /**
     * Cleared by reEnableBidding and set through setIsHighestBidder. While true,
     * onUserAskingPriceUpdate leaves the slider as it is instead of re-enabling it.
     */
    public boolean mIsHighestBidder;
    /**
     * Set by showSpectatorModeInfo and cleared only by checkSpectatorMode when the user is
     * registered. While set, info messages go to the popup and most lot callbacks return early.
     */
    protected boolean mIsSpectatorMode;
    protected ProgressBar mProgressReconnecting;

    /**
     * Last known bid or asking amount, in percent or currency depending on the auction. It is
     * written by onNewBid, setHighestBid, setOpeningBid and setAskingPricePopupMessage, and handed
     * to the footer view.
     */
    protected BigDecimal mCurrentBid;

    protected FixedSlidingTabLayout mSlidingTabLayout;

    protected ViewPager mViewPager;
    protected ViewPager mLotsViewPager;
    /**
     * Page index last selected in the lots pager or the sliding tabs. Both listeners write it.
     */
    protected int mSelectedPosition;

    protected int mLotsCount;

    protected boolean mIsAllLotsVisible = false;
    protected boolean mIsItemReviewVisible = false;

    /**
     * Lot number of the lot on the block. While it is null, showCurrentBidPopup does nothing.
     * setAuctionLot passes it to the footer.
     */
    protected String mCurrentLotNumber = null;

    protected AuctionLotDetailEntry mAuctionLot;
    protected ScrollView mItemReviewContainer;
    protected FrameLayout mItemReviewPremiumContainer;
    protected AuctionLotInfoFooterView mAuctionInfoFooterView;
    protected View mProgressContainer;
    /**
     * Set by showRegistrationPending and showRegistrationDeclined. Nothing in this class clears
     * it, so once set, bidding stays disabled for the life of the presenter.
     */
    protected boolean mIsRegistrationPendingOrDeclined = false;

    /**
     * Passed to the lots adapter only when that adapter is first created in initViewPagers.
     * Changing it later does not rebuild the adapter here.
     */
    protected int mMode = LotQueryFragment.MODE_BIDDING_ROOM;
    protected AuctionSummaryEntry mAuction;

    protected boolean mIsLotListModeMenuEnabled = false;
    /**
     * Colour resource read each time the tab layout asks for its indicator colour, so a subclass
     * can swap it and the next redraw uses the new colour.
     */
    protected int mTabIndicatorColorId = R.color.toolbar_bidding_room_sliding_tab_selection_color;

    protected LinearLayout mContainerSlider;
    protected LiveSalesLotsAdapter mLotsAdapter;
    protected LiveSalesAdapter mAdapter;
    protected LiveSalesActivity liveSalesActivity;
    protected LotItemReviewFragment mLotItemReviewFragment;

    /**
     * Pending task that re-enables bidding after reEnableBiddingWithDelay. disableBidding cancels
     * it and sets it back to null.
     */
    private Timer reEnableTimer;

    /**
     * Decides whether spectator mode offers the login button or the register button. It must be
     * set through setUserLoggedIn before showSpectatorModeInfo runs.
     */
    private boolean userLoggedIn = false;

    /**
     * Chooses the secondary text that onUserAskingPriceUpdate puts on the slider. It starts at
     * FULL and setFullIncrement sets it again during init.
     */
    private IncrementState mIncrementState = IncrementState.FULL;


    /**
     * Half or full bid increment chosen by the user, or UNAVAILABLE when the half step cannot be
     * offered and its button is dimmed.
     */
    public enum IncrementState {
        HALF,
        FULL,
        UNAVAILABLE
    }

    /**
     * init runs inside this constructor. An override of setupTabs called from init therefore runs
     * before the subclass's own field initializers and constructor body.
     */
    public LiveSalesBasePresenter(LiveSalesActivity liveSalesActivity, AuctionSummaryEntry auction) {
        mAuction = auction;
        this.liveSalesActivity = liveSalesActivity;
        init();
    }

    /**
     * Tries the brand class by name first. It needs a public constructor taking
     * (LiveSalesActivity, AuctionSummaryEntry). When the class is absent or cannot be created, the
     * default presenter is built at the end instead.
     */
    public static LiveSalesBasePresenter instantiate(LiveSalesActivity liveSalesActivity, AuctionSummaryEntry auction) {
        try {
            Class<?> cls = Class.forName("com.fentazo.auctions.branding.LiveSalesPresenterBrandImpl");
            Constructor<?> constructor = cls.getConstructor(LiveSalesActivity.class, AuctionSummaryEntry.class);
            LiveSalesBasePresenter presenter = (LiveSalesBasePresenter) constructor.newInstance(liveSalesActivity, auction);
            if (presenter != null) {
                return presenter;
            }
        } catch (ClassNotFoundException | java.lang.InstantiationException | IllegalAccessException ignore) {
            // falls back to the default presenter
        } catch (NoSuchMethodException e) {
            // A brand class without the expected constructor is logged here, and the default
            // presenter is used.
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // InvocationTargetException wraps anything thrown inside the brand constructor,
            // including exceptions from init. The default presenter is used after the trace is
            // printed.
            e.printStackTrace();
        } catch (Throwable e) {
            // For any other throwable, a default presenter is constructed first, which runs init
            // against the same activity views, and then the original error is rethrown to the
            // caller.
            new LiveSalesPresenterDefaultImpl(liveSalesActivity, auction);
            throw e;
        }

        return new LiveSalesPresenterDefaultImpl(liveSalesActivity, auction);
    }

    public abstract void setupTabs();

    public abstract void setMenuItemVisibility(Menu menu);

    public abstract void setMode(int mode);

    /**
     * Caches the activity's views in fields, wires click listeners to the activity, and then
     * builds the pagers and tabs. When the auction is null it returns at once and every view field
     * stays null, so later calls that touch views require a non-null auction.
     */
    public void init() {
        if (mAuction == null) {
            return;
        }
        mSlideToBidView = (SlideActionView) liveSalesActivity.findViewById(R.id.slideActionView);
        mSlideToBidView.setListener(liveSalesActivity);
        mSlideToBidView.setColorTheme(R.color.grey_3e);

        mContainerReconnect = liveSalesActivity.findViewById(R.id.containerReconnect);
        mLblInfo = (TextView) liveSalesActivity.findViewById(R.id.lblInfo);
        mProgressReconnecting = (ProgressBar) liveSalesActivity.findViewById(R.id.progressBarReconnecting);
        mBtnReconnect = (Button) liveSalesActivity.findViewById(R.id.btnReconnect);
        mBtnReconnect.setOnClickListener(liveSalesActivity);

        mProgressContainer = liveSalesActivity.findViewById(R.id.containerProgress);

        messagePopupView = (AuctionMessagePopupView) liveSalesActivity.findViewById(R.id.messagePopupView);
        mSlidingTabLayout = (FixedSlidingTabLayout) liveSalesActivity.findViewById(R.id.slidingTabs);
        mItemReviewContainer = (ScrollView) liveSalesActivity.findViewById(R.id.scrollItemReview);
        mItemReviewPremiumContainer = (FrameLayout) liveSalesActivity.findViewById(R.id.containerLiveSaleItemReviewPremium);
        mContainerSlider = (LinearLayout) liveSalesActivity.findViewById(R.id.containerSlider);
        mAuctionInfoFooterView = (AuctionLotInfoFooterView) liveSalesActivity.findViewById(R.id.auctionInfoFooterView);

        final TextView lblView = (TextView) liveSalesActivity.findViewById(R.id.lblView);
        lblView.setOnClickListener(liveSalesActivity);

        mRegisterToBidButton = (Button) liveSalesActivity.findViewById(R.id.btnRegisterToBid);
        mRegisterToBidButton.setOnClickListener(liveSalesActivity);

        mHalfIncrementButton = (Button) liveSalesActivity.findViewById(R.id.btnHalfIncrement);

        loginToBidButton = (Button) liveSalesActivity.findViewById(R.id.btnLoginToBid);
        loginToBidButton.setOnClickListener(liveSalesActivity);

        mHalfIncrementButton = (Button) liveSalesActivity.findViewById(R.id.btnHalfIncrement);
        mHalfIncrementButton.setOnClickListener(liveSalesActivity);
        // The half-increment button is hidden when the tenant rules turn the feature off or when
        // the auction bids in percentages.
        if(!TenantBuildRules.getInstance().isHalfIncrementEnabled() || mAuction.isPercentageBidding()){
            mHalfIncrementButton.setVisibility(View.GONE);
        }
        // Must come after the half-increment button is looked up, because setFullIncrement writes
        // its label and alpha. It also resets mIncrementState to FULL.
        setFullIncrement();

        mCustomBottomNavigationBar = (CustomBottomNavigationBar) liveSalesActivity.findViewById(R.id.liveBottomNavigationBar);
        // The bottom navigation bar exists only in some layouts, so every use of it checks for
        // null.
        if (mCustomBottomNavigationBar != null) {
            mCustomBottomNavigationBar.setItemClickListener(this);
        }
        // Pagers come first because setupTabs in the subclasses runs after them.
        initViewPagers();
        setupTabs();
    }

    /**
     * @return true if consume this event
     */
    public boolean onBackPressed() {
        // Review opened on top of the lot lists: only the review is closed, and the slider stays
        // hidden so the lists remain in view.
        if (mIsItemReviewVisible && mIsAllLotsVisible) {
            removeLotDetails();
            setContainerSliderVisibility(false);

            return true;
        } else if (mIsItemReviewVisible && !mIsAllLotsVisible) {
            removeLotDetails();
            setContainerSliderVisibility(true);
            setBottomNavigationBarVisible(true);

            return true;
        } else if (mIsAllLotsVisible) {
            mIsAllLotsVisible = false;
            setupTabs();
            setContainerSliderVisibility(true);
            setBottomNavigationBarVisible(true);

            return true;
        } else {
            setContainerSliderVisibility(true);
            setBottomNavigationBarVisible(true);

            return false;
        }
    }

    /**
     * Shows the connecting state before any connection callback arrives. The slider stays disabled
     * until an asking-price update or reEnableBidding enables it.
     */
    public void firstInit() {
        mSlideToBidView.setEnabled(false);
        mSlideToBidView.setForegroundText(liveSalesActivity.getString(R.string.bidding_room_connecting));
        mSlideToBidView.invalidate();
        mProgressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Adapters and pagers are created only while their fields are null, so a second call reuses
     * them and reattaches the same adapters.
     */
    public void initViewPagers() {
        if (mAdapter == null) {
            mAdapter = new LiveSalesAdapter(liveSalesActivity.getSupportFragmentManager(), mAuctionLot, mAuction, null);
        }
        if (mViewPager == null) {
            mViewPager = (ViewPager) liveSalesActivity.findViewById(R.id.viewPager);
        }

        mViewPager.setAdapter(mAdapter);
        // Mirrors the room pager's page onto the bottom bar and asks for the options menu to be
        // rebuilt on every page change.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                liveSalesActivity.supportInvalidateOptionsMenu();

                if (mCustomBottomNavigationBar != null) {
                    mCustomBottomNavigationBar.setSelectedPosition(position);
                }
            }
        });


        if (mLotsAdapter == null) {
            mLotsAdapter = LiveSalesLotsAdapter.createAdapterInstance(liveSalesActivity.getSupportFragmentManager(),
                    mAuction, mMode);
        }
        if (mLotsViewPager == null) {
            mLotsViewPager = (ViewPager) liveSalesActivity.findViewById(R.id.viewPagerLots);
        }

        mLotsViewPager.setAdapter(mLotsAdapter);
        mLotsViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                liveSalesActivity.supportInvalidateOptionsMenu();
                mSelectedPosition = position;
            }
        });

        // Keeps three lot pages on each side of the current one alive, so swiping between nearby
        // lists does not recreate their fragments.
        mLotsViewPager.setOffscreenPageLimit(3);
        initSlidingTabsLayout();
    }

    /**
     * On each tab change, the tab layout listener refreshes the menu, records the position,
     * toggles the room info and logs a screen view.
     */
    public void initSlidingTabsLayout() {
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                liveSalesActivity.supportInvalidateOptionsMenu();
                mSelectedPosition = position;
                updateRoomInfoUI(position);

                trackViews(position);
            }
        });

        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return liveSalesActivity.getResources().getColor(mTabIndicatorColorId);
            }

            @Override
            public int getDividerColor(int position) {
                // A colour int of 0 is fully transparent, so the tabs draw no dividers.
                return 0;
            }
        });

        int textColor = liveSalesActivity.getResources().getColor(R.color.toolbar_bidding_room_sliding_tab_text_color);
        mSlidingTabLayout.setTextColor(textColor);
    }

    /**
     * Room info is shown only on the first tab while the lot lists are hidden. Position 1, or
     * position 0 with the lists open, gives GONE. When the video fragment does not exist yet,
     * nothing is updated.
     */
    private void updateRoomInfoUI(int position) {
        VideoItemReviewContainerFragment fragment = mAdapter.getVideoItemReviewContainerFragment();

        int roomInfoVisibility = View.GONE;
        if (position == 0 && !isAllLotsVisible()) {
            roomInfoVisibility = View.VISIBLE;
        }

        if (fragment != null) {
            fragment.updateRoomInfoVisibility(roomInfoVisibility);
        }
    }

    /**
     * Only tabs 0 and 1 have screen names. Any other position logs nothing.
     */
    private void trackViews(int position) {
        switch (position) {
            case 0:
                AnalyticsUtils.getInstance().trackView("BiddingRoomScreen");
                break;
            case 1:
                AnalyticsUtils.getInstance().trackView("BiddingRoomHistoryScreen");
                break;
        }
    }

    /**
     * Spectators and users with a pending or declined registration keep their own label, so only
     * eligible bidders get the initializing text and a connected popup.
     */
    public void onConnectionSuccess() {
        if (!mIsSpectatorMode && !mIsRegistrationPendingOrDeclined) {
            String initializingText = liveSalesActivity.getString(R.string.bidding_room_initializing);
            showInfoLabel(true, initializingText);
            messagePopupView.setConnected(true);
        }
    }

    /**
     * Swaps the slider for the reconnect container with a visible reconnect button. Passing null
     * to showInfoLabel hides the label text while the slider stays swapped out.
     */
    public void onConnectionError() {
        mSlideToBidView.setEnabled(false);
        mSlideToBidView.setForegroundText(liveSalesActivity.getString(R.string.bidding_room_connection_error));
        mSlideToBidView.setVisibility(View.GONE);
        mLblInfo.setVisibility(View.GONE);

        mProgressReconnecting.setVisibility(View.GONE);
        mBtnReconnect.setVisibility(View.VISIBLE);
        mContainerReconnect.setVisibility(View.VISIBLE);
        showInfoLabel(true, null);
        messagePopupView.setConnected(false);
    }

    public void onUserLoggedIn() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing while isBiddingDisabled is true. Otherwise it clears the highest-bidder flag,
     * hides the label and gives back an enabled, reset slider.
     */
    public void reEnableBidding() {
        if (isBiddingDisabled()) {
            return;
        }
        mIsHighestBidder = false;
        showInfoLabel(false, null);
        mSlideToBidView.setEnabled(true);
        mSlideToBidView.dismissSlide();
    }

    /**
     * Shows the message now and re-enables bidding after 3000 ms. disableBidding runs first, so
     * any previously scheduled re-enable is cancelled and only the latest one fires.
     */
    public void reEnableBiddingWithDelay(String message) {
        if (isBiddingDisabled()) {
            return;
        }
        showInfoLabel(true, message);
        disableBidding();

        reEnableTimer = new Timer();
        reEnableTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the timer's background thread, so the view work is
                // handed on through enableBidding.
                enableBidding();
            }
        }, 3000);
    }

    /**
     * Bidding is off for spectators, for pending or declined registrations, or once the lot is
     * sold. It reads mAuctionLot, so a lot must have been set.
     */
    private boolean isBiddingDisabled() {
        return mIsSpectatorMode || mIsRegistrationPendingOrDeclined || mAuctionLot.isSold();
    }

    /**
     * Only cancels a pending delayed re-enable. It does not change the slider's enabled state.
     */
    public void disableBidding() {
        if (reEnableTimer != null) {
            reEnableTimer.cancel();
            reEnableTimer = null;
        }
    }

    /**
     * Views may be changed only on the UI thread, so the re-enable is posted there from the timer
     * thread.
     */
    private void enableBidding() {
        liveSalesActivity.runOnUiThread(this::reEnableBidding);
    }

    public void setLotStatus(String status) {
        mAuctionLot.setStatus(status);
    }

    /**
     * The amount is read in percent or currency to match the auction. Eligible bidders get the
     * slide reset and return early, while spectators and pending registrations instead see the bid
     * in the info label.
     */
    public void onNewBid(RTBid bid) {
        boolean percentage = mAuction.isPercentageBidding();
        BigDecimal amount = bid.getAmount(percentage);
        mCurrentBid = bid.getAmount(percentage);
        updateAuctionInfo();
        showCurrentBidPopup(bid);
        if (!mIsSpectatorMode && !mIsRegistrationPendingOrDeclined) {
            mSlideToBidView.dismissSlide();
            return;
        }
        String description = percentage ? PercentageUtils.getPercentageString(amount)
                : getCurrencyString(amount);
        showInfoLabel(true, String.format(liveSalesActivity.getString(R.string.bidding_room_current_bid), description));
    }

    public void onReconnect() {
        mProgressReconnecting.setVisibility(View.VISIBLE);
        showInfoLabel(true, liveSalesActivity.getString(R.string.bidding_room_reconnecting));
        mBtnReconnect.setVisibility(View.GONE);
    }

    /**
     * In spectator mode the watch-only header and buttons are shown again after the connection
     * comes back.
     */
    public void onConnected() {
        mProgressReconnecting.setVisibility(View.GONE);
        messagePopupView.setConnected(true);
        if (mIsSpectatorMode) {
            showSpectatorModeInfo();
        }
    }

    public void onLotPaused() {
        if (mIsSpectatorMode) {
            return;
        }
        mSlideToBidView.setEnabled(false);
        showInfoLabel(true, BrandingController.transformToHybridText(liveSalesActivity.getString(R.string.bidding_room_paused)));
        mSlideToBidView.dismissSlide();
    }

    /**
     * The winning amount comes from the state's high bid. When the lot status is subject_to, a
     * second line is appended, which setInfoText then draws at 90% size. refreshAll lets the lot
     * lists reflect the result.
     */
    public void onLotClosed(RTState rtState) {
        if (mIsSpectatorMode) {
            return;
        }
        mSlideToBidView.setEnabled(false);
        mSlideToBidView.setActiveForeground(false);
        boolean percentage = mAuction.isPercentageBidding();
        BigDecimal winningBid = rtState.getHighBid().getAmount(percentage);
        String price = percentage ? PercentageUtils.getPercentageString(winningBid)
                : getCurrencyString(winningBid);
        StringBuilder priceText = new StringBuilder(String.format(BrandingController.transformToHybridText(liveSalesActivity.getString(R.string.auction_room_history_sold)), price));
        if(liveLotHasStatusSubjectTo()) {
            priceText.append("\n");
            priceText.append(liveSalesActivity.getString(R.string.lot_pending_sale));
        }
        showInfoLabel(true, priceText.toString());
        mSlideToBidView.invalidate();
        mSlideToBidView.dismissSlide();
        messagePopupView.clearText();
        mLotsAdapter.refreshAll();
    }

    public void onLotPassed() {
        if (mIsSpectatorMode) {
            return;
        }
        mSlideToBidView.setEnabled(false);
        mSlideToBidView.setActiveForeground(false);
        showInfoLabel(true, BrandingController.transformToHybridText(liveSalesActivity.getString(R.string.bidding_room_lot_passed)));
        mSlideToBidView.invalidate();
        mSlideToBidView.dismissSlide();
        messagePopupView.clearText();
        mLotsAdapter.refreshAll();
    }

    /**
     * Empties the popup and shows the preparing-next-lot text while the slider stays disabled
     * until the next asking-price update.
     */
    public void onLotNotOpened() {
        if (mIsSpectatorMode) {
            return;
        }
        mSlideToBidView.setEnabled(false);
        mSlideToBidView.setActiveForeground(false);
        messagePopupView.setText("");
        messagePopupView.clearText();
        showInfoLabel(true, BrandingController.transformToHybridText(liveSalesActivity.getString(R.string.bidding_room_preparing_next_lot)));
        mSlideToBidView.invalidate();
        mSlideToBidView.dismissSlide();
    }

    /**
     * Disables the slider and marks its foreground active. It does not set mIsHighestBidder, which
     * callers change through setIsHighestBidder.
     */
    public void onUserBecomingHighestBidder() {
        mSlideToBidView.setEnabled(false);
        mSlideToBidView.setActiveForeground(true);
        showInfoLabel(true, liveSalesActivity.getString(R.string.bidding_room_highest_bidder));
        mSlideToBidView.invalidate();
    }

    /**
     * Re-enables the slider only for an eligible bidder who is not the highest bidder while the
     * lot is open for bidding. The foreground text is always rewritten, even when the formatted
     * price is empty.
     */
    public void onUserAskingPriceUpdate(BigDecimal askingPrice, BigDecimal placePrice) {
        if (!mIsHighestBidder && !mIsSpectatorMode && !mIsRegistrationPendingOrDeclined && mAuctionLot.isBiddingOpen()) {
            showInfoLabel(false, null);
            mSlideToBidView.dismissSlide();
            mSlideToBidView.setEnabled(true);
        }
        String askingPriceString = getCurrencyString(askingPrice);

        if (!TextUtils.isEmpty(askingPriceString)) {
            // The premium-adjusted value is compared as a string with the asking price's toString.
            // When the two are equal there is no premium, so the slider shows only the main line.
            String bidCeilingString = String.valueOf(askingPrice);
            String premiumBidValue = mAuction.getPremiumBidValueFromPrice(bidCeilingString);
            if (bidCeilingString.equals(premiumBidValue)) {
                String main = String.format(liveSalesActivity.getString(R.string.bidding_room_slide_to_bid), getPriceString(askingPriceString, placePrice));
                mSlideToBidView.setBackgroundText(main);
            } else {
                // When a premium applies, the half-increment state adds a half-increment note.
                // Otherwise a line including the premium is shown, except in percentage auctions,
                // where the second line is null.
                if (mIncrementState == IncrementState.HALF) {
                    mSlideToBidView.setBackgroundText(String.format(liveSalesActivity.getString(R.string.bidding_room_slide_to_bid), getPriceString(askingPriceString, placePrice))
                            , liveSalesActivity.getString(R.string.bidding_room_half_increment));
                } else {
                    String main = String.format(liveSalesActivity.getString(R.string.bidding_room_slide_to_bid), getPriceString(askingPriceString, placePrice));
                    String desc = !mAuction.isPercentageBidding() ? String.format(
                            liveSalesActivity.getString(R.string.bidding_room_slider_incl_bp),
                            getCurrencyString(premiumBidValue)) : null;
                    mSlideToBidView.setBackgroundText(main, desc);
                }
            }
        }

        mSlideToBidView.setForegroundText(String.format(liveSalesActivity.getString(R.string.live_auction_slide_bid), getPriceString(askingPriceString, placePrice)));
        mSlideToBidView.invalidate();
    }

    /**
     * A zero place price leaves the price as it is, for example "£100". Any other value prefixes
     * its percentage string and puts the price in brackets, as "<percent> (£100)".
     * BigDecimal.equals also compares scale, so 0.00 does not match ZERO and still gets the
     * prefix.
     */
    private String getPriceString(String price, BigDecimal placePrice) {
        if (BigDecimal.ZERO.equals(placePrice)) {
            return price;
        }
        return String.format("%s (%s)", PercentageUtils.getPercentageString(String.valueOf(placePrice)), price);
    }

    /**
     * Closes an open review first. Tabs are rebuilt and the slider hidden only when the lists were
     * not already showing.
     */
    public void onAllLotsButtonClicked() {
        if (mIsItemReviewVisible) {
            removeLotDetails();
        }

        if (!mIsAllLotsVisible) {
            mIsAllLotsVisible = true;
            setupTabs();
            setContainerSliderVisibility(false);
        }
    }

    /**
     * Unlike the all-lots path, this neither closes an open review nor hides the slider.
     */
    public void onWatchedLotsButtonClicked() {
        if (mIsAllLotsVisible) {
            return;
        }
        mIsAllLotsVisible = true;
        setupTabs();
    }

    /**
     * Stores the bid for the footer. Only spectators see it in the info label, because bidders get
     * it from the slider and popup instead.
     */
    public void setHighestBid(BigDecimal highestBid) {
        mCurrentBid = highestBid;
        boolean percentage = mAuction.isPercentageBidding();
        if (mIsSpectatorMode) {
            String description = percentage ? PercentageUtils.getPercentageString(highestBid)
                    : getCurrencyString(highestBid);
            showInfoLabel(true, String.format(liveSalesActivity.getString(R.string.bidding_room_current_bid), description));
        }
    }

    public void showProgressContainer(boolean show) {
        mProgressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the label now and hides it again after at least two seconds. A request for 500 ms
     * therefore lasts 2000 ms.
     */
    public void showInfoLabel(String message, long durationMillis) {
        // The Handler binds to the calling thread's Looper, so this must be called from the UI
        // thread, and the timer thread posts the hide back through it.
        Handler handler = new Handler();
        final Runnable r = () -> showInfoLabel(false, "");

        // the label stays visible for at least two seconds
        if (durationMillis < 2000L) {
            durationMillis = 2000L;
        }

        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(r);
            }
        }, durationMillis);

        showInfoLabel(true, message);
    }

    /**
     * Spectators see the opening bid in the info label. Bidders get a popup naming the lot
     * identity, or an empty popup when the lot has no number, and the footer is refreshed.
     */
    public void setOpeningBid(BigDecimal highestBid) {
        mCurrentBid = highestBid;
        String history = BrandingController.transformToHybridText(liveSalesActivity.getString(R.string.auction_room_history_opening_bid));
        String percentage = mAuction.isPercentageBidding() ? PercentageUtils.getPercentageString(highestBid)
                : getCurrencyString(highestBid);
        if (mIsSpectatorMode) {
            showInfoLabel(true, String.format(liveSalesActivity.getString(R.string.bidding_room_current_bid), percentage));
        } else {
            if (mAuctionLot.getLotNumber() == null) {
                messagePopupView.setText("");
            } else {
                messagePopupView.setText(String.format(history, mAuctionLot.getLotIdentity(), percentage));
            }
            updateAuctionInfo();
        }
    }

    /**
     * The asking price also becomes mCurrentBid. It goes to the info label for spectators and to
     * the popup for everyone else.
     */
    public void setAskingPricePopupMessage(BigDecimal askingPrice) {
        mCurrentBid = askingPrice;
        String price = mAuction.isPercentageBidding() ? PercentageUtils.getPercentageString(askingPrice)
                : getCurrencyString(askingPrice);
        String msg = String.format(liveSalesActivity.getString(R.string.auction_room_history_asking_price_starts_at), price);
        if (mIsSpectatorMode) {
            showInfoLabel(true, msg);
        } else {
            messagePopupView.setText(msg);
        }
    }

    /**
     * In spectator mode a shown message goes to the popup and the slider is left untouched.
     * Otherwise the slider and the reconnect container cross-fade over 600 ms, one fading out as
     * the other fades in.
     */
    public void showInfoLabel(boolean show, String message) {
        if (show && mIsSpectatorMode) {
            messagePopupViewContainer = liveSalesActivity.findViewById(R.id.messagePopupViewLayout);
            messagePopupViewContainer.setVisibility(View.VISIBLE);
            showMessage(message);
        } else {
            // Running fades are cancelled first, so a quick show followed by a hide does not leave
            // two animations fighting over the same alpha.
            mSlideToBidView.clearAnimation();
            mContainerReconnect.clearAnimation();
            if (show) {
                // A null message still swaps the slider out but hides the label itself.
                mLblInfo.setVisibility(message == null ? View.GONE : View.VISIBLE);
                setInfoText(message);
                mSlideToBidView.setVisibility(View.GONE);
                mContainerReconnect.setVisibility(View.VISIBLE);
                mSlideToBidView.animate().setDuration(600).alpha(0).start();
                // The alpha is reset to 0 before the fade-in, so the container always animates up
                // from invisible.
                mContainerReconnect.setAlpha(0);
                mContainerReconnect.animate().setDuration(600).alpha(1).start();
            } else {
                mLblInfo.setVisibility(View.GONE);
                mLblInfo.setText("");
                mSlideToBidView.setVisibility(View.VISIBLE);
                mContainerReconnect.setVisibility(View.GONE);
                mContainerReconnect.animate().setDuration(600).alpha(0).start();
                mSlideToBidView.setAlpha(0);
                mSlideToBidView.animate().setDuration(600).alpha(1).start();
            }
        }
    }

    /**
     * Text after the first newline gets normal style at 0.9 size. For "Sold\nPending sale" the
     * spans cover index 4 to 17, the newline and the second line.
     */
    private void setInfoText(String message) {
        if (message == null) {
            mLblInfo.setText("");
            return;
        }
        Spannable spannable = new SpannableString(message);
        if (message.contains("\n")) {
            spannable.setSpan(new StyleSpan(Typeface.NORMAL), message.indexOf("\n"), message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.9f), message.indexOf("\n"), message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mLblInfo.setText(spannable);
    }

    public boolean isHighestBidder() {
        return mIsHighestBidder;
    }

    public void setIsHighestBidder(boolean isHighestBidder) {
        mIsHighestBidder = isHighestBidder;
    }

    /**
     * Replaces the review container's content with a fresh review fragment under TAG_LOT_DETAILS.
     * The premium layout uses its own container, chosen by tenant rules. The slider and bottom bar
     * are hidden while it is open.
     */
    public void showLotDetails(AuctionLotSummaryEntry auctionLot) {
        mIsItemReviewVisible = true;
        boolean isPremiumLayout = TenantBuildRules.getInstance().hasPremiumLayout();
        liveSalesActivity.setTitle(BrandingController.transformToHybridText(liveSalesActivity.getString(R.string.activity_title_auction_lot_review)));
        mLotItemReviewFragment = LotItemReviewFragment.createInstance(auctionLot.getDetailUrl());

        FragmentTransaction transaction = liveSalesActivity.getSupportFragmentManager().beginTransaction();
        transaction.replace(isPremiumLayout ? R.id.containerLiveSaleItemReviewPremium
                : R.id.containerLiveSaleItemReview, mLotItemReviewFragment, TAG_LOT_DETAILS);
        transaction.commit();

        if (isPremiumLayout) {
            mItemReviewPremiumContainer.setVisibility(View.VISIBLE);
        } else {
            mItemReviewContainer.setVisibility(View.VISIBLE);
        }
        setContainerSliderVisibility(false);
        setBottomNavigationBarVisible(false);
    }

    public boolean isItemReviewVisible() {
        return mIsItemReviewVisible;
    }

    /**
     * Shows a popup with the lot identity and price, and a won label, disables the slider and
     * refreshes the lot lists.
     */
    public void wonTheLot(RTState rtState) {
        boolean percentage = mAuction.isPercentageBidding();
        BigDecimal winningBid = rtState.getHighBid().getAmount(percentage);
        String price = percentage ? PercentageUtils.getPercentageString(winningBid)
                : getCurrencyString(winningBid);
        mSlideToBidView.setEnabled(false);
        mSlideToBidView.setActiveForeground(false);
        messagePopupView.setText(String.format(BrandingController.transformToHybridText(liveSalesActivity.getString(R.string.you_won_the_lot_popup)), mAuctionLot.getLotIdentity(), price));
        showInfoLabel(true, String.format(BrandingController.transformToHybridText(liveSalesActivity.getString(R.string.you_won_the_lot)), price));
        mSlideToBidView.invalidate();
        mSlideToBidView.dismissSlide();
        mLotsAdapter.refreshAll();
    }

    public void subjectToTheLot(RTState rtState) {
        mSlideToBidView.setEnabled(false);
        mSlideToBidView.setActiveForeground(false);
        boolean percentage = mAuction.isPercentageBidding();
        BigDecimal winningBid = rtState.getHighBid().getAmount(percentage);
        String price = percentage ? PercentageUtils.getPercentageString(winningBid)
                : getCurrencyString(winningBid);
        messagePopupView.setText(String.format(liveSalesActivity.getString(R.string.you_subject_to_the_lot_popup), price));
        // The pending-sale notice follows a newline, so setInfoText draws it as a smaller second
        // line.
        showInfoLabel(true, BrandingController.transformToHybridText(liveSalesActivity.getString(R.string.you_subject_to_the_lot)) + "\n" + liveSalesActivity.getString(R.string.lot_pending_sale));
        mSlideToBidView.invalidate();
        mSlideToBidView.dismissSlide();
        mLotsAdapter.refreshAll();
    }

    /**
     * Hides both review containers whichever one was used. The fragment is removed only when the
     * manager can find it by tag.
     */
    protected void removeLotDetails() {
        mIsItemReviewVisible = false;
        mItemReviewPremiumContainer.setVisibility(View.GONE);
        mItemReviewContainer.setVisibility(View.GONE);

        liveSalesActivity.setTitle(liveSalesActivity.getString(R.string.live_auction));
        FragmentTransaction transaction = liveSalesActivity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = liveSalesActivity.getSupportFragmentManager().findFragmentByTag(TAG_LOT_DETAILS);

        if (fragment != null) {
            transaction.remove(fragment);
            transaction.commit();
        }
    }

    /**
     * Page 0 of the lots adapter must be a LotQueryFragment, or the cast throws
     * ClassCastException.
     */
    public LotQueryFragment getAllLotsQueryFragment() {
        return (LotQueryFragment) mLotsAdapter.getItem(0);
    }

    /**
     * Stores the flag and asks the activity to rebuild its options menu.
     */
    public void enableLotListModeMenu(boolean enable) {
        mIsLotListModeMenuEnabled = enable;
        liveSalesActivity.invalidateOptionsMenu();
    }

    /**
     * Toggles the video: it starts when hidden and stops when shown, logging a matching analytics
     * event. It requires the video fragment to exist, unlike isVideoVisible, which checks for
     * null.
     */
    public void showVideo(VideoMetaData videoMetaData) {
        VideoItemReviewContainerFragment videoItemReviewFragment = mAdapter.getVideoItemReviewContainerFragment();

        if (!videoItemReviewFragment.isVideoVisible()) {
            videoItemReviewFragment.showVideo(videoMetaData);

            AnalyticsUtils.getInstance().trackEvent(
                    "UI",
                    "LiveRoom",
                    "StartVideo",
                    null);
        } else {
            AnalyticsUtils.getInstance().trackEvent(
                    "UI",
                    "LiveRoom",
                    "StopVideo",
                    null);
            videoItemReviewFragment.hideVideo();
        }
    }

    public boolean isVideoVisible() {
        VideoItemReviewContainerFragment fragment = mAdapter == null ? null : mAdapter.getVideoItemReviewContainerFragment();
        return fragment != null && fragment.isVideoVisible();
    }

    /**
     * Requires the video fragment to exist, and setAuctionLot calls this on every lot change.
     */
    public void updateLotDetailsEntry(AuctionLotDetailEntry auctionLotEntry) {
        mAdapter.getVideoItemReviewContainerFragment().updateAuctionLotDetailEntry(auctionLotEntry);
    }

    public boolean isLotListModeMenuEnabled() {
        return mIsLotListModeMenuEnabled;
    }

    public void showBidCancelled() {
        showInfoLabel(false, null);
        mSlideToBidView.setEnabled(true);
    }

    public void dismissSlide() {
        mSlideToBidView.dismissSlide();
    }

    public void showMessage(String message) {
        messagePopupView.showMessage(message);
    }

    public void showNeutral(String message) {
        messagePopupView.showNeutral(message);
    }

    public void showError(String message) {
        messagePopupView.showError(message);
    }

    public void showWarning(String message) {
        messagePopupView.showWarning(message);
    }

    public void showWarning(String message, long durationMillis) {
        messagePopupView.showWarning(message, durationMillis);
    }

    /**
     * Only stores the values. The lot number takes effect the next time setAuctionLot or
     * showCurrentBidPopup reads it.
     */
    public void setCurrentLotNumber(String currentLotNumber, int lotsCount) {
        mCurrentLotNumber = currentLotNumber;
        mLotsCount = lotsCount;
    }

    /**
     * Does nothing while mLblIncrement is null, and it is not assigned in this class.
     */
    public void setIncrement(String increment) {
        if (mLblIncrement != null) {
            mLblIncrement.setText(String.format(liveSalesActivity.getString(R.string.bidding_room_increment_by), getCurrencyString(increment)));
        }
    }

    /**
     * The footer gets the current lot number and bid as they are now, so setCurrentLotNumber
     * should run first for the footer to show the new number.
     */
    public void setAuctionLot(AuctionLotDetailEntry auctionLot) {
        mAuctionLot = auctionLot;
        mAuctionInfoFooterView.updateAuctionInfoFooterContainer(mAuctionLot, mCurrentLotNumber, mCurrentBid);
        updateLotDetailsEntry(auctionLot);
    }

    public AuctionLotDetailEntry getAuctionLot() {
        return mAuctionLot;
    }

    public String getCurrentLotNumber() {
        return mCurrentLotNumber;
    }

    /**
     * Formats the amount with the auction's currency code, going through the BigDecimal's string
     * form.
     */
    private String getCurrencyString(BigDecimal value) {
        return CurrencyUtils.getSimpleCurrencyString(new CurrencyValue(String.valueOf(value), mAuction.getCurrencyCode()));
    }

    private String getCurrencyString(String value) {
        return CurrencyUtils.getSimpleCurrencyString(new CurrencyValue(value, mAuction.getCurrencyCode()));
    }

    /**
     * The slider and the footer are shown alternately: the footer appears exactly when the slider
     * is hidden.
     */
    protected void setContainerSliderVisibility(boolean show) {
        mContainerSlider.setVisibility(show ? View.VISIBLE : View.GONE);
        mAuctionInfoFooterView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void setBottomNavigationBarVisible(boolean show) {
        if (mCustomBottomNavigationBar != null) {
            mCustomBottomNavigationBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void updateAuctionInfo() {
        mAuctionInfoFooterView.updateAuctionInfoFooterCurrentBid(mAuctionLot, mCurrentBid);
    }

    /**
     * Skipped until a lot number is known. Percentage auctions show the percentage followed by the
     * currency amount in brackets, and others show the currency amount only.
     */
    public void showCurrentBidPopup(RTBid rtBid) {
        if (mCurrentLotNumber == null) {
            return;
        }
        String lotNumber = String.format(BrandingController.transformToHybridText(liveSalesActivity.getString(R.string.bidding_room_lot)), mCurrentLotNumber);
        String currentBidText;
        if (mAuction.isPercentageBidding()) {

            String percentage = PercentageUtils.getPercentageString(rtBid.getAmount(true));
            String priceText = String.format(" (%1$s)", getCurrencyString(rtBid.getAmount(false)));

            currentBidText = String.format(liveSalesActivity.getString(R.string.bidding_room_popup_current_bid), lotNumber, percentage) + priceText;
        } else {
            String price = getCurrencyString(rtBid.getAmount(false));
            currentBidText = String.format(liveSalesActivity.getString(R.string.bidding_room_popup_current_bid), lotNumber, price);
        }
        messagePopupView.setText(currentBidText);
    }

    /**
     * Unwinds the review and the lot lists, then returns the room pager to its first page with the
     * slider and bottom bar visible.
     */
    public void showCurrentLot() {
        if (mIsItemReviewVisible) {
            removeLotDetails();
        }
        if (mIsAllLotsVisible) {
            mIsAllLotsVisible = false;
            setupTabs();
        }

        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
        setContainerSliderVisibility(true);
        setBottomNavigationBarVisible(true);
    }

    protected Button mRegisterToBidButton;
    protected Button mHalfIncrementButton;
    protected Button loginToBidButton;

    /**
     * Marks bidding as disabled and replaces the slider with the pending message.
     */
    public void showRegistrationPending() {
        mIsRegistrationPendingOrDeclined = true;
        setLabelTextAndHideSlider(R.string.livesales_registration_pending);
    }

    public void showRegistrationDeclined() {
        mIsRegistrationPendingOrDeclined = true;
        setLabelTextAndHideSlider(R.string.livesales_registration_declined);
    }

    /**
     * Runs the same cross-fade as showInfoLabel but always uses the label, even in spectator mode.
     */
    private void setLabelTextAndHideSlider(@StringRes int stringId) {
        mLblInfo.setVisibility(View.VISIBLE);
        mLblInfo.setText(liveSalesActivity.getString(stringId));

        mSlideToBidView.setVisibility(View.GONE);
        mContainerReconnect.setVisibility(View.VISIBLE);
        mSlideToBidView.animate().setDuration(600).alpha(0).start();
        mContainerReconnect.setAlpha(0);
        mContainerReconnect.animate().setDuration(600).alpha(1).start();
    }

    /**
     * The spectator flag is set even when the paddle views are missing from the layout. The button
     * shown depends on userLoggedIn: register when logged in, login when not.
     */
    public void showSpectatorModeInfo() {
        mIsSpectatorMode = true;
        TextView lblPaddle = (TextView) liveSalesActivity.findViewById(R.id.lblPaddle);
        View underlinePaddle = liveSalesActivity.findViewById(R.id.underlinePaddle);
        if (lblPaddle != null && underlinePaddle != null) {
            lblPaddle.setVisibility(View.VISIBLE);
            underlinePaddle.setVisibility(View.VISIBLE);
            lblPaddle.setText(liveSalesActivity.getString(R.string.livesales_watch_only));

            liveSalesActivity.findViewById(R.id.imgSpectatorStatus).setVisibility(View.VISIBLE);
            mSlideToBidView.setVisibility(View.GONE);
            mContainerReconnect.setVisibility(View.VISIBLE);

            if (userLoggedIn) {
                loginToBidButton.setVisibility(View.GONE);
                mRegisterToBidButton.setVisibility(View.VISIBLE);
            } else {
                loginToBidButton.setVisibility(View.VISIBLE);
                mRegisterToBidButton.setVisibility(View.GONE);
            }
        }
    }

    public void setPaddleNumber() {
        TextView lblPaddle = (TextView) liveSalesActivity.findViewById(R.id.lblPaddle);
        View underlinePaddle = liveSalesActivity.findViewById(R.id.underlinePaddle);
        if (lblPaddle != null && underlinePaddle != null) {
            lblPaddle.setVisibility(View.VISIBLE);
            underlinePaddle.setVisibility(View.VISIBLE);
            // The paddle text is written only when a registration exists for this auction.
            // Otherwise the label is made visible with whatever text it already had.
            RegistrationEntry registration = liveSalesActivity.getUserController().getAuctionRegistration(mAuction.getId());
            if (registration != null) {
                lblPaddle.setText(String.format(liveSalesActivity.getString(R.string.auction_room_paddle), registration.getPaddle()));
            }
        }
    }

    /**
     * Can only leave spectator mode, when the user is registered. It never turns spectator mode
     * on.
     */
    public void checkSpectatorMode() {
        if (liveSalesActivity.getUserController().isRegisteredToAuction(mAuction.getId())) {
            mIsSpectatorMode = false;
            liveSalesActivity.findViewById(R.id.imgSpectatorStatus).setVisibility(View.GONE);
        }
    }

    public LotItemReviewFragment getLotItemReviewFragment() {
        return mLotItemReviewFragment;
    }

    /**
     * Positions 0 and 1 open room pages, 2 opens the watched lots and 3 opens all lots with the
     * tabs visible. mBackButtonPosition keeps the last position other than 3.
     */
    @Override
    public void onBottomNavigationItemClick(int position, int viewId) {
        switch (position) {
            case 0:
                // leave the lot lists before showing the room tabs
                if (mLastSelectedPosition == 2 || mLastSelectedPosition == 3) {
                    onBackPressed();
                }
                mSlidingTabLayout.setVisibility(View.GONE);
                mViewPager.setCurrentItem(0);
                break;
            case 1:
                // leave the lot lists before showing the room tabs
                if (mLastSelectedPosition == 2 || mLastSelectedPosition == 3) {
                    onBackPressed();
                }
                mSlidingTabLayout.setVisibility(View.GONE);
                mViewPager.setCurrentItem(1);
                break;
            case 2:
                mSlidingTabLayout.setVisibility(View.GONE);
                onWatchedLotsButtonClicked();
                break;
            case 3:
                mSlidingTabLayout.setVisibility(View.VISIBLE);
                onAllLotsButtonClicked();
                break;
        }
        mLastSelectedPosition = position;
        if (position != 3) {
            mBackButtonPosition = position;
        }
    }

    public boolean isAllLotsVisible() {
        return mIsAllLotsVisible;
    }

    /**
     * Updates the entry only when the lots pager's current page is a LotQueryFragment. Other pages
     * are left unchanged.
     */
    public void updateLastSelectedItem(int position, AuctionLotSummaryEntry auctionLotSummaryEntry) {
        Fragment fragment = mLotsAdapter.getItem(mLotsViewPager.getCurrentItem());
        if (fragment instanceof LotQueryFragment) {
            ((LotQueryFragment) fragment).updateItem(position, auctionLotSummaryEntry);
        }
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change.
     */
    public static class DummyFragment extends Fragment {
        public DummyFragment() {
        }
    }

    /**
     * Bottom-bar position from the previous click. Positions 2 and 3 mean a lot list is open.
     */
    protected int mLastSelectedPosition = 0;
    protected int mBackButtonPosition = 0;

    /**
     * The button's label offers the other option, so in the half state it reads as the switch back
     * to the full increment.
     */
    public void setHalfIncrement() {
        mHalfIncrementButton.setText(R.string.bidding_room_set_full_increment);
        setOffIncrementButtonEnabled(true);
        mIncrementState = IncrementState.HALF;
    }

    public void setFullIncrement() {
        mHalfIncrementButton.setText(R.string.bidding_room_set_half_increment);
        setOffIncrementButtonEnabled(true);
        mIncrementState = IncrementState.FULL;
    }

    /**
     * The button stays visible but is made non-clickable and dimmed to 60% alpha.
     */
    public void incrementUnavailable() {
        mHalfIncrementButton.setText(R.string.bidding_room_half_increment_unavailable);
        setOffIncrementButtonEnabled(false);
        mIncrementState = IncrementState.UNAVAILABLE;
    }

    /**
     * Uses setClickable rather than setEnabled, so the button keeps its enabled look apart from
     * the alpha change.
     */
    public void setOffIncrementButtonEnabled(boolean enable) {
        mHalfIncrementButton.setClickable(enable);
        mHalfIncrementButton.setAlpha(enable ? 1f : 0.6f);
    }

    public IncrementState getIncrementState(){
        return mIncrementState;
    }

    public void showHalfIncrementButton(boolean show){
        mHalfIncrementButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void setUserLoggedIn(boolean userLoggedIn) {
        this.userLoggedIn = userLoggedIn;
    }

    /**
     * Requires the current lot and a non-null status. The match is exact and case-sensitive.
     */
    public boolean liveLotHasStatusSubjectTo() {
        return mAuctionLot.getStatus().equals("subject_to");
    }
}
