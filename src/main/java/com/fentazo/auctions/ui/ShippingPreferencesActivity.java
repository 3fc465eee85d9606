/*
 * Hosts ShippingPreferencesFragment in the default layout under a plain toolbar and answers the
 * auction-list callbacks that the fragment raises. Only the upcoming-auctions action does
 * anything, which is to close the screen; the others are ignored.
 */
package com.fentazo.auctions.ui;

import android.os.Bundle;

import com.fentazo.auctions.ClassicAuctionQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.ShippingPreferencesFragment;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;

/**
 * The user's shipping preference for each upcoming auction, reached from the account screen. The
 * list only shows them, so its rows lead nowhere.
 */
public class ShippingPreferencesActivity extends ToolbarActivity implements ClassicAuctionQueryFragment.Callbacks {

    @Override
    protected int getContentView() {
        return R.layout.activity_default;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Added only on a first start; after recreation the framework restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            onReplaceFragment(ShippingPreferencesFragment.createInstance(), false);
        }
    }

    @Override
    public void onClassicAuctionItemClick(AuctionSummaryEntry entry) {
        //empty on purpose
    }

    @Override
    public void onUpcomingAuctionsClick() {
        // Closes this screen rather than opening another.
        finish();
    }

    @Override
    public void onSeePastSalesClick() {
        //empty on purpose
    }

    @Override
    public void onLearnAboutUsClick() {
        //empty on purpose
    }

    @Override
    public void onViewBidsClick(AuctionSummaryEntry entry) {
        //empty on purpose
    }

    @Override
    public void onJoinLiveAuctionClick(AuctionSummaryEntry entry) {
        //empty on purpose
    }
}
