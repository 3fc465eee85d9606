/*
 * Hosts a ClassicAuctionQueryFragment in past-events mode and turns its callbacks into navigation.
 * An auction opens AuctionLotsActivity, the bid count opens UserAuctionBidsActivity in past mode,
 * and the upcoming link goes home. The past-sales, learn-about-us and join-live callbacks do
 * nothing on this screen.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fentazo.auctions.ClassicAuctionQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.MenuDrawerActivity;

/**
 * Auction results: the past auctions, with the drawer. An auction opens its lots and results; the
 * bid count opens the user's bids in that auction.
 */
public class PastAuctionsActivity extends MenuDrawerActivity implements ClassicAuctionQueryFragment.Callbacks {

    @Override
    protected MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerOption.AUCTION_RESULTS;
    }

    @Override
    protected boolean shouldOverlayMenuDrawer() {
        // The drawer overlays the content unless the resources ask for a static sidebar.
        return !getResources().getBoolean(R.bool.home_menu_static_sidebar);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_default;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.activity_title_past_auctions);

        FragmentManager fm = getSupportFragmentManager();
        // A recreated activity already has its list restored.
        if (fm.findFragmentById(R.id.fragment) == null) {
            ClassicAuctionQueryFragment fragment =
                    ClassicAuctionQueryFragment.createInstance(ClassicAuctionQueryFragment.MODE_PAST_AUCTION_EVENTS);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragment, fragment);
            ft.commit();
        }
    }

    @Override
    public void onClassicAuctionItemClick(AuctionSummaryEntry auction) {
        Intent auctionLotsIntent = new Intent(this, AuctionLotsActivity.class);
        // The auction summary is passed under the key the lots screen defines.
        auctionLotsIntent.putExtra(AuctionLotsActivity.ARG_AUCTION, auction);
        startActivity(auctionLotsIntent);
    }

    @Override
    public void onUpcomingAuctionsClick() {
        // Upcoming auctions are on the home screen, so this link leaves for it.
        launchHome();
    }

    @Override
    public void onSeePastSalesClick() {
        // already here
    }

    @Override
    public void onLearnAboutUsClick() {
    }

    @Override
    public void onViewBidsClick(AuctionSummaryEntry auction) {
        Intent intent = new Intent(this, UserAuctionBidsActivity.class);
        intent.putExtra(UserAuctionBidsActivity.KEY_AUCTION, auction);
        // The bids screen receives the auction together with MODE_PAST, both under its own keys.
        intent.putExtra(UserAuctionBidsActivity.KEY_MODE, UserAuctionBidsActivity.MODE_PAST);
        startActivity(intent);
    }

    @Override
    public void onJoinLiveAuctionClick(AuctionSummaryEntry auction) {
        // past auctions have no live room
    }
}
