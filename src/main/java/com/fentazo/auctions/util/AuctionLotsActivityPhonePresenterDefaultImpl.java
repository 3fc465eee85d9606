/*
 * Drives the phone layout of the auction lots screen. init puts one lot query fragment, loaded
 * with the upcoming-lots URL of the current auction, into the fragmentLotQuery container, then
 * shows a blinking live badge when live sales apply. createCatalogOptionsMenu builds the options
 * menu from the branding color theme and resource flags and keeps the menu in a field.
 * updateMenuItems and the search-view callbacks later adjust that same menu, so it must be built
 * first. When a view pager is present, page 0 hides the filter, search and jump-to-lot items and
 * turns most search callbacks into no-ops.
 */
package com.fentazo.auctions.util;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.AuctionLotsActivity;
import com.fentazo.auctions.ui.CatalogResultsActivity;

public class AuctionLotsActivityPhonePresenterDefaultImpl extends AuctionLotsActivityPhonePresenter {

    /**
     * Tab positions of the catalog results view pager; updateItem compares the current pager item
     * with them to pick which lot fragment gets an update.
     */
    private final static int INDEX_TAB_UPCOMING = 0;
    private final static int INDEX_TAB_PAST = 1;


    public AuctionLotsActivityPhonePresenterDefaultImpl(AuctionLotsActivity activity, AuctionSummaryEntry summaryEntry) {
        super(activity, summaryEntry);
    }

    protected void init() {
        super.init();

        // With no auction the fragment is created with a null URL instead of an upcoming-lots URL.
        mLotQueryFragment = LotQueryFragment.createInstance(
                mAuction == null ? null : LotUtil.prepareUrlForUpcomingLots(mAuction), 0 );
        mLotQueryFragment.setAuction(mAuction);
        final FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentLotQuery, mLotQueryFragment);
        // commit only schedules the replace, so findFragmentById on this container can miss the
        // fragment until the transaction has run.
        transaction.commit();

        initLiveSales();

    }

    /**
     * Starts from the fragment in the fragmentLotQuery container. On a CatalogResultsActivity with
     * a pager, current item 1 switches to the past-lots fragment and item 0 to the upcoming one,
     * while any other index keeps the container fragment. A null result drops the update.
     */
    public void updateItem(int position, AuctionLotSummaryEntry auctionLotSummaryEntry){
        LotQueryFragment fragment = (LotQueryFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.fragmentLotQuery);
        if(mActivity instanceof CatalogResultsActivity){

            CatalogResultsActivity activity = (CatalogResultsActivity)mActivity;

            if(activity.getViewPager() != null){

                switch (activity.getViewPager().getCurrentItem()){

                    case INDEX_TAB_UPCOMING :
                        fragment = activity.getGlobalSearchTabsAdapter().getUpcomingLotQueryFragment();
                        break;

                    case INDEX_TAB_PAST :
                        fragment = activity.getGlobalSearchTabsAdapter().getPastLotQueryFragment();
                        break;

                    default :
                        break;

                }

            }

        }

        if(fragment != null){
            fragment.updateItem(position, auctionLotSummaryEntry);
        }
    }

    public void createCatalogOptionsMenu(Menu menu){
        super.createCatalogOptionsMenu(menu);

        // Kept so updateMenuItems can look the items up again after the menu is built.
        this.menu = menu;

        final ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();

        boolean isColorLight = colorManager.isUsingWhiteTheme();
        // A white theme selects the auction_lots_menu_dark variant and any other theme selects
        // auction_lots_menu.
        mActivity.getMenuInflater().inflate(isColorLight ? R.menu.auction_lots_menu_dark : R.menu.auction_lots_menu, menu);

        // Jump-to-lot appears only when the resource flag is on and the lot fragment has no filter
        // applied.
        final boolean showMenuJumpToLot = BaseApplication.getAppInstance()
                .getResources().getBoolean(R.bool.show_jump_to_menu_option)
                && !mLotQueryFragment.isFiltered()
        ;

        final MenuItem menuItemJumpToLot = menu.findItem(R.id.menu_jump_to_lot);
        // The title goes through transformToHybridText each time the menu is built.
        menuItemJumpToLot.setTitle(BrandingController.transformToHybridText(menuItemJumpToLot.getTitle().toString()));
        menuItemJumpToLot.setVisible(showMenuJumpToLot);

        final boolean showMenuRateUs = BaseApplication.getAppInstance()
                .getResources().getBoolean(R.bool.show_rate_us_menu_option);
        final MenuItem menuItemRateUs = menu.findItem(R.id.menu_rateus);
        menuItemRateUs.setVisible(showMenuRateUs);

        int refreshMenuShowAsAction = MenuItem.SHOW_AS_ACTION_IF_ROOM;
        // Refresh is pinned to the toolbar only when both optional items are hidden. For example,
        // jump-to-lot hidden and rate-us shown keeps SHOW_AS_ACTION_IF_ROOM.
        if (!showMenuJumpToLot && !showMenuRateUs) {
            refreshMenuShowAsAction = MenuItem.SHOW_AS_ACTION_ALWAYS;
        }

        menu.findItem(R.id.menu_refresh).setShowAsAction(refreshMenuShowAsAction);

        final MenuItem menuItemFilter = menu.findItem(R.id.menu_filters);
        final MenuItem menuItemSearch = menu.findItem(R.id.menu_search);

        // Page 0 hides filter, search and jump-to-lot even when the flags allow them. Without a
        // pager the else branch runs, so the single-fragment layout always gets the styled search
        // view.
        if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
            menuItemFilter.setVisible(false);
            menuItemSearch.setVisible(false);
            menuItemJumpToLot.setVisible(false);

        } else {
            SearchView searchView = (SearchView) menuItemSearch.getActionView();
            styleSearchView(searchView, colorManager);
            // Filter visibility for the other pages comes only from the tenant rule for timed
            // auctions.
            menuItemFilter.setVisible(TenantBuildRules.getInstance().showFilterMenuForTimedAuctions());
        }

        mActivity.colorizeToolbar();

    }

    /**
     * Typed text goes to the jump-to-lot popup except on pager page 0.
     */
    @Override
    public void onSearchViewQueryTextChange(boolean submitted, String newText) {

        if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
            return ;
        }

        mActivity.updateJumpToLotPopupText(newText);

    }

    /**
     * Unlike the text-change and close callbacks, this opens the popup without checking the pager
     * page.
     */
    @Override
    public void onSearchClick() {
        mActivity.showJumpToLotPopup();
    }

    @Override
    public void onSearchViewClose() {

        if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
            return ;
        }

        mActivity.hideJumpToLotPopup();
    }

    /**
     * Recomputes only jump-to-lot visibility, adding the rule that the sort setting must be 0. It
     * reads the menu field, so createCatalogOptionsMenu must have run first. Null params leave the
     * menu as it is.
     */
    @Override
    public void updateMenuItems(SearchFilterParameters params) {

        if (params == null) {
            return;
        }

        final boolean showMenuJumpToLot = BaseApplication.getAppInstance()
                .getResources().getBoolean(R.bool.show_jump_to_menu_option)
                && !mLotQueryFragment.isFiltered()
                && params.getSortBy() == 0

        ;

        final MenuItem menuItemJumpToLot = menu.findItem(R.id.menu_jump_to_lot);
        menuItemJumpToLot.setTitle(BrandingController.transformToHybridText(menuItemJumpToLot.getTitle().toString()));
        menuItemJumpToLot.setVisible(showMenuJumpToLot);

    }

    /**
     * The badge is shown only when live sales are enabled for the tenant, the auction has a
     * realtime server URL and the join-now badge rule is on. A layout without the badge view ends
     * the setup quietly, and clicks on the badge go to the activity as its listener.
     */
    protected void initLiveSales() {
        final boolean liveSalesEnabled = TenantBuildRules.getInstance().isLiveSalesEnabled();
        final boolean auctionSuportsLiveSales = mAuction != null && mAuction.getRealtimeServerUrl() != null;
        if (!liveSalesEnabled || !auctionSuportsLiveSales || !TenantBuildRules.getInstance().isJoinLiveAuctionNowBadgeEnabled()) {
            return;
        }

        final View badge = mActivity.findViewById(R.id.live_now_clickable_badge);
        if (badge == null) return;

        badge.setVisibility(View.VISIBLE);
        badge.setOnClickListener(mActivity);

        Animation anim = AnimationUtils.loadAnimation(mActivity,
                R.anim.anim_blink);
        badge.startAnimation(anim);
    }

    /**
     * Tints the search and close icons and sets the text and hint colors to the navigation bar
     * text color, reaching them through the support SearchView's internal child ids.
     */
    private void styleSearchView(SearchView view, ColorManager colorManager) {
        ImageView imageButton = view.findViewById(R.id.search_button);
        imageButton.setImageDrawable(Utils.changeDrawableTint(imageButton.getDrawable(), colorManager.getNavigationBarTextColor()));

        ImageView closeButton = view.findViewById(R.id.search_close_btn);
        closeButton.setImageDrawable(Utils.changeDrawableTint(closeButton.getDrawable(), colorManager.getNavigationBarTextColor()));

        EditText textView = view.findViewById(R.id.search_src_text);
        textView.setTextColor(colorManager.getNavigationBarTextColor());
        textView.setHintTextColor(colorManager.getNavigationBarTextColor());
    }
}
