/*
 * Home screen that lists upcoming auctions in a ClassicAuctionQueryFragment and acts on its
 * Callbacks. An auction opens its lots, the bids button opens the user's bids, past sales opens
 * the past auctions screen, and the live button asks the auction controller to join the room.
 * Joining is asynchronous: the outcome returns as a LiveSales event on the main thread, where
 * success opens the live sale and failure picks a dialog from the user's registration state. The
 * search box sends a query to the catalog results screen, and refresh reloads the list. onCreate
 * also marks the home screen as started and, for a signed-in user, loads the profile and registers
 * for push.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.fentazo.auctions.ClassicAuctionQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.StaticNavigationHandler;
import com.fentazo.auctions.util.TenantBuildRules;

/**
 * Home screen: the upcoming auctions, with the drawer. An auction opens its lots; the list's
 * buttons lead to past sales, to the user's bids in an auction and into a live auction room. When a
 * user is signed in, the device is registered for push messages and the user's record is loaded if
 * it is not known yet.
 */
public class HomeActivity extends MenuDrawerActivity implements ClassicAuctionQueryFragment.Callbacks {

    @Override
    protected MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerOption.UPCOMING_AUCTIONS;
    }

    @Override
    protected boolean shouldOverlayMenuDrawer() {
        // The drawer overlays the content unless the resource flag asks for a permanent sidebar.
        return !getResources().getBoolean(R.bool.home_menu_static_sidebar);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.activity_title_upcoming_auctions);

        FragmentManager fm = getSupportFragmentManager();
        // A recreated activity already has its list restored.
        if (fm.findFragmentById(R.id.fragment) == null) {
            ClassicAuctionQueryFragment fragment =
                    ClassicAuctionQueryFragment.createInstance(ClassicAuctionQueryFragment.MODE_UPCOMING_AUCTIONS);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragment, fragment);
            ft.commit();
        }

        // Marks the app as past its start; a later splash screen goes straight on.
        final UserController userController = getUserController();
        userController.setHomeActivityStarted(true);

        // Push registration and the user's record need a signed-in user; a sign-in returns here
        // through a new home screen.
        if (AuthController.getInstance().isRegistered()) {
            // The profile is loaded only when none is held yet, so recreating the screen does not
            // fetch it again; push registration still runs on every onCreate.
            if (getUserProfile() == null) {
                userController.refreshUserProfile();
            }
            getGcmController().registerToGcm();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A white theme gets the dark menu variant, so the icons stay visible on the toolbar.
        getMenuInflater().inflate(BaseApplication.getAppInstance().getBrandingController().getColorManager().isUsingWhiteTheme()
                ? R.menu.menu_bids_dark : R.menu.menu_bids, menu);

        final MenuItem searchViewMenu = menu.findItem(R.id.menu_search);
        // Only menu variants that carry a search entry get the listener.
        if (searchViewMenu != null) {
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchViewMenu);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // The search box is collapsed before leaving, so coming back from the results
                    // shows the normal toolbar.
                    searchViewMenu.collapseActionView();
                    Intent intent = new Intent(HomeActivity.this, CatalogResultsActivity.class);
                    intent.putExtra(CatalogResultsActivity.ARG_SEARCH_QUERY, query);
                    intent.putExtra(CatalogResultsActivity.ARG_SEARCH_IN, 0);
                    startActivity(intent);
                    // Returning false lets the SearchView also run its default submit action after
                    // the results screen is started.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Text changes are left to the SearchView's own handling; nothing is filtered
                    // while typing.
                    return false;
                }
            });
        }

        colorizeToolbar();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search:
                AnalyticsUtils.getInstance().trackEvent("UI", "ActionBar", "Search", null);
                // The tap is only logged; returning false leaves the click unconsumed here.
                return false;
            case R.id.menu_refresh:
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
                // If the container holds another fragment or none, nothing is reloaded, but the
                // refresh is still logged.
                if (fragment instanceof ClassicAuctionQueryFragment) {
                    ((ClassicAuctionQueryFragment) fragment).refresh();
                }
                AnalyticsUtils.getInstance().trackEvent("UI", "ActionBar", "Refresh", null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClassicAuctionItemClick(AuctionSummaryEntry auction) {
        Intent auctionLotsIntent = new Intent(this, AuctionLotsActivity.class);
        auctionLotsIntent.putExtra(AuctionLotsActivity.ARG_AUCTION, auction);
        startActivity(auctionLotsIntent);
    }

    @Override
    public void onUpcomingAuctionsClick() {
        // already here
    }

    @Override
    public void onSeePastSalesClick() {
        AnalyticsUtils.getInstance().trackEvent("UI", "NavigationMenu", "PastSales", null);
        startActivity(new Intent(this, PastAuctionsActivity.class));
        // Both animation ids are 0, so the switch to past sales runs without a window animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onLearnAboutUsClick() {
    }

    @Override
    public void onViewBidsClick(AuctionSummaryEntry auction) {
        Intent intent = new Intent(this, UserAuctionBidsActivity.class);
        intent.putExtra(UserAuctionBidsActivity.KEY_AUCTION, auction);
        intent.putExtra(UserAuctionBidsActivity.KEY_MODE, UserAuctionBidsActivity.MODE_UPCOMING);
        startActivity(intent);
    }

    /**
     * The answer comes back as a JoinRoomResponseEvent or a JoinRoomErrorEvent.
     */
    @Override
    public void onJoinLiveAuctionClick(AuctionSummaryEntry auction) {
        // A null auction does nothing, and no join event follows.
        if (auction == null) {
            return;
        }
        getAuctionController().joinAuctionRoom(this, auction);
    }

    /**
     * Both the server's join answer and the auction are passed on, so the live screen starts
     * without another request.
     */
    public void onEventMainThread(LiveSales.JoinRoomResponseEvent event) {
        Intent intent = new Intent(this, LiveSalesActivity.class);
        intent.putExtra(LiveAuctionService.JOIN_ROOM_RESPONSE_KEY, event.getJoinRoomResponse());
        intent.putExtra(LiveAuctionService.AUCTION_KEY, event.getAuction());
        startActivity(intent);
    }

    /**
     * A registered user gets the dialog of a pending or declined registration; an unregistered one
     * is offered registration when the server did not find a registration, unless registration is
     * unified. Anything else shows the error.
     */
    public void onEventMainThread(LiveSales.JoinRoomErrorEvent event) {
        UserController userCtr = getUserController();
        AuctionSummaryEntry joinAuction = event.getAuction();
        // For a registered user, the registration entry is looked up by the same auction id, and
        // its pending state chooses the dialog.
        if (userCtr.isRegisteredToAuction(joinAuction.getId())) {
            RegistrationEntry registrationEntry = userCtr.getAuctionRegistration(joinAuction.getId());
            switch (registrationEntry.getPendingRegistrationState()) {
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
            // Example: an unregistered user whose error class is "REGISTRATION-NOT-FOUND" gets the
            // register-to-bid dialog when unified registration is off; with it on, or with a null
            // or different class, the error crouton shows. The null check comes first, so equals
            // is never called on null.
            if (TenantBuildRules.getInstance().useUnifiedRegistration()
                    || event.getErrorClass() == null || !event.getErrorClass().equals("REGISTRATION-NOT-FOUND")) {
                ClientErrorWrapper.showErrorCrouton(this, event.getException());
            } else {
                StaticNavigationHandler.showRegisterToBidDialog(this, joinAuction);
            }
        }
    }
}
