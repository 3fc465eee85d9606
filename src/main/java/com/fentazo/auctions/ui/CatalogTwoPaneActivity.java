/*
 * Shows a list of lots loaded from a URL in a given query mode, next to a details pane that is
 * shown or hidden by changing the visibility of the view found at getDetailsFragmentViewId().
 * onCreate sets the title from the extras and then adds the list fragment once. onStart logs a
 * catalog view each time the screen becomes visible, and showing the details pane logs a details
 * view. The base class builds the menu through createCatalogOptionsMenu, which picks a menu
 * variant to match the theme and hides the entries that do not apply here.
 */
package com.fentazo.auctions.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.BaseApplication;

/**
 * A list of lots from a given query (extras {@link #ARG_LOTS_URL}, {@link #ARG_LOTS_MODE},
 * {@link #ARG_LOTS_TYPE}, titled {@link #ARG_TITLE}) beside a details pane (R.id.fragmentDetails)
 * that layouts may offer; a lot opens in the lot screen. Its menu holds the search box and refresh.
 */
public class CatalogTwoPaneActivity extends CatalogBaseActivity {

    /**
     * TAG is also the prefix of every extra key, so the title key reads
     * "CatalogTwoPaneActivity.title", and likewise for the others.
     */
    public static final String TAG = "CatalogTwoPaneActivity";
    public static final String ARG_TITLE = TAG + ".title";
    public static final String ARG_LOTS_MODE = TAG + ".lotsMode";
    public static final String ARG_LOTS_TYPE = TAG + ".lotsType";
    public static final String ARG_LOTS_URL = TAG + ".lotsUrl";

    /**
     * What the lots of the screen are; sent as {@link #getValue()}.
     */
    public enum LotsType {
        BROWSE;

        /**
         * The value is the constant's position in the enum, so BROWSE sends 0, and reordering or
         * inserting constants changes what is sent.
         */
        public int getValue() {
            return ordinal();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_catalog_two_pane;
    }

    /**
     * A screen with its own drawer entry is a top-level screen; the others go up.
     */
    @Override
    protected boolean isTopLevel() {
        return getSelectedMenuDrawerOption() != null;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        final Bundle extras = getIntent().getExtras();
        // The title is replaced only when the extra exists; otherwise it stays as it was set
        // before.
        if (extras != null && extras.getString(ARG_TITLE) != null) {
            setTitle(extras.getString(ARG_TITLE));
        }

        initializeLotQueryFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        trackCatalogView();
    }

    /**
     * Puts the list of {@link #ARG_LOTS_URL} in {@link #ARG_LOTS_MODE} into R.id.fragmentLotQuery,
     * unless it was restored.
     */
    protected void initializeLotQueryFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the list into
        // R.id.fragmentLotQuery, so adding it again would stack a second list on top.
        if (fm.findFragmentById(R.id.fragmentLotQuery) != null) {
            return;
        }
        final Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // Without extras no list is added and the container stays empty.
            return;
        }
        // A missing mode falls back to MODE_AUCTION_LOTS, and a missing URL is passed on as null.
        final LotQueryFragment fragment = LotQueryFragment.createInstance(extras.getString(ARG_LOTS_URL),
                extras.getInt(ARG_LOTS_MODE, LotQueryFragment.MODE_AUCTION_LOTS));
        fm.beginTransaction().add(R.id.fragmentLotQuery, fragment).commit();
    }

    protected void trackCatalogView() {
        AnalyticsUtils.getInstance().trackView("CatalogScreen");
    }

    protected void trackDetailsView() {
        AnalyticsUtils.getInstance().trackView("CatalogDetailsScreen");
    }

    /**
     * The search box and refresh; the auction-only entries stay hidden.
     */
    @Override
    protected boolean createCatalogOptionsMenu(Menu menu) {
        // A white theme gets the dark menu variant, so the icons contrast with the toolbar.
        final boolean isColorLight = BaseApplication.getAppInstance().getBrandingController()
                .getColorManager().isUsingWhiteTheme();
        getMenuInflater().inflate(isColorLight ? R.menu.auction_lots_menu_dark : R.menu.auction_lots_menu, menu);
        hideMenuItem(menu, R.id.menu_filters);
        hideMenuItem(menu, R.id.menu_jump_to_lot);
        hideMenuItem(menu, R.id.menu_rateus);
        colorizeToolbar();
        return true;
    }

    /**
     * findItem returns null when a menu file lacks the entry, so either menu variant may leave it
     * out without failing.
     */
    private static void hideMenuItem(Menu menu, int itemId) {
        final MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setVisible(false);
        }
    }

    @Override
    protected boolean isDetailsPaneVisible() {
        // A layout without the pane has no such view, and that counts as not visible.
        final View details = findViewById(getDetailsFragmentViewId());
        return details != null && details.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void hideDetailsPane() {
        final View details = findViewById(getDetailsFragmentViewId());
        if (details != null) {
            details.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isMultiPane() {
        return false;
    }

    @Override
    protected void showDetailsPane() {
        final View details = findViewById(getDetailsFragmentViewId());
        if (details != null) {
            details.setVisibility(View.VISIBLE);
            // The details view is logged only when the pane actually exists, so a layout without
            // it never logs one.
            trackDetailsView();
        }
    }
}
