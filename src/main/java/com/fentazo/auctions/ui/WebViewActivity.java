/*
 * Turns a page key or a web address from the launching intent into a URL, shows it in a
 * WebViewFragment, and decides whether the toolbar's home button opens the menu drawer or acts as
 * back. onCreate resolves the URL, adds the Android suffix and a language parameter, then adds the
 * fragment or reuses one the FragmentManager already holds. The fragment reports finished page
 * loads to onWebViewPageFinished, which turns the drawer on only at a top-level page with no web
 * history. Back presses go to the fragment first and reach the activity only when the fragment
 * does not consume them.
 */
package com.fentazo.auctions.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.fentazo.auctions.R;
import com.fentazo.auctions.WebViewFragment;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

import java.util.Locale;

public class WebViewActivity extends MenuDrawerActivity implements WebViewFragment.Listener {
    public static final String TAG = WebViewActivity.class.getSimpleName();

    /**
     * Intent extra keys, prefixed with TAG so they cannot clash with extras of other screens.
     */
    public static final String ARG_MENU_DRAWER_ENABLED = TAG + ".menuDrawerEnabled";
    public static final String ARG_PAGE = TAG + ".pageOrUrl";
    public static final String ARG_TOP_LEVEL = TAG + ".topLevel";
    public static final String ARG_MENU_DRAWER_OPTION = TAG + ".menuDrawerOption";

    /**
     * Page keys compared against the ARG_PAGE extra; any other value is handled only if it starts
     * with "http" or "www".
     */
    public static final String PAGE_ABOUT_US = "about-us";
    public static final String PAGE_DEPARTMENTS = "departments";
    public static final String PAGE_DEPARTMENTS_SUFFIX = ".html";
    public static final String PAGE_TERMS_AND_CONDITIONS = "terms-and-conditions-root";
    public static final String PAGE_PRIVACY_POLICY = "privacy_policy";
    public static final String PAGE_HOW_BIDDING_WORKS = "how-bidding-works";

    private MenuItem mHomeMenuItem;

    /**
     * Defaults apply when the intent has no extras; isForcedBackButton is true only when the
     * caller passes ARG_MENU_DRAWER_ENABLED as false.
     */
    private boolean isTopLevel = true;
    private boolean isForcedBackButton = false;

    @Override
    protected MenuDrawerOption getSelectedMenuDrawerOption() {
        MenuDrawerOption option = MenuDrawerOption.ABOUT_US;
        if(getIntent().hasExtra(ARG_MENU_DRAWER_OPTION) ) {
            int optionIndex = getIntent().getIntExtra(ARG_MENU_DRAWER_OPTION, 0);
            option = MenuDrawerOption.values()[optionIndex];
        } else {
            String pageOrUrl = getIntent().getStringExtra(ARG_PAGE);
            if (PAGE_ABOUT_US.equals(pageOrUrl)) {
                option = MenuDrawerOption.ABOUT_US;
            } else if (PAGE_DEPARTMENTS.equals(pageOrUrl)) {
                option = MenuDrawerOption.DEPARTMENTS;
            } else if (PAGE_TERMS_AND_CONDITIONS.equals(pageOrUrl)) {
                option = MenuDrawerOption.TERMS;
            } else if (PAGE_HOW_BIDDING_WORKS.equals(pageOrUrl)) {
                option = MenuDrawerOption.HELP;
            }
        }
        return option;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        // Default title, replaced below by a page-specific title when a known page key matches.
        setTitle(R.string.app_name);
        // When automation is on, each static page uses a format resource filled with the brand
        // name instead of the fixed resource path.
        boolean automation = AuthController.getInstance().isAutomatedStaticPages();
        String brandName = AuthController.getInstance().getBrandName();
        String url = null;
        String serverUrl = Utils.getServerUrl();
        String pageOrUrl = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isTopLevel = bundle.getBoolean(ARG_TOP_LEVEL, true);
            isForcedBackButton = !bundle.getBoolean(ARG_MENU_DRAWER_ENABLED, true);
            pageOrUrl = bundle.getString(ARG_PAGE);
            if (pageOrUrl != null && pageOrUrl.startsWith("http")) {
                url = pageOrUrl;
            } else if (PAGE_ABOUT_US.equals(pageOrUrl) ) {
                url = serverUrl + (automation ? String.format(getString(R.string.app_about_us_automation), brandName) : getString(R.string.app_about_us));
                setTitle(R.string.menudrawer_about);
                AnalyticsUtils.getInstance().trackView("AboutUsScreen");
            } else if (PAGE_DEPARTMENTS.equals(pageOrUrl)) {
                // Unlike the other pages, this URL is not prefixed with serverUrl: the result is
                // "departments.html" plus the suffix below.
                url = pageOrUrl + PAGE_DEPARTMENTS_SUFFIX;
                setTitle(R.string.menudrawer_departments);
                AnalyticsUtils.getInstance().trackView("DepartmentsScreen");
            } else if (PAGE_TERMS_AND_CONDITIONS.equals(pageOrUrl)) {
                // A tenant-specific terms URL, when present, replaces the server-relative path
                // entirely.
                if (TenantBuildRules.getInstance().customTermsAndConditionsUrl() != null) {
                    url = TenantBuildRules.getInstance().customTermsAndConditionsUrl();
                } else {
                    url = serverUrl + (automation ? String.format(getString(R.string.app_terms_automation), brandName) : getString(R.string.app_terms));
                }
                setTitle(R.string.terms_and_conditions);
            } else if (PAGE_PRIVACY_POLICY.equals(pageOrUrl)) {
                AnalyticsUtils.getInstance().trackView("TermsScreen");
                // A non-empty privacy_policy_url resource takes precedence over the
                // server-relative path.
                if (!TextUtils.isEmpty(getString(R.string.privacy_policy_url))){
                    url = getString(R.string.privacy_policy_url);
                } else {
                    url = serverUrl + (automation ? String.format(getString(R.string.app_privacy_policy), brandName) : getString(R.string.app_privacy));
                }
                setTitle(R.string.privacy_policy);
            } else if (PAGE_HOW_BIDDING_WORKS.equals(pageOrUrl)) {
                url = serverUrl + (automation ? String.format(getString(R.string.app_how_bidding_works_automation), brandName) : getString(R.string.app_how_bidding_works));
                setTitle(R.string.how_bidding_works);
                AnalyticsUtils.getInstance().trackView("HowBiddingWorksScreen");
            } else if (pageOrUrl != null && pageOrUrl.startsWith("www")) {
                url = "https://" + pageOrUrl;
            }

            // Pass the current locale to the page as a parameter
            if (url != null) {
                // Every resolved URL gets the suffix; the lang parameter is added unless the
                // default locale is Locale.ENGLISH itself, e.g. fr_CA gives "&lang=fr-CA".
                url += getString(R.string.app_url_android_suffix);
                if (Locale.getDefault() != Locale.ENGLISH) {
                    url += "&lang=" + Locale.getDefault().toString().replace('_', '-');
                }
            }
        }

        // With no extras or an unrecognised page value the URL stays null and no fragment is
        // shown.
        if (url != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment existingFragment = fragmentManager.findFragmentById(R.id.fragment);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // A fragment is found here when the activity is recreated; it is given the new URL and
            // detached and reattached so its view is rebuilt with it.
            if (existingFragment == null) {
                existingFragment = WebViewFragment.createInstance(url);
                transaction.add(R.id.fragment, existingFragment);
                transaction.commit();
            } else {
                // Reuse the existing fragment with the new URL
                ((WebViewFragment) existingFragment).updateArgumentsForUrl(url);
                transaction.detach(existingFragment);
                transaction.attach(existingFragment);
                transaction.commit();
            }
        }

        // Honours a caller that asked for a back button instead of the drawer.
        if (isForcedBackButton) {
            setMenuDrawerEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mHomeMenuItem = (MenuItem) findViewById(android.R.id.home);
        colorizeToolbar();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home button is handled here: with the drawer indicator showing it goes to the
        // superclass, otherwise it behaves like back, and true marks it as consumed.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        if (isActionBarDrawerIndicatorEnabled()) {
            super.onOptionsItemSelected(item);
        } else {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_webview;
    }

    @Override
    public void onWebViewPageStarted(String url) {

    }

    @Override
    public void onWebViewPageFinished(String url) {
        // The indicator is turned off on every load; the drawer comes back only at a top-level
        // screen, not forced to back mode, whose web view has no history to return to.
        setActionBarDrawerIndicatorEnabled(false);

        FragmentManager fragmentManager = getSupportFragmentManager();
        WebViewFragment fragment = ((WebViewFragment)fragmentManager.findFragmentById(R.id.fragment));
        getSupportActionBar();

        if (isTopLevel && !isForcedBackButton && fragment != null && !fragment.canGoBack() && getSelectedMenuDrawerOption() != null) {
            setMenuDrawerEnabled(true);
        } else {
            setMenuDrawerEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        WebViewFragment fragment = ((WebViewFragment)fragmentManager.findFragmentById(R.id.fragment));
        // handleBackButton returning true means the fragment consumed the press; without a
        // fragment the activity handles back itself.
        boolean doGoBack = fragment == null || !fragment.handleBackButton();
        if (doGoBack) {
            super.onBackPressed();
        }
    }
}
