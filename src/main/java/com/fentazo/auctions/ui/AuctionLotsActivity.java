/*
 * Shows one auction's lots on top of CatalogBaseActivity, which supplies mAuction, the menu and
 * search hooks; nearly every layout action is forwarded to the presenter built in onCreate.
 * Applying filters stores them in mFilterParams, rebuilds the URL from the auction's lot URL and
 * hands it to the current lot list, whose mode then follows the filters' grid choice. The class
 * also answers the auction info fragment's buttons and turns join-room errors into the matching
 * dialog. Subclasses reshape the screen by overriding createPresenter, getFilterBaseUrl,
 * getSearchQuery, getMode and getLotQueryFragment.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.ClassicAuctionInfoFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.databinding.ActivityLotsBinding;
import com.fentazo.auctions.svc.BooleanQueryValue;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuctionLotsActivityPhonePresenter;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.SearchFilterParameters;
import com.fentazo.auctions.util.StaticNavigationHandler;
import com.fentazo.auctions.util.TenantBuildRules;

/**
 * The lots of one auction (extra {@link #ARG_AUCTION}). The layout is run by an
 * {@link AuctionLotsActivityPhonePresenter}: a single lot list, or tabs with the auction's details
 * and its lots. The lot list can be searched, filtered and sorted, and jumped to a lot number; the
 * live-now badge joins the auction's live room.
 */
public class AuctionLotsActivity extends CatalogBaseActivity implements View.OnClickListener,
        ClassicAuctionInfoFragment.Callbacks {

    /**
     * Created in onCreate after super.onCreate, so the forwarding methods that use it without a
     * null check must not run before then; isDetailsPaneVisible and getLotQueryFragment do check
     * for null.
     */
    protected AuctionLotsActivityPhonePresenter mPresenter;

    /**
     * The filters last applied from the filter screen; null while none were applied.
     */
    protected SearchFilterParameters mFilterParams;

    /**
     * Kept from createCatalogOptionsMenu; it is null until the menu exists, which updateMenuItems
     * and the jump-to-lot item check for.
     */
    private Menu mMenu;

    @Override
    protected int getContentView() {
        return R.layout.activity_lots;
    }

    @Override
    protected boolean useDataBinding(ViewGroup parent) {
        final BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();
        // The binding is attached to parent straight away (attachToRoot true), so it need not be
        // kept; it gets the branding controller's colour and icon managers as its variables.
        final ActivityLotsBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_lots, parent, true);
        binding.setColorManager(brandingController.getColorManager());
        binding.setIconManager(brandingController.getIconManager());
        return true;
    }

    @Override
    protected boolean isTopLevel() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title may hold HTML markup, so it goes through Html.fromHtml; with no auction or no
        // title the default title stays.
        if (mAuction != null && mAuction.getTitle() != null) {
            setTitle(Html.fromHtml(mAuction.getTitle()));
        }

        // Created only after super.onCreate has run; subclasses choose the presenter by overriding
        // createPresenter, as CatalogResultsActivity does.
        mPresenter = createPresenter();
        mPresenter.hideShareActionBarIfNeeded();
        showJumpToLotOverlayIfNeeded();
    }

    protected AuctionLotsActivityPhonePresenter createPresenter() {
        return AuctionLotsActivityPhonePresenter.instantiate(this, mAuction);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from another screen, so each one logs a view;
        // subclasses change the screen name by overriding trackView.
        trackView();
    }

    public void trackView() {
        AnalyticsUtils.getInstance().trackView("AuctionLotsScreen");
    }

    /**
     * The mode of the lot lists of this screen: the filters' view mode picks the image grid or the
     * list.
     */
    public int getMode() {
        // Example: grid view mode chosen gives MODE_AUCTION_LOT_IMAGE_GRID; no filters applied yet
        // (mFilterParams null), or list mode, gives MODE_AUCTION_LOTS.
        if (mFilterParams != null && mFilterParams.isViewModeGrid()) {
            return LotQueryFragment.MODE_AUCTION_LOT_IMAGE_GRID;
        }
        return LotQueryFragment.MODE_AUCTION_LOTS;
    }

    /**
     * Called by the lot list when a page arrives; the menu follows the applied filters.
     */
    public void updateMenuItems() {
        // Does nothing until filters have been applied and the options menu exists; the presenter
        // gets the stored filters.
        if (mFilterParams != null && mMenu != null) {
            mPresenter.updateMenuItems(mFilterParams);
        }
    }

    /**
     * In the tabbed layout the lot list is the pager's lots page.
     */
    @Override
    protected LotQueryFragment getLotQueryFragment() {
        // Falls back to the base class's lookup when there is no presenter yet or the presenter
        // has no pager adapter.
        if (mPresenter != null && mPresenter.getAdapter() != null) {
            return mPresenter.getAdapter().getLotQueryFragment();
        }
        return super.getLotQueryFragment();
    }

    @Override
    protected boolean createCatalogOptionsMenu(Menu menu) {
        // Stored so later menu updates and the jump-to-lot action can reach the menu; the
        // presenter then sets it up.
        mMenu = menu;
        mPresenter.createCatalogOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Jump-to-lot is consumed here. The overlay shows first, and the search view opens only if
        // the menu and its search item exist; every other item goes to the base class.
        if (item.getItemId() == R.id.menu_jump_to_lot) {
            // The lot number is typed into the search box, which offers the jump.
            showLotsOverlay();
            if (mMenu != null) {
                final MenuItem searchItem = mMenu.findItem(R.id.menu_search);
                if (searchItem != null) {
                    searchItem.expandActionView();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isDetailsPaneVisible() {
        // Returns false while the presenter is not yet created, rather than failing.
        return mPresenter != null && mPresenter.isDetailsPaneVisible();
    }

    @Override
    protected void hideDetailsPane() {
        mPresenter.hideDetailsPane();
    }

    @Override
    protected boolean isMultiPane() {
        return false;
    }

    @Override
    protected void showDetailsPane() {
        mPresenter.showDetailsPane();
    }

    @Override
    protected void onSearchClick() {
        mPresenter.onSearchClick();
    }

    @Override
    protected void onSearchViewClose() {
        mPresenter.onSearchViewClose();
    }

    @Override
    protected void onSearchViewQueryTextChange(boolean isCollapsed, String text) {
        mPresenter.onSearchViewQueryTextChange(isCollapsed, text);
    }

    @Override
    protected void updateLotWatchStatus(boolean isWatching, AuctionLotSummaryEntry lot, int itemPosition) {
        // A null lot changes nothing. Otherwise the lot's watched flag is set in place, and the
        // presenter refreshes the row at itemPosition with it.
        if (lot != null) {
            lot.setItemIsWatched(isWatching);
            mPresenter.updateItem(itemPosition, lot);
        }
    }

    /**
     * The lot list reloads from the auction's lots with the filters' sort order and filters; a
     * change of view mode rebuilds the list as a grid or a list.
     */
    @Override
    protected void onSearchFiltersApplied(SearchFilterParameters params) {
        // Nothing changes when there are no parameters or no base URL, so a subclass that returns
        // null from getFilterBaseUrl turns filtering off; mFilterParams then keeps the earlier
        // filters.
        final String baseUrl = getFilterBaseUrl();
        if (params == null || baseUrl == null) {
            return;
        }
        // The mode is read before mFilterParams changes, because getMode depends on it, and
        // comparing the two modes decides whether the list is rebuilt. Example: stored list mode
        // and new params in grid mode give MODE_AUCTION_LOTS against MODE_AUCTION_LOT_IMAGE_GRID,
        // so setMode runs.
        final int previousMode = getMode();
        mFilterParams = params;

        final LotQueryFragment lotQueryFragment = getLotQueryFragment();
        if (lotQueryFragment != null) {
            // The list gets the filtered URL, the screen's search query, and whether any filter
            // differs from the defaults (the negated hasDefaultValues).
            lotQueryFragment.setBaseUrl(buildFilteredUrl(baseUrl, params), getSearchQuery(), !params.hasDefaultValues());
            if (previousMode != getMode()) {
                lotQueryFragment.setMode(getMode());
            }
        }
        // The presenter updates its menu items from the new filters and the options menu is then
        // rebuilt, even when no lot list was found.
        mPresenter.updateMenuItems(params);
        supportInvalidateOptionsMenu();
    }

    /**
     * The lots the filters start from; null when the screen's lists can't be filtered.
     */
    protected String getFilterBaseUrl() {
        // Null without an auction, which makes onSearchFiltersApplied ignore filters.
        return mAuction == null ? null : mAuction.getLotUrl();
    }

    /**
     * The search terms of the screen's lists; null when they show no search.
     */
    protected String getSearchQuery() {
        // This screen runs no search, so the lot list gets a null query; CatalogResultsActivity
        // returns its own query instead.
        return null;
    }

    /**
     * The lots URL with the order and filters of the given parameters.
     */
    protected static String buildFilteredUrl(String lotsUrl, SearchFilterParameters params) {
        final AuctionsApiUrlParamBuilder builder = new AuctionsApiUrlParamBuilder(lotsUrl);
        // Each sort choice maps to one field and direction; an unknown value falls to the default
        // case, lot number ascending.
        switch (params.getSortBy()) {
            case SearchFilterParameters.SORT_BY_ARTIST:
                builder.replaceOrderParameterBy(OrderByField.ARTIST_NAME, OrderValue.ASC);
                break;
            case SearchFilterParameters.SORT_BY_ESTIMATE_LOW:
                builder.replaceOrderParameterBy(OrderByField.ESTIMATE_LOW, OrderValue.ASC);
                break;
            case SearchFilterParameters.SORT_BY_ESTIMATE_HIGH:
                // The high estimate sorts descending and the low estimate ascending, so each puts
                // its own extreme first.
                builder.replaceOrderParameterBy(OrderByField.ESTIMATE_HIGH, OrderValue.DESC);
                break;
            case SearchFilterParameters.SORT_BY_TIME_LEFT:
                builder.replaceOrderParameterBy(OrderByField.TIME_LEFT_ACTIVE, OrderValue.ASC);
                break;
            case SearchFilterParameters.SORT_BY_VINTAGE_ASC:
                builder.replaceOrderParameterBy(OrderByField.VINTAGE, OrderValue.ASC);
                break;
            case SearchFilterParameters.SORT_BY_VINTAGE_DESC:
                builder.replaceOrderParameterBy(OrderByField.VINTAGE, OrderValue.DESC);
                break;
            case SearchFilterParameters.SORT_BY_MOST_RECENTLY_LISTED:
                builder.replaceOrderParameterBy(OrderByField.CREATED, OrderValue.DESC);
                break;
            case SearchFilterParameters.SORT_BY_BIDS_LOW_TO_HIGH:
                builder.replaceOrderParameterBy(OrderByField.CURRENT_BID, OrderValue.ASC);
                break;
            case SearchFilterParameters.SORT_BY_BIDS_HIGH_TO_LOW:
                builder.replaceOrderParameterBy(OrderByField.CURRENT_BID, OrderValue.DESC);
                break;
            case SearchFilterParameters.SORT_BY_LOT_NUM:
            default:
                builder.replaceOrderParameterBy(OrderByField.LOT_NUMBER, OrderValue.ASC);
                break;
        }
        // Only one view type applies: my bids calls setAllLots, watched lots requires watched to
        // be true, and any other view type adds neither.
        if (params.getViewType() == SearchFilterParameters.VIEW_MY_BIDS) {
            builder.setAllLots();
        } else if (params.getViewType() == SearchFilterParameters.VIEW_WATCHED_LOTS) {
            builder.setWatched(BooleanQueryValue.ALWAYS_TRUE);
        }
        // Each vintage bound is added only when set, so one end may stay open; for example, a
        // minimum of 1990 with no maximum adds only the low bound.
        if (params.getMinVintageYear() != null) {
            builder.setVintageYearLow(params.getMinVintageYear());
        }
        if (params.getMaxVintageYear() != null) {
            builder.setVintageYearHigh(params.getMaxVintageYear());
        }
        // Categories are passed every time, even when empty or null; how the builder treats them
        // is up to the builder.
        builder.setCategories(params.getCategories());
        return builder.build();
    }

    /**
     * The live-now badge joins the auction's live room.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.live_now_clickable_badge) {
            joinNowIfPossible();
        }
    }

    /**
     * A registered bidder whose registration is pending or declined gets that dialog; a user the
     * server found no registration for is offered to register; anything else shows the error.
     */
    @Override
    public void onEventMainThread(LiveSales.JoinRoomErrorEvent event) {
        // The base handler runs first, then exactly one of the cases below is shown.
        super.onEventMainThread(event);

        final UserController userController = getUserController();
        // The registration is looked up only when the user is registered to this auction. Its
        // pending state picks the dialog, and any other state falls back to the error crouton.
        if (mAuction != null && userController.isRegisteredToAuction(mAuction.getId())) {
            final RegistrationEntry registration = userController.getAuctionRegistration(mAuction.getId());
            switch (registration.getPendingRegistrationState()) {
                case PENDING:
                    StaticNavigationHandler.showPendingRegistrationDialog(this);
                    break;
                case DECLINED:
                    showDeclinedRegistrationDialog();
                    break;
                default:
                    ClientErrorWrapper.showErrorCrouton(this, event.getException());
                    break;
            }
        } else if (mAuction != null && "REGISTRATION-NOT-FOUND".equals(event.getErrorClass())
                && !TenantBuildRules.getInstance().useUnifiedRegistration()) {
            // Reached for REGISTRATION-NOT-FOUND only when the tenant does not use unified
            // registration; otherwise that error falls through to the final error crouton.
            StaticNavigationHandler.showRegisterToBidDialog(this, mAuction);
        } else if ("INVALID-ACCESS-TOKEN-ERROR".equals(event.getErrorClass())) {
            // An INVALID-ACCESS-TOKEN-ERROR asks for a login rather than showing the raw error.
            showLoginRequiredDialog();
        } else {
            ClientErrorWrapper.showErrorCrouton(this, event.getException());
        }
    }

    ////
    //// ClassicAuctionInfoFragment.Callbacks
    ////

    @Override
    public void onContactUsButtonClicked() {
        callContactUsNumber();
    }

    @Override
    public void onJoinNowButtonClicked() {
        joinNowIfPossible();
    }

    /**
     * Shows the lots page of the tabbed layout.
     */
    @Override
    public void onViewLotsButtonClicked() {
        // Nothing happens when the presenter has no pager or no adapter; otherwise the pager moves
        // to the position the adapter gives for its lot list.
        final ViewPager viewPager = mPresenter.getViewPager();
        if (viewPager != null && mPresenter.getAdapter() != null) {
            viewPager.setCurrentItem(mPresenter.getAdapter().getLotQueryFragmentPosition());
        }
    }

    @Override
    public void onContactUsEmailButtonClicked() {
        sendContactUsEmail();
    }

    @Override
    public void onTermsAndServiceButtonClicked() {
        final Intent intent = new Intent(this, WebViewActivity.class);
        // Opens the terms page as a non-top-level screen with the menu drawer turned off.
        intent.putExtra(WebViewActivity.ARG_PAGE, WebViewActivity.PAGE_TERMS_AND_CONDITIONS);
        intent.putExtra(WebViewActivity.ARG_TOP_LEVEL, false);
        intent.putExtra(WebViewActivity.ARG_MENU_DRAWER_ENABLED, false);
        startActivity(intent);
    }

    /**
     * Registering needs a signed-in user; the registration screen is opened for this auction.
     */
    @Override
    public void onRegisterToBidButtonClicked() {
        // Without a signed-in user the auth screen opens instead, and the registration screen is
        // not started.
        if (!AuthController.getInstance().isRegistered()) {
            startAuthActivity();
            return;
        }
        final Intent intent = new Intent(this, BidderRegistrationActivity.class);
        // The auction travels under LiveAuctionService.AUCTION_KEY, and the registration type
        // marks the screen as started from auction details.
        intent.putExtra(LiveAuctionService.AUCTION_KEY, mAuction);
        intent.putExtra(BidderRegistrationActivity.ARG_REGISTRATION_TYPE, BidderRegistrationActivity.TYPE_AUCTION_DETAILS);
        startActivity(intent);
    }

    /**
     * Returning signed in shows the auction's registration state.
     */
    @Override
    protected void userLoggedIn() {
        mPresenter.refreshClassicAuctionDetailsFragment();
    }
}
