/*
 * Shows either the won or the lost fragment, chosen by a string extra from the launching intent.
 * The extra's value also serves as the fragment tag. Looking it up by that tag finds a fragment
 * the manager restored after recreation, so a second copy is never added.
 */
package com.fentazo.auctions.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fentazo.auctions.AuctionRoomUserLostFragment;
import com.fentazo.auctions.AuctionRoomUserWonFragment;
import com.fentazo.auctions.R;

/**
 *
 * Shows whether the user won or lost once an auction room has finished
 *
 */
public class AuctionRoomFinishedActivity extends ToolbarActivity
{
    public static final String TAG = "AuctionRoomFinishedActivity";
    public static final String ARG_AUCTION_USER_STATE = TAG + ".userState";
    public static final String ARG_AUCTION_USER_STATE_LOST = AuctionRoomUserLostFragment.TAG;
    public static final String ARG_AUCTION_USER_STATE_WON = AuctionRoomUserWonFragment.TAG;

    @Override
    protected int getContentView()
    {
        return R.layout.activity_auction_finished;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle("Auction Room");

        final Bundle extras = getIntent().getExtras();
        // Without extras the screen shows only its title and an empty container.
        if(extras == null)
        {
            return;
        }

        String userState = extras.getString(ARG_AUCTION_USER_STATE);
        final FragmentManager manager = getSupportFragmentManager();
        // Returns a restored fragment when the activity is being recreated, and null on first
        // creation.
        Fragment fragment = manager.findFragmentByTag(userState);

        if(fragment == null)
        {
            // A missing or unrecognised state matches neither tag, so the fragment stays null and
            // nothing is added.
            if(AuctionRoomUserLostFragment.TAG.equals(userState))
                fragment = new AuctionRoomUserLostFragment();
            else if (AuctionRoomUserWonFragment.TAG.equals(userState))
                fragment = new AuctionRoomUserWonFragment();


            if(fragment != null) {
                final FragmentTransaction trans = manager.beginTransaction();

                // Uses userState as the tag, so it matches the lookup by tag above.
                trans.add(R.id.fragment, fragment, userState);
                trans.commit();
            }
        }


    }
}
