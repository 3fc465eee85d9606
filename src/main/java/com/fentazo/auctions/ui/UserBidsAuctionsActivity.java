/*
 * Lists the user's auction registrations, current or past depending on a mode read from the
 * intent, inside a UserRegistrationsFragment. Picking an auction opens UserAuctionBidsActivity in
 * the matching mode for a result. A RESULT_OK either moves home to upcoming auctions or refreshes
 * the list, depending on the flag that activity returns. The menu offers search into catalog
 * results and a refresh. Joining a live auction goes through the auction controller, and its
 * response events either open LiveSalesActivity or show a dialog or error.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.fentazo.auctions.ClassicAuctionQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.UserRegistrationsFragment;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.StaticNavigationHandler;
import com.fentazo.auctions.util.TenantBuildRules;

public class UserBidsAuctionsActivity extends MenuDrawerActivity implements ClassicAuctionQueryFragment.Callbacks {

    /**
     * Read from ClassicAuctionQueryFragment.ARG_MODE; getInt yields 0 when the key is absent.
     */
    private int mMode;

    private UserRegistrationsFragment mRegistrationsFragment;

    /**
     * Request code that marks results coming back from UserAuctionBidsActivity.
     */
    private static final int KEY_BID_LIST_REQUEST_CODE = 100;

    @Override
    protected boolean shouldOverlayMenuDrawer() {
        // The drawer overlays the content unless the resources enable a static sidebar.
        return !getResources().getBoolean(R.bool.home_menu_static_sidebar);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected MenuDrawerOption getSelectedMenuDrawerOption() {
        if (mMode == ClassicAuctionQueryFragment.MODE_PAST_AUCTION_EVENTS) {
            return MenuDrawerOption.USER_PAST_BIDS;
        } else {
            return MenuDrawerOption.USER_BIDS;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The mode is read before super.onCreate because the menu drawer selection depends on it.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            mMode = extras.getInt(ClassicAuctionQueryFragment.ARG_MODE);
        }
        super.onCreate(savedInstanceState);

        setTitle(mMode == ClassicAuctionQueryFragment.MODE_PAST_AUCTION_EVENTS ? R.string.activity_user_past_bids_title : R.string.activity_user_bids_title);

        // The fragment is created only on a fresh start. After recreation this field stays null,
        // so the refresh branch in onActivityResult is skipped.
        if (savedInstanceState == null) {
            mRegistrationsFragment = UserRegistrationsFragment.createInstance(mMode);
            onReplaceFragment(mRegistrationsFragment, false);
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The dark menu variant is used when the branding uses the white theme.
        getMenuInflater().inflate(BaseApplication.getAppInstance().getBrandingController().getColorManager().isUsingWhiteTheme() ? R.menu.menu_bids_dark : R.menu.menu_bids, menu);

        MenuItem searchViewMenu = menu.findItem(R.id.menu_search);
        if (searchViewMenu != null) {
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchViewMenu);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                // Collapsing the search view first leaves the toolbar closed when the user returns
                // from the results screen.
                @Override public boolean onQueryTextSubmit(String query) {
                    // send query to search
                    searchViewMenu.collapseActionView();
                    Intent intent = new Intent(UserBidsAuctionsActivity.this, CatalogResultsActivity.class);
                    intent.putExtra(CatalogResultsActivity.ARG_SEARCH_QUERY, query);
                    intent.putExtra(CatalogResultsActivity.ARG_SEARCH_IN, 0);
                    startActivity(intent);
                    return false;
                }
                @Override public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
        }

        colorizeToolbar();

        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_search:
                AnalyticsUtils.getInstance().trackEvent("UI", "ActionBar", "Search", null);
                return false;
            case R.id.menu_refresh:
                // Only a ClassicAuctionQueryFragment in the container is refreshed; the analytics
                // event is sent in every case.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
                if (fragment instanceof ClassicAuctionQueryFragment) {
                    ((ClassicAuctionQueryFragment) fragment).refresh();
                }
                AnalyticsUtils.getInstance().trackEvent("UI", "ActionBar", "Refresh", null);
                return true;

            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onViewBidsClick(AuctionSummaryEntry auction) {
        onClassicAuctionItemClick(auction);
    }

    @Override
    public void onJoinLiveAuctionClick(AuctionSummaryEntry auctionSummaryEntry) {
        joinNowIfPossible(auctionSummaryEntry);
    }

    /**
     * Opens the bids of the selected auction.
     */
    @Override
    public void onClassicAuctionItemClick(AuctionSummaryEntry auction) {
        Intent intent = new Intent(UserBidsAuctionsActivity.this, UserAuctionBidsActivity.class);
        intent.putExtra(UserAuctionBidsActivity.KEY_AUCTION, auction);
        // Maps this screen's mode onto UserAuctionBidsActivity's constants; any non-past mode
        // becomes MODE_UPCOMING.
        if (mMode == ClassicAuctionQueryFragment.MODE_PAST_AUCTION_EVENTS) {
            intent.putExtra(UserAuctionBidsActivity.KEY_MODE, UserAuctionBidsActivity.MODE_PAST);
        } else {
            intent.putExtra(UserAuctionBidsActivity.KEY_MODE, UserAuctionBidsActivity.MODE_UPCOMING);
        }
        startActivityForResult(intent, KEY_BID_LIST_REQUEST_CODE);
    }

    @Override public void onLearnAboutUsClick() {
    }

    @Override public void onSeePastSalesClick() {
    }

    @Override public void onUpcomingAuctionsClick() {
        AnalyticsUtils.getInstance().trackEvent("UI", "NavigationMenu", "UpcomingSales", null);
        launchHome();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent counts as not moving to upcoming.
        boolean isMovingToUpcoming = data != null && data.getBooleanExtra(UserAuctionBidsActivity.KEY_IS_MOVING_TO_UPCOMING, false);

        // The upcoming flag is checked first, so a flagged result goes home and never refreshes
        // the list.
        if (requestCode == KEY_BID_LIST_REQUEST_CODE && resultCode == RESULT_OK && isMovingToUpcoming) {
            onUpcomingAuctionsClick();
        } else if (requestCode == KEY_BID_LIST_REQUEST_CODE && resultCode == RESULT_OK && mRegistrationsFragment != null) {
            mRegistrationsFragment.refresh();
        }
    }

    public void onEventMainThread(LiveSales.JoinRoomResponseEvent event) {
        Intent intent = new Intent(this, LiveSalesActivity.class);
        intent.putExtra(LiveAuctionService.JOIN_ROOM_RESPONSE_KEY, event.getJoinRoomResponse());
        intent.putExtra(LiveAuctionService.AUCTION_KEY, event.getAuction());
        startActivityForResult(intent, 111);
    }

    public void onEventMainThread(LiveSales.JoinRoomErrorEvent event) {
        UserController userCtr = getUserController();
        AuctionSummaryEntry joinAuction = event.getAuction();
        // A registered user is shown a pending or declined dialog based on the registration state,
        // and any other state shows the error.
        if (userCtr.isRegisteredToAuction(joinAuction.getId())) {

            RegistrationEntry registrationEntry = userCtr.getAuctionRegistration(joinAuction.getId());
            switch(registrationEntry.getPendingRegistrationState()) {
                case PENDING:
                    StaticNavigationHandler.showPendingRegistrationDialog(this);

                    break;

                case DECLINED:
                    StaticNavigationHandler.showDeclinedRegistrationDialog(this);

                    break;
                default:
                    ClientErrorWrapper.showErrorCrouton(this, event.getException());
                    break;
            }
        } else {
            // The register-to-bid dialog appears only when unified registration is off and the
            // error class is exactly "REGISTRATION-NOT-FOUND"; every other case shows the error.
            if (TenantBuildRules.getInstance().useUnifiedRegistration() || (event.getErrorClass() == null || !event.getErrorClass().equals("REGISTRATION-NOT-FOUND"))) {
                ClientErrorWrapper.showErrorCrouton(this, event.getException());
            } else {
                StaticNavigationHandler.showRegisterToBidDialog(this, joinAuction);
            }
        }
    }

    private void joinNowIfPossible(AuctionSummaryEntry auctionSummaryEntry) {
        // A null auction is ignored, so no join request is sent.
        if (auctionSummaryEntry == null) {
            return;
        }

        getAuctionController().joinAuctionRoom(this, auctionSummaryEntry);
    }
}
