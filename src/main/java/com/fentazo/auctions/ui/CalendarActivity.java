/*
 * Implements the calendar screen of the menu drawer, which hosts the auction list in calendar
 * mode. Clicking an auction opens its lots, or shows a notice when the auction is listed on the
 * calendar only. Past sales records an analytics event and then opens the past auctions screen
 * without a transition animation.
 */
package com.fentazo.auctions.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fentazo.auctions.ClassicAuctionQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.MenuDrawerActivity;

public class CalendarActivity extends MenuDrawerActivity implements ClassicAuctionQueryFragment.Callbacks {



    @Override
    protected boolean shouldOverlayMenuDrawer () {
        // The drawer overlays the content unless the resource flag selects a static sidebar.
        return !getResources().getBoolean(R.bool.home_menu_static_sidebar);
    }

    @Override
    protected MenuDrawerOption getSelectedMenuDrawerOption () {
        return MenuDrawerOption.CALENDAR;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.activity_title_calendar);

        FragmentManager fm = getSupportFragmentManager();
        // Adds the calendar-mode list only to an empty container, which avoids a second copy after
        // recreation.
        if (fm.findFragmentById(R.id.fragment) == null) {
            ClassicAuctionQueryFragment calFrag = ClassicAuctionQueryFragment.createInstance(ClassicAuctionQueryFragment.MODE_CALENDAR);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragment, calFrag);
            ft.commit();
        }
    }



    @Override
    public void onClassicAuctionItemClick (AuctionSummaryEntry auction) {
        // Calendar-only auctions have no lots to open, so the user gets an OK-only notice and
        // stays on this screen.
        if (auction.isCalendarOnly()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error_title_unknown)
                    .setMessage(getString(R.string.calendar_dialog_auction_calendar_only))
                    .setNeutralButton(R.string.btnOK, null)
                    .show();
        } else {
            Intent auctionLotsIntent = new Intent(this, AuctionLotsActivity.class);
            auctionLotsIntent.putExtra(AuctionLotsActivity.ARG_AUCTION, auction);
            startActivity(auctionLotsIntent);
        }
    }



    @Override
    public void onUpcomingAuctionsClick () {
        // nothing to do
    }

    @Override
    public void onSeePastSalesClick () {
        // Records the navigation as a UI event with label PastSales and no value before switching
        // screens.
        AnalyticsUtils.getInstance().trackEvent(
                "UI",
                "NavigationMenu",
                "PastSales",
                null
        );
        Intent pastAuctionIntent = new Intent(this, PastAuctionsActivity.class);
        startActivity(pastAuctionIntent);
        // Zero animations make the switch look like a change of drawer section instead of a new
        // screen sliding in.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onLearnAboutUsClick () {
    }

    @Override
    protected int getContentView () {
        return R.layout.activity_calendar;
    }

    /**
     * Viewing bids and joining a live auction cause no action from the calendar.
     */
    @Override
    public void onViewBidsClick(AuctionSummaryEntry auction) {

    }

    @Override
    public void onJoinLiveAuctionClick(AuctionSummaryEntry auction)
    {

    }
}
