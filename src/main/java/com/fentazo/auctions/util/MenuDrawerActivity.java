/*
 * createContentFrame inflates one of two data-bound layouts, keeps the drawer, menu, content frame
 * and toolbar, and returns the content frame. onCreate uses mDrawerLayout right after
 * super.onCreate, so createContentFrame must already have run by then. onCreate then wires an
 * ActionBarDrawerToggle, binds each drawer row in the layout to an option, and either enables the
 * indicator or pins the drawer open. The login row's label is refreshed on resume, when the
 * profile arrives, on login and profile-error events, and after logout.
 */
package com.fentazo.auctions.util;

import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentazo.auctions.BuildConfig;
import com.fentazo.auctions.ClassicAuctionQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.controller.GcmController;
import com.fentazo.auctions.databinding.ActivityMenudrawerDefaultBinding;
import com.fentazo.auctions.databinding.ActivityMenudrawerPremiumBinding;
import com.fentazo.auctions.event.LoginSuccessEvent;
import com.fentazo.auctions.event.UserProfileRefreshErrorEvent;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.BrowseActivity;
import com.fentazo.auctions.ui.CalendarActivity;
import com.fentazo.auctions.ui.FlashAuctionsActivity;
import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.ui.PastAuctionsActivity;
import com.fentazo.auctions.ui.SchedulePickupActivity;
import com.fentazo.auctions.ui.SellProcessActivity;
import com.fentazo.auctions.ui.UserBidsAuctionsActivity;
import com.fentazo.auctions.ui.WatchedArtistsActivity;
import com.fentazo.auctions.ui.WatchedLotsActivity;
import com.fentazo.auctions.ui.WebViewActivity;
import com.fentazo.auctions.ui.widget.MenuItemView;

/**
 * Screen with the app's navigation drawer (menu_drawer, or menu_drawer_premium for premium layouts)
 * beside its content. Each drawer row opens the screen of its {@link MenuDrawerOption}; the row of
 * the screen itself only closes the drawer. With the drawer indicator on, the toolbar's home button
 * toggles the drawer, otherwise it acts as back. A subclass that says the drawer should not overlay
 * the content gets it as a fixed sidebar.
 */
public abstract class MenuDrawerActivity extends BaseActivity {

    /**
     * The drawer's destinations. {@link #getValue()} is the ordinal, and is passed in intents as an
     * index into values().
     */
    public enum MenuDrawerOption {
        /**
         * Inserting or reordering constants shifts every later value, so an index already placed
         * in an intent would then name a different entry.
         */
        UPCOMING_AUCTIONS,
        BROWSE,
        AUCTION_RESULTS,
        CALENDAR,
        LOGIN,
        WATCHED_LOTS,
        USER_BIDS,
        USER_PAST_BIDS,
        WATCHED_ARTISTS,
        DEPARTMENTS,
        TERMS,
        ABOUT_US,
        HELP,
        SELL,
        SCHEDULE_PICKUP,
        FLASH_AUCTIONS;

        public int getValue() {
            return ordinal();
        }
    }

    /**
     * All five fields are set in createContentFrame or onCreate and are used without null checks
     * afterwards.
     */
    private DrawerLayout mDrawerLayout;
    private View mMenuDrawerView;
    private ViewGroup mRootContent;
    private Toolbar mDrawerToolbar;
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * The screen's own drawer entry, or null when it has none; its row is shown selected and
     * clicking it only closes the drawer.
     */
    protected MenuDrawerOption getSelectedMenuDrawerOption() {
        // Compared by identity in bindMenuItem, onMenuDrawerOptionClick and launchHome. The
        // default null matches no row.
        return null;
    }

    /**
     * False makes the drawer a sidebar that stays open beside the content.
     */
    protected boolean shouldOverlayMenuDrawer() {
        // Also read by back handling, row clicks and setMenuDrawerEnabled, which all treat a
        // pinned sidebar differently.
        return true;
    }

    /**
     * A top-level screen shows the drawer indicator, and is closed when another drawer entry is
     * opened from it; other screens show an up arrow that acts as back.
     */
    protected boolean isTopLevel() {
        return true;
    }

    /**
     * True on the sign-in screen, where clicking the login row only closes the drawer.
     */
    protected boolean isAuthActivity() {
        return false;
    }

    /**
     * Called when the drawer starts or stops moving, with DrawerLayout's STATE_IDLE (0),
     * STATE_DRAGGING (1) or STATE_SETTLING (2).
     */
    protected void onMenuDrawerStateChanged(int newState) {
    }

    @Override
    protected ViewGroup createContentFrame() {
        // Branding must already be loaded, which BaseApplication.onCreate does before any activity
        // is created.
        final BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();

        // The premium rows inside the drawer (MenuItemView) are chosen by the same rule.
        if (DefaultBuildRules.getInstance().hasPremiumLayout()) {
            // Both bindings expose the same children under the same names, so the two branches
            // differ only in the layout they inflate.
            final ActivityMenudrawerPremiumBinding binding =
                    DataBindingUtil.setContentView(this, R.layout.activity_menudrawer_premium);
            binding.setColorManager(brandingController.getColorManager());
            binding.setIconManager(brandingController.getIconManager());
            mDrawerLayout = binding.rootDrawer;
            mMenuDrawerView = binding.menuDrawer.getRoot();
            mRootContent = binding.rootContent;
            mDrawerToolbar = binding.toolbar;
        } else {
            final ActivityMenudrawerDefaultBinding binding =
                    DataBindingUtil.setContentView(this, R.layout.activity_menudrawer_default);
            binding.setColorManager(brandingController.getColorManager());
            binding.setIconManager(brandingController.getIconManager());
            mDrawerLayout = binding.rootDrawer;
            mMenuDrawerView = binding.menuDrawer.getRoot();
            mRootContent = binding.rootContent;
            mDrawerToolbar = binding.toolbar;
        }

        // The drawer is the child with a gravity; it slides in from the start edge.
        final DrawerLayout.LayoutParams drawerParams = (DrawerLayout.LayoutParams) mMenuDrawerView.getLayoutParams();
        // Applied in code for both layouts, whatever gravity the XML declares.
        drawerParams.gravity = GravityCompat.START;
        mMenuDrawerView.setLayoutParams(drawerParams);

        // Only this frame is returned, so the drawer and toolbar stay outside the screen's own
        // content.
        return mRootContent;
    }

    @Override
    protected Toolbar findToolbar() {
        return mDrawerToolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Home is enabled on every screen. The toggle below decides whether it shows the
            // drawer indicator or an up arrow.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // The two strings serve as the accessibility descriptions for the open and closed states.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.menudrawer_open, R.string.menudrawer_close);
        // Tinted with the branding's navigation bar text color, so the icon matches the toolbar
        // text.
        mDrawerToggle.getDrawerArrowDrawable().setColor(
                BaseApplication.getAppInstance().getBrandingController().getColorManager().getNavigationBarTextColor());
        // The toggle listens to the drawer so its icon follows the slide. The second listener only
        // forwards state changes to the subclass hook.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                onMenuDrawerStateChanged(newState);
            }
        });

        // Rows are bound once here. Only the login label changes later.
        initMenuDrawerItems();

        if (shouldOverlayMenuDrawer()) {
            // An overlay drawer shows its indicator only on top-level screens. Other screens keep
            // the up arrow enabled above.
            mDrawerToggle.setDrawerIndicatorEnabled(isTopLevel());
        } else {
            showStaticSidebar();
        }
    }

    /**
     * Keeps the drawer open beside the content: it can't be closed, casts no scrim, and the content
     * starts where the drawer ends.
     */
    private void showStaticSidebar() {
        // A pinned drawer has nothing to toggle, so the indicator is off on every such screen.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        // A top-level screen has nothing to go up to while the menu is always in view.
        if (isTopLevel() && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // A transparent scrim keeps the content beside the pinned drawer from being dimmed.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        // Locked open, so swipes cannot close it. onBackPressed also skips its close step when the
        // drawer does not overlay.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, mMenuDrawerView);
        mDrawerLayout.openDrawer(mMenuDrawerView, false);
        // Recomputed on each layout pass of the drawer, so the content follows the drawer's width.
        // A 300 px drawer gives the content a 300 px start margin.
        mMenuDrawerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The drawer layout's other child holds the toolbar and the content.
                for (int i = 0; i < mDrawerLayout.getChildCount(); i++) {
                    final View child = mDrawerLayout.getChildAt(i);
                    if (child == mMenuDrawerView) {
                        continue;
                    }
                    final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    // Checking first avoids setting the params, and so requesting a new layout, on
                    // every pass.
                    if (params.getMarginStart() != v.getWidth()) {
                        params.setMarginStart(v.getWidth());
                        child.setLayoutParams(params);
                    }
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced after the activity has restored its state, so the indicator matches whether the
        // drawer is open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle update itself after a configuration change such as rotation.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With the indicator on, home toggles the drawer (unless it is locked).
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open overlay drawer. A pinned sidebar never counts here, so back
        // leaves the screen.
        if (shouldOverlayMenuDrawer() && mDrawerLayout.isDrawerOpen(mMenuDrawerView)) {
            mDrawerLayout.closeDrawer(mMenuDrawerView);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Shows the drawer indicator (the toolbar's home button opens the drawer).
     */
    protected void showMenuDrawerIndicator() {
        // Unlike setMenuDrawerEnabled, this changes neither the lock mode nor an open drawer.
        setActionBarDrawerIndicatorEnabled(true);
    }

    public boolean isActionBarDrawerIndicatorEnabled() {
        return mDrawerToggle.isDrawerIndicatorEnabled();
    }

    /**
     * Switches the toolbar's home button between the drawer indicator and an up arrow.
     */
    public void setActionBarDrawerIndicatorEnabled(boolean enabled) {
        mDrawerToggle.setDrawerIndicatorEnabled(enabled);
        // syncState redraws the icon at once, instead of waiting for the next drawer event.
        mDrawerToggle.syncState();
    }

    /**
     * Enables or disables opening the drawer, together with its indicator. A fixed sidebar is not
     * affected.
     */
    public void setMenuDrawerEnabled(boolean enabled) {
        // A pinned sidebar keeps its open lock, so this call cannot hide it.
        if (!shouldOverlayMenuDrawer()) {
            return;
        }
        if (!enabled) {
            // Closed without animation, so it is already shut when the closed lock takes effect.
            mDrawerLayout.closeDrawer(mMenuDrawerView, false);
        }
        mDrawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED
                : DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMenuDrawerView);
        setActionBarDrawerIndicatorEnabled(enabled);
    }

    public boolean isMenuDrawerVisible() {
        // True while any part of the drawer is on screen, including mid-slide, not only when it is
        // fully open.
        return mDrawerLayout.isDrawerVisible(mMenuDrawerView);
    }

    public GcmController getGcmController() {
        return BaseApplication.getAppInstance().getGcmController();
    }

    /**
     * Opens the upcoming auctions home screen, closing the screens above it.
     */
    public void launchHome() {
        final Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP finishes the screens above an existing HomeActivity in the task and brings
        // that screen forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // The home screen itself stays. Any other screen finishes, so back does not return to it.
        if (getSelectedMenuDrawerOption() != MenuDrawerOption.UPCOMING_AUCTIONS) {
            finish();
        }
    }

    /**
     * Signs the user out: push registration, the in-memory profile and the stored tokens are
     * dropped.
     */
    public void logout() {
        // Push data, the controller's user state, tokens and user preferences are cleared in turn.
        // The drawer label is refreshed last, once sign-in state is gone.
        getGcmController().clearGcmData();
        getUserController().logout();
        AuthController.getInstance().clearTokens();
        Prefs.clearUserSpecificPrefs(this);
        updateMenuDrawerItems();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume picks up sign-in changes made while another screen was in front.
        updateMenuDrawerItems();
    }

    @Override
    protected void onUserProfileAvailable(CustomerDetailRecord profile) {
        super.onUserProfileAvailable(profile);
        updateMenuDrawerItems();
    }

    /**
     * EventBus delivers these on the main thread. Both only refresh the login row.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        updateMenuDrawerItems();
    }

    public void onEventMainThread(UserProfileRefreshErrorEvent event) {
        updateMenuDrawerItems();
    }

    /**
     * Each row is bound by view id. The ids and options must stay paired, or a row would open the
     * wrong screen.
     */
    private void initMenuDrawerItems() {
        bindMenuItem(R.id.lblUpcomingAuctions, MenuDrawerOption.UPCOMING_AUCTIONS);
        bindMenuItem(R.id.lblBrowse, MenuDrawerOption.BROWSE);
        bindMenuItem(R.id.lblAuctionResults, MenuDrawerOption.AUCTION_RESULTS);
        bindMenuItem(R.id.lblCalendar, MenuDrawerOption.CALENDAR);
        bindMenuItem(R.id.lblLogin, MenuDrawerOption.LOGIN);
        bindMenuItem(R.id.lblWatchedLots, MenuDrawerOption.WATCHED_LOTS);
        bindMenuItem(R.id.lblMyBids, MenuDrawerOption.USER_BIDS);
        bindMenuItem(R.id.lblMyPastBids, MenuDrawerOption.USER_PAST_BIDS);
        bindMenuItem(R.id.lblWatchedArtists, MenuDrawerOption.WATCHED_ARTISTS);
        bindMenuItem(R.id.lblDepartments, MenuDrawerOption.DEPARTMENTS);
        bindMenuItem(R.id.lblTerms, MenuDrawerOption.TERMS);
        bindMenuItem(R.id.lblAboutUs, MenuDrawerOption.ABOUT_US);
        bindMenuItem(R.id.lblHelp, MenuDrawerOption.HELP);
        bindMenuItem(R.id.lblSell, MenuDrawerOption.SELL);
        bindMenuItem(R.id.lblSchedulePickup, MenuDrawerOption.SCHEDULE_PICKUP);

        // Rows for screens the app does not have.
        bindMenuItem(R.id.lblFlashAuctions, MenuDrawerOption.FLASH_AUCTIONS);

        // Optional view. When present, it shows the app's version name and version code.
        final TextView buildVersion = (TextView) mMenuDrawerView.findViewById(R.id.lblBuildVersion);
        if (buildVersion != null) {
            buildVersion.setText(getString(R.string.menudrawer_build_version,
                    AppVersion.getCurrentVersionAppName(this), BuildConfig.VERSION_CODE));
        }
    }

    private void bindMenuItem(int viewId, final MenuDrawerOption option) {
        final View item = mMenuDrawerView.findViewById(viewId);
        // A layout may leave out any row. A missing row is skipped, which drops that option from
        // the drawer.
        if (item == null) {
            return;
        }
        // Set once at bind time from the subclass's option. It does not change if that option
        // changes later.
        item.setSelected(option == getSelectedMenuDrawerOption());
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuDrawerOptionClick(option);
            }
        });
    }

    /**
     * The login row reads as the account row while a user is signed in.
     */
    private void updateMenuDrawerItems() {
        final View loginView = mMenuDrawerView.findViewById(R.id.lblLogin);
        // Returns early when the row is missing or is not a MenuItemView.
        if (!(loginView instanceof MenuItemView)) {
            return;
        }
        final ConfigurationManager configurationManager =
                BaseApplication.getAppInstance().getBrandingController().getConfigurationManager();
        String label;
        // While registered, the label is the configuration's account title, falling back to the
        // built-in account string when that title is empty or null.
        if (AuthController.getInstance().isRegistered()) {
            label = configurationManager.getTitleForAccountMenu();
            if (TextUtils.isEmpty(label)) {
                label = getString(R.string.menudrawer_item_my_account);
            }
        } else {
            label = getString(R.string.menudrawer_item_login);
        }
        if (configurationManager.isMenuLabelUppercase()) {
            // toUpperCase without an explicit locale uses the default locale's case rules.
            label = label.toUpperCase();
        }
        ((MenuItemView) loginView).setText(label);
    }

    private void onMenuDrawerOptionClick(MenuDrawerOption option) {
        // Only an overlay drawer closes. A pinned sidebar stays open.
        if (shouldOverlayMenuDrawer()) {
            mDrawerLayout.closeDrawer(mMenuDrawerView);
        }

        // The screen's own entry just closes the drawer.
        if (option == getSelectedMenuDrawerOption()
                || (option == MenuDrawerOption.LOGIN && isAuthActivity())) {
            return;
        }

        // Home goes through launchHome, which uses CLEAR_TOP and decides on its own whether to
        // finish.
        if (option == MenuDrawerOption.UPCOMING_AUCTIONS) {
            launchHome();
            return;
        }

        startActivity(createMenuDrawerIntent(option));
        // Switching sections has no transition, like changing a tab.
        overridePendingTransition(0, 0);

        // Sections opened from a section replace it, so back leads to the home screen.
        if (isTopLevel() && getSelectedMenuDrawerOption() != MenuDrawerOption.UPCOMING_AUCTIONS) {
            // Not reached on screens that are not top level. Those stay below the new section, so
            // back returns to them.
            finish();
        }
    }

    private Intent createMenuDrawerIntent(MenuDrawerOption option) {
        final Intent intent;
        // Every option except UPCOMING_AUCTIONS has a case here. The default opens HomeActivity,
        // without the CLEAR_TOP that launchHome adds.
        switch (option) {
            case BROWSE:
                intent = new Intent(this, BrowseActivity.class);
                break;
            case AUCTION_RESULTS:
                intent = new Intent(this, PastAuctionsActivity.class);
                break;
            case CALENDAR:
                intent = new Intent(this, CalendarActivity.class);
                break;
            case LOGIN:
                intent = new Intent(this, AuthActivity.class);
                break;
            case WATCHED_LOTS:
                intent = new Intent(this, WatchedLotsActivity.class);
                break;
            case USER_BIDS:
                intent = new Intent(this, UserBidsAuctionsActivity.class);
                // Current and past bids share one screen. The mode extra picks which list of
                // events it queries.
                intent.putExtra(ClassicAuctionQueryFragment.ARG_MODE, ClassicAuctionQueryFragment.MODE_AUCTION_EVENTS);
                break;
            case USER_PAST_BIDS:
                intent = new Intent(this, UserBidsAuctionsActivity.class);
                intent.putExtra(ClassicAuctionQueryFragment.ARG_MODE, ClassicAuctionQueryFragment.MODE_PAST_AUCTION_EVENTS);
                break;
            case WATCHED_ARTISTS:
                intent = new Intent(this, WatchedArtistsActivity.class);
                break;
            case DEPARTMENTS:
                // The four page options share one web view screen, which ARG_PAGE tells which page
                // to load.
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.ARG_PAGE, WebViewActivity.PAGE_DEPARTMENTS);
                break;
            case TERMS:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.ARG_PAGE, WebViewActivity.PAGE_TERMS_AND_CONDITIONS);
                break;
            case ABOUT_US:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.ARG_PAGE, WebViewActivity.PAGE_ABOUT_US);
                break;
            case HELP:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.ARG_PAGE, WebViewActivity.PAGE_HOW_BIDDING_WORKS);
                break;
            case SELL:
                intent = new Intent(this, SellProcessActivity.class);
                break;
            case SCHEDULE_PICKUP:
                intent = new Intent(this, SchedulePickupActivity.class);
                break;
            case FLASH_AUCTIONS:
                intent = new Intent(this, FlashAuctionsActivity.class);
                break;
            default:
                intent = new Intent(this, HomeActivity.class);
                break;
        }
        return intent;
    }
}
