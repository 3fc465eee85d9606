/*
 * Base activity for screens that list an auction's lots, driving a LotQueryFragment list and an
 * optional details pane that subclasses supply. onCreate reads the auction from the intent and
 * seeds search filter parameters, which travel to SearchFiltersActivity and come back through
 * onActivityResult. The list's click callbacks record the last selected lot and position, then
 * open item review, start a bid, or toggle watching. Watching toggles go through LotController,
 * and their success or failure events update that row afterwards. Typing a numeric query can show
 * a jump-to-lot popup as a crouton, and join-room events for the live auction either open
 * LiveSalesActivity or show a dialog chosen by registration state or error class.
 */
package com.fentazo.auctions.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.NavUtils;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.controller.BidController;
import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.WatchItemFailedEvent;
import com.fentazo.auctions.event.WatchItemSuccessEvent;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.Fieldset;
import com.fentazo.auctions.ui.widget.JumpToLotPopup;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.Prefs;
import com.fentazo.auctions.util.SearchFilterParameters;
import com.fentazo.auctions.util.StaticNavigationHandler;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.Arrays;
import java.util.List;

/**
 * Base activity for catalog views.
 */
public abstract class CatalogBaseActivity extends ItemReviewBaseActivity implements LotQueryFragment.Callbacks,
        LotQueryFragment.PlaceBidCallbacks, LotQueryFragment.WatchLotItemCallback {

    /**
     * Prefix for every key below, so for example ARG_AUCTION is "CatalogBaseActivity.auction".
     */
    public static final String TAG = "CatalogBaseActivity";
    public static final String ARG_AUCTION = TAG + ".auction";
    public static final String EXTRA_FILTER_PARAMS = TAG + ".filterParams";
    /**
     * Request code for the single-pane item review screen; onActivityResult here only passes its
     * result to super.
     */
    public static final int ARG_ITEMREVIEW_REQUEST = 1222;
    private static final String EXTRA_LAST_LOT_ITEM_SELECTED_POS = TAG + ".lastLotItemPos";
    private static final String EXTRA_LAST_LOT_ITEM_SELECTED = TAG + ".lastLotItem";
    private static final String EXTRA_JUMPTOLOT = TAG + ".jumpToLotUrl";
    private static final int FRAGMENT_LOT_DETAILS_REF = R.id.fragmentDetails;

    /**
     * The only request code whose result onActivityResult reads for filter parameters.
     */
    protected static final int REQUEST_SEARCH_FILTERS = 300;

    /**
     * Read from the intent extras in onCreate and stays null when the extras or the ARG_AUCTION
     * entry are absent.
     */
    protected AuctionSummaryEntry mAuction;

    /**
     * -1 means no lot has been selected; click handlers set it together with mLastItemSelected,
     * and both survive recreation through instance state.
     */
    protected int mLastItemSelectedPos = -1;
    protected AuctionLotSummaryEntry mLastItemSelected;
    /**
     * Lot whose bid button was tapped last, exposed through getAuctionLotSummaryEntry; unlike
     * mLastItemSelected it is not saved in instance state.
     */
    protected AuctionLotSummaryEntry mPlaceBidItemSelected;
    
    /**
     * Replaced wholesale by the filter screen's result or by restored state; onClickMenuFilters
     * writes sort, auction id and timed flag into it before each launch.
     */
    private SearchFilterParameters mSearchFilterParams;
    /**
     * Non-null only while a jump-to-lot crouton has been built and not yet hidden.
     */
    private Crouton mCrouton;
    protected JumpToLotPopup jumpToLotPopup;
    /**
     * Request code for LiveSalesActivity; onActivityResult passes its result to super without
     * reading filter parameters.
     */
    protected static final int ARG_LIVE_SALES = 111;

    /**
     * Only carried through saved and restored instance state in this class.
     */
    private String mJumpToLotRequestUrl;

    @Override
    public LotItemReviewFragment getLotItemReviewFragment() {
        // findFragmentById yields null when the current layout holds no fragment with this id.
        return ((LotItemReviewFragment) getSupportFragmentManager().findFragmentById(FRAGMENT_LOT_DETAILS_REF));
    }

    @Override
    public AuctionLotSummaryEntry getAuctionLotSummaryEntry() {
        return mPlaceBidItemSelected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With no extras mAuction stays null, and the filter parameters below get no currency.
        final Bundle args = getIntent().getExtras();
        if(args != null) {
            mAuction = args.getParcelable(ARG_AUCTION);
        }
        
        // Always starts fresh here; onRestoreInstanceState runs after onCreate and swaps in the
        // saved copy when one exists.
        mSearchFilterParams = new SearchFilterParameters();
        if(mAuction != null) {
            mSearchFilterParams.setCurrency(mAuction.getCurrencyCode());
        }
    }

    /**
     * Only the filter screen's result carries search filter parameters; results of other screens,
     * such as item review or live sales, leave them as they are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so any non-null data returned for REQUEST_SEARCH_FILTERS is
        // applied.
        if(data == null || requestCode != REQUEST_SEARCH_FILTERS) {
            return;
        }
        
        mSearchFilterParams = data.getParcelableExtra(SearchFiltersActivity.ARG_FILTER_PARAMS);
        onSearchFiltersApplied(mSearchFilterParams);
    }

    @Override
    public final boolean createOptionsMenu(Menu menu) {

        // Subclasses build their items first; a false return suppresses the whole menu, otherwise
        // the refresh item is made visible if the inflated menu has one.
        if (!createCatalogOptionsMenu(menu)) {
            return false;
        }

        final MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
        if (refreshItem != null) {
            refreshItem.setVisible(true);
        }

        return true;
    }

    protected abstract boolean createCatalogOptionsMenu(Menu menu);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:

                // While the details pane is open, Up closes the pane through onBackPressed instead
                // of leaving the activity.
                if(isDetailsPaneVisible()) {
                    onBackPressed();
                }
                else {
                    // With the drawer indicator enabled, the superclass handles the home tap;
                    // otherwise the activity navigates to its parent.
                    if (!isActionBarDrawerIndicatorEnabled()) {
                        // normal up behavior
                        navigateUp();
                        return true;
                    } else {
                        return super.onOptionsItemSelected(item);
                    }
                }
                return true;

            // Filters and refresh act here and still let the superclass see the item, returning
            // its answer.
            case R.id.menu_filters:
                onClickMenuFilters();
                return super.onOptionsItemSelected(item);

            case R.id.menu_refresh:
                // Refresh reloads the list only when it exists, but the analytics event is tracked
                // either way.
                final LotQueryFragment lotQueryFragment = getLotQueryFragment();
                if (lotQueryFragment != null) {
                    lotQueryFragment.refresh();
                }
                AnalyticsUtils.getInstance().trackEvent("UI", "ActionBar", "Refresh", null);
                return super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Back closes an open details pane first, so a second back press is needed to leave the
        // screen.
        if(isDetailsPaneVisible()) {
            hideDetailsPane();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Position, lot, filter parameters and jump URL are saved; the bid lot and the popup are
        // not.
        outState.putInt(EXTRA_LAST_LOT_ITEM_SELECTED_POS, mLastItemSelectedPos);
        outState.putParcelable(EXTRA_LAST_LOT_ITEM_SELECTED, mLastItemSelected);
        outState.putParcelable(EXTRA_FILTER_PARAMS, mSearchFilterParams);
        outState.putString(EXTRA_JUMPTOLOT, mJumpToLotRequestUrl);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        
        if(savedInstanceState != null) {
            // A missing position key restores -1, the "nothing selected" value.
            mLastItemSelectedPos = savedInstanceState.getInt(EXTRA_LAST_LOT_ITEM_SELECTED_POS, -1);
            mLastItemSelected = savedInstanceState.getParcelable(EXTRA_LAST_LOT_ITEM_SELECTED);
            mSearchFilterParams = savedInstanceState.getParcelable(EXTRA_FILTER_PARAMS);
            mJumpToLotRequestUrl = savedInstanceState.getString(EXTRA_JUMPTOLOT);
        }
    }

    /**
     * Subclasses decide how the details pane is laid out; home and back both consult
     * isDetailsPaneVisible.
     */
    protected abstract boolean isDetailsPaneVisible();

    protected abstract void hideDetailsPane();

    protected abstract boolean isMultiPane();

    protected abstract void showDetailsPane();

    /**
     * Same id as FRAGMENT_LOT_DETAILS_REF, which getLotItemReviewFragment uses directly rather
     * than this method.
     */
    protected int getDetailsFragmentViewId() {
        return R.id.fragmentDetails;
    }

    /**
     * Navigates up in this activity.
     */
    protected void navigateUp() {

        // Finishes this activity and opens the parent activity declared for it in the manifest.
        NavUtils.navigateUpFromSameTask(this);
    }

    protected LotQueryFragment getLotQueryFragment() {

        // Returns null when the current layout has no lot list fragment.
        return (LotQueryFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentLotQuery);
    }

    private void onClickMenuFilters() {

        // Without a list there is no sort order to read, so the filter screen is not opened.
        final LotQueryFragment lotQueryFragment = getLotQueryFragment();
        if (lotQueryFragment == null) {
            return;
        }

        final Intent filtersIntent = new Intent(this, SearchFiltersActivity.class);
        // The list's current order string becomes a sort index, e.g. the ESTIMATE_LOW string gives
        // 2.
        mSearchFilterParams.setSortBy(mapToSortBy(lotQueryFragment.getOrderByValue()));
        
        // With no auction the previous auction id and timed flag in the parameters are left as
        // they were.
        if (mAuction != null) {
            mSearchFilterParams.setAuctionID(mAuction.getId());
            mSearchFilterParams.setIsTimedAuction(mAuction.isTimedAuction());
        }
        
        filtersIntent.putExtra(SearchFiltersActivity.ARG_FILTER_PARAMS, mSearchFilterParams);
        startActivityForResult(filtersIntent, REQUEST_SEARCH_FILTERS);
    }
    
    /**
     * Called after the new parameters are already stored in mSearchFilterParams.
     */
    protected void onSearchFiltersApplied(SearchFilterParameters params) {
        // empty, implemented by sub-classes that care
    }

    /**
     * Maps a OrderByField string to the sort-by index used by the search filters.
     * 
     * @param orderBy OrderByField string
     * @return sort-by index, defaulting to lot number
     */
    private int mapToSortBy(String orderBy) {

        // Index order is lot number 0, artist 1, low estimate 2, high estimate 3, time left 4; any
        // other string falls through to 0, the same as lot number.
        if (Utils.equals(orderBy, OrderByField.LOT_NUMBER.toString())) {
            return 0;

        } else if (Utils.equals(orderBy, OrderByField.ARTIST_NAME.toString())) {
            return 1;

        } else if (Utils.equals(orderBy, OrderByField.ESTIMATE_LOW.toString())) {
            return 2;

        } else if (Utils.equals(orderBy, OrderByField.ESTIMATE_HIGH.toString())) {
            return 3;

        } else if (Utils.equals(orderBy, OrderByField.TIME_LEFT_ACTIVE.toString())) {
            return 4;

        } else {
            return 0;
        }
    }

    @Override
    public void onLotItemClick(int pos, AuctionLotSummaryEntry lot) {

        // When the build rules disable item review, taps on lots are ignored and the selection is
        // not updated.
        if (!TenantBuildRules.getInstance().isLotItemReviewEnabled()) {
            return;
        }

        // A null lot is ignored and leaves the previous selection in place.
        if (lot != null) {

            mLastItemSelectedPos = pos;
            mLastItemSelected = lot;

            final LotQueryFragment fragment = getLotQueryFragment();
            // isPast is true only when the list fragment exists and reports mode 8; a missing
            // fragment counts as not past.
            final boolean isPast = fragment != null && fragment.getMode() == 8;

            final Intent intent = new Intent(this, ItemReviewSinglePaneActivity.class);
            intent.putExtra(ItemReviewBaseActivity.ARG_ITEM_TYPE, ItemReviewBaseActivity.ARG_ITEM_TYPE_LOT);
            intent.putExtra(LotItemReviewFragment.ARG_LOT_ITEM, lot);
            intent.putExtra(LotItemReviewFragment.ARG_IS_PAST, isPast);
            // Started for a result, but onActivityResult returns early for ARG_ITEMREVIEW_REQUEST.
            startActivityForResult(intent,ARG_ITEMREVIEW_REQUEST);
        }
    }

    @Override
    public void onPlaceBidItemClick(int pos, AuctionLotSummaryEntry lot) {
        // The lot is stored both as the bid lot and as the last selection, so submitBid and
        // getAuctionLotSummaryEntry both see it; both flags passed on are false.
        mPlaceBidItemSelected = lot;

        mLastItemSelectedPos = pos;
        mLastItemSelected = lot;
        placeBidClick(lot, false, false);

    }

    @Override
    public void onWatchLotItemClick(int pos, AuctionLotSummaryEntry lot) {

        final AuthController authController = AuthController.getInstance();
        // Unregistered users get a login dialog instead, and the selection is left unchanged.
        if (authController.isRegistered()) {

            mLastItemSelectedPos = pos;
            mLastItemSelected = lot;

            LotController lotController = ((BaseApplication) getApplication()).getLotController();

            // Toggles from the lot's current state; the row is only updated later, when a watch
            // success or failure event arrives.
            if (!mLastItemSelected.isWatched() ) {
                lotController.watchItem(lot, pos);
            } else {
                lotController.unwatchItem(lot, pos);
            }

        } else {

            String title = getString(R.string.error_title_unknown);
            String message = getString(R.string.dialog_login_required_to_watch);

            new AlertDialog.Builder(CatalogBaseActivity.this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.btnLogin, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Registration is checked again at tap time; the lock login intent is
                            // used only when that login feature is enabled and the user is still
                            // unregistered, otherwise AuthActivity opens and is told to return to
                            // this caller.
                            if (TenantBuildRules.getInstance().isFeatureAuth0Login() &&
                                    !AuthController.getInstance().isRegistered()) {
                                Intent lockIntent = BaseApplication.getAppInstance().getAuthLogin().getLock().newIntent(CatalogBaseActivity.this);
                                startActivity(lockIntent);
                            } else {
                                final Intent intent = new Intent(CatalogBaseActivity.this, AuthActivity.class);
                                intent.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
                                startActivity(intent);

                            }
                        }
                    })
                    .setNeutralButton(R.string.btnCancel, null)
                    .show();
        }
    }

    /**
     * Sets the row at the position captured with the request to the state the event reports.
     */
    public void onEventMainThread(WatchItemSuccessEvent event) {

        LogUtil.LOGD(TAG, "(%s) WatchItemSuccessResponse", event.getWatchUrl());
        updateLotWatchStatus(event.isWatching(), event.getAuctionLotSummaryEntry(), event.getOriginalPosition());
    }

    public void onEventMainThread(WatchItemFailedEvent event) {

        // For example a failed watch request (isWatching true) puts the row back to unwatched.
        LogUtil.LOGD(TAG, "(%s) WatchItemErrorResponse", event.getWatchUrl());
        // pass along the original watch state since it failed
        updateLotWatchStatus(!event.isWatching(), event.getAuctionLotSummaryEntry(), event.getOriginalPosition());
    }

    /**
     * The details pane watched or unwatched its lot; the list row follows through the watch
     * events above, the action bar's star here.
     */
    @Override
    public void onWatchLot(AuctionLotSummaryEntry item, boolean isWatching) {
        // Rebuilding the options menu refreshes the action bar; neither parameter is read.
        invalidateOptionsMenu();
    }

    @Override
    protected void onLotWatchStatusChanged(MenuItem menuItem, boolean isWatching) {
        // Keeps the list row of the last selected lot in step with the action bar star after the
        // superclass handles it.
        super.onLotWatchStatusChanged(menuItem, isWatching);
        updateLotWatchStatus(isWatching, mLastItemSelected, mLastItemSelectedPos);
    }

    protected void updateLotWatchStatus(boolean isWatching,
            AuctionLotSummaryEntry lot, int itemPosition) {

        final LotQueryFragment fragment = getLotQueryFragment();
        // Skips when there is no list or no lot; otherwise the lot is changed in place and then
        // handed back to the list at the given position.
        if (fragment != null && lot != null) {
            lot.setItemIsWatched(isWatching);
            fragment.updateItem(itemPosition, lot);
        }
    }

    /**
     * Returns the fieldsets to be used when requesting lots.
     *
     * @return list of fieldsets, or null if none are configured
     */
    protected List<Fieldset> getFieldsets() {
        final Fieldset[] fieldsets = TenantBuildRules.getInstance().getLotQueryFieldsets();

        // Arrays.asList gives a fixed-size list backed by the build rules' array.
        return fieldsets != null ? Arrays.asList(fieldsets) : null;
    }

    public void showJumpToLotOverlayIfNeeded(){
        // When jump-to-lot is disabled no popup is built, so jumpToLotPopup stays null and the
        // update and show methods do nothing.
        if(DefaultBuildRules.getInstance().isJumpToLotEnabled()){
            jumpToLotPopup = new JumpToLotPopup(this);
            // A tap on the popup asks the list to jump to the popup's lot number within mAuction.
            jumpToLotPopup.setOnClickListener(view -> getLotQueryFragment().jumpToLot(jumpToLotPopup.getLotNumber(),mAuction));
        }
    }

    public void showLotsOverlay() {
        if(DefaultBuildRules.getInstance().isJumpToLotEnabled()){
            final SharedPreferences prefs = Prefs.get(this);
            // Shown only while the flag is false; it is set right after the overlay starts, so
            // later calls skip it.
            if(!prefs.getBoolean("pref_overlay_has_shown_auction_lots_jump_to_lot",false)){
                Intent startOverlay = new Intent(this,OverlayActivity.class);
                startActivity(startOverlay);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("pref_overlay_has_shown_auction_lots_jump_to_lot",true);
                editor.apply();
            }
        }
    }


    public void updateJumpToLotPopupText(String value){
        LotQueryFragment lotQueryFragment = getLotQueryFragment();
        // No popup while the list doesn't want one or while its results are filtered.
        if(!lotQueryFragment.shouldShowJumpToLotPopup()){
            return;
        }
        if(lotQueryFragment.isFiltered()){
            return;
        }
        if(jumpToLotPopup != null){
            try {
                // only numeric input is treated as a lot number
                Integer.valueOf(value);
                jumpToLotPopup.parseText(value);
                showJumpToLotPopup();
            } catch (NumberFormatException nfe) {
                jumpToLotPopup.parseText("");
                hideJumpToLotPopup();
            }
        }
    }


    /**
     * The crouton is created once with infinite duration and reused until hideJumpToLotPopup
     * clears it. It is not shown while the search query is empty.
     */
    public void showJumpToLotPopup(){
        // Three guards: the list must want the popup, it must have been built, and the search
        // query must not be empty.
        if(!getLotQueryFragment().shouldShowJumpToLotPopup()) {
            return;
        }
        if (jumpToLotPopup == null) {
            return;
        }
        if(mSearchView.getQuery().toString().isEmpty()){
            return;
        }
        // Built once with infinite duration, so it stays on screen until hideJumpToLotPopup; later
        // calls reuse it.
        if (mCrouton == null) {
            final Configuration configuration = new Configuration.Builder()
                    .setDuration(Configuration.DURATION_INFINITE).build();

            mCrouton = Crouton.make(this, jumpToLotPopup, R.id.croutonContainer).setConfiguration(configuration);

        }
        mCrouton.show();
    }

    public void hideJumpToLotPopup(){
        if(mCrouton != null){
            // Dropping the reference makes the next showJumpToLotPopup build a new crouton.
            mCrouton.hide();
            mCrouton = null;
        }
    }

    @Override
    protected AuctionSummaryEntry getAuction() {
        return mAuction;
    }

    protected final void joinNowIfPossible() {
        // Asks the auction controller to join mAuction's live room on behalf of this activity.
        getAuctionController().joinAuctionRoom(this, mAuction);
    }

    @CallSuper
    public void onEventMainThread(LiveSales.JoinRoomResponseEvent event) {
        // Subclasses overriding this must call super; LiveSalesActivity receives both the join
        // response and the auction.
        final Intent intent = new Intent(this, LiveSalesActivity.class);
        intent.putExtra(LiveAuctionService.JOIN_ROOM_RESPONSE_KEY, event.getJoinRoomResponse());
        intent.putExtra(LiveAuctionService.AUCTION_KEY, mAuction);
        startActivityForResult(intent, ARG_LIVE_SALES);
    }

    @CallSuper
    public void onEventMainThread(LiveSales.JoinRoomErrorEvent event) {

        // instanceof also matches subclasses of AuctionLotsActivity, which get no dialog here
        // either.
        if(this instanceof AuctionLotsActivity) {
            // auction lots screen handles join errors itself
            return;
        }

        final UserController userController = getUserController();
        // Registered users get a message chosen by their registration state; unregistered users
        // are handled by the server's error class.
        if (userController.isRegisteredToAuction(mAuction.getId())) {
                switch (userController.getAuctionRegistration(mAuction.getId()).getPendingRegistrationState()) {
                    case DECLINED:
                        showDeclinedRegistrationDialog();
                        break;
                    case PENDING:
                        StaticNavigationHandler.showPendingRegistrationDialog(this);
                        break;
                    // Any other registration state falls back to the generic error crouton built
                    // from the exception.
                    default:
                        ClientErrorWrapper.showErrorCrouton(this, event.getException());
                        break;
                }
        }
        else {
            handleNotRegisteredError(event);
        }
    }

    private void handleNotRegisteredError(LiveSales.JoinRoomErrorEvent event) {
        // For example "REGISTRATION-NOT-FOUND" opens the register dialog,
        // "INVALID-ACCESS-TOKEN-ERROR" the login dialog, and an empty class or any other string
        // shows the error crouton.
        final String classString = event.getErrorClass();
        boolean showDefault = false;

        if (!TextUtils.isEmpty(classString)) {
            switch (classString) {
                case "REGISTRATION-NOT-FOUND":
                    showRegisterToBidDialog();
                    break;
                case "INVALID-ACCESS-TOKEN-ERROR":
                    showLoginRequiredDialog();
                    break;
                default:
                    showDefault = true;
                    break;
            }
        }
        else
        {
            showDefault = true;
        }

        if(showDefault) {
            ClientErrorWrapper.showErrorCrouton(this, event.getException());
        }
    }

    /** Shows a dialog indicating the login is required. */
    protected void showLoginRequiredDialog() {

        String title = getString(R.string.error_title_unknown);
        String message = getString(R.string.dialog_login_required_to_bid);

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.btnLogin, (dialog, which) -> {


                    // Same login choice as the watch dialog, except AuthActivity is started
                    // without the return-to-caller extra.
                    if (TenantBuildRules.getInstance().isFeatureAuth0Login() &&
                            !AuthController.getInstance().isRegistered()) {
                        Intent lockIntent = BaseApplication.getAppInstance().getAuthLogin().getLock().newIntent(CatalogBaseActivity.this);
                        startActivity(lockIntent);
                    } else {
                        startActivity(new Intent(CatalogBaseActivity.this, AuthActivity.class));
                    }
                })
                .setNeutralButton(R.string.btnCancel, null)
                .show();
    }


    protected void submitBid(String currentBid, String groupId) {

        // The max bid is parsed in percentage or amount mode according to the auction; the group
        // id is set only when one is given.
        BidEntry bid = new BidEntry();
        bid.setMaxBid(mAuction.isPercentageBidding(), currentBid);

        if (groupId != null) {
            bid.setGroupId(groupId);
        }
        final BidController bidController = getBidController();
        // Nothing is sent without a selected lot; after sending, the bid is attached to that lot
        // right away, before any response arrives.
        if (mLastItemSelected != null) {
            bidController.submitBid(mLastItemSelected.getAuction().getId(), mLastItemSelected.getId(), bid);
            mLastItemSelected.setBidEntry(bid);
        }
    }

    /** Shows a dialog indicating that registration is required to bid on lots. */
    private void showRegisterToBidDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error_title_unknown);
        builder.setMessage(R.string.dialog_not_registered)
                .setPositiveButton(R.string.btn_register_to_bid, (dialog, which) -> {

                    // The registration screen receives the auction under the same key
                    // LiveSalesActivity uses.
                    Intent intent = new Intent(this, BidderRegistrationActivity.class);
                    intent.putExtra(LiveAuctionService.AUCTION_KEY, mAuction);
                    intent.putExtra("registrationType", 1);
                    startActivity(intent);
                })
                .setNeutralButton(R.string.btnCancel, null)
                .show();
    }

    @Override
    protected void showDeclinedRegistrationDialog() {

        // The title string is rendered as HTML, and the message has the app name formatted into
        // it.
        String html = getResources().getString(R.string.registration_declined_title);

        new AlertDialog.Builder(this)
                .setTitle(Html.fromHtml(html))
                .setMessage(getString(R.string.registration_declined_dialog_message, getString(R.string.app_name)))
                .setNeutralButton(R.string.btnOK, null)
                .show();
    }
}
