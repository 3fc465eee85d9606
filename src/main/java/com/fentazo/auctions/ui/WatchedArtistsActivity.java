/*
 * Hosts a menu-drawer screen listing the watched artists. onCreate sets a title with optional
 * branded artist wording. Unless the fragment manager already holds one, it adds an
 * ArtistQueryFragment whose API URL asks only for watched artists. The fragment reports back
 * through the Callbacks: an artist tap starts WatchedArtistLotsActivity with the artist's id, and
 * the browse-lots action closes this screen.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fentazo.auctions.ArtistQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandedString;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.svc.BooleanQueryValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.MenuDrawerActivity;

public class WatchedArtistsActivity extends MenuDrawerActivity implements ArtistQueryFragment.Callbacks {

    @Override
    protected MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerOption.WATCHED_ARTISTS;
    }

    /**
     * The drawer overlays the content unless the bool resource asks for a static sidebar, so the
     * choice follows that resource for the current configuration.
     */
    @Override
    protected boolean shouldOverlayMenuDrawer() {
        return !getResources().getBoolean(R.bool.watched_artists_menu_static_sidebar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getString(R.string.activity_title_watched_artists);

        BrandedString artistText = BaseApplication.getAppInstance().getBrandingController()
                .getConfigurationManager().getTitleForArtist();
        if (artistText != null) {
            title = BrandingController.transformArtistText(title, artistText);
        }

        setTitle(title);

        FragmentManager fm = getSupportFragmentManager();
        ArtistQueryFragment queryFragment = (ArtistQueryFragment) fm.findFragmentById(R.id.fragmentArtistQuery);
        // After recreation the fragment manager already holds the restored fragment under this
        // container id, so a new one is added only on first creation; adding it unconditionally
        // would stack a second query fragment.
        if (queryFragment == null) {
            String apiUrl = AuctionsApiURLs.getArtistsURL();
            queryFragment = ArtistQueryFragment.createInstance(
                    new AuctionsApiUrlParamBuilder(apiUrl)
                            .setWatchedArtist(BooleanQueryValue.ALWAYS_TRUE)
                            .build());

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragmentArtistQuery, queryFragment);
            ft.commit();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_watched_artists;
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtils.getInstance().trackView("WatchedArtistsScreen");
    }

    @Override
    public void onArtistRecordClick(int position, ArtistSummaryEntry entry) {
        final Intent artistLotsIntent = new Intent(this, WatchedArtistLotsActivity.class);
        // The artist id becomes the ARG_ARTIST extra that WatchedArtistLotsActivity reads to
        // filter both of its tabs.
        artistLotsIntent.putExtra(WatchedArtistLotsActivity.ARG_ARTIST, entry.getId());
        startActivity(artistLotsIntent);
    }

    @Override
    public void onBrowseLotsSelected() {
        // Finishing returns to the screen below in the back stack rather than opening a new one.
        finish();
    }

}
