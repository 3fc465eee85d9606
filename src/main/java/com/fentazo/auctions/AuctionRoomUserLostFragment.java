/*
 * Builds the lost-lot screen. It hides the action label inside the flash-auction container, gives
 * the next-auction block a fixed title and a visible starting-time label, and wires the
 * return-home button to open HomeActivity.
 */
package com.fentazo.auctions;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.util.BaseFragment;

public class AuctionRoomUserLostFragment extends BaseFragment {

    public static final String TAG = AuctionRoomUserLostFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auction_lost, container, false);

        View flashAuctionContainer = view.findViewById(R.id.containerFlashAuction);
        // The lookup is scoped to the flash-auction container, so only the action label inside it
        // is hidden.
        View actionView = flashAuctionContainer.findViewById(R.id.lblAction);
        actionView.setVisibility(View.GONE);

        View nextAuctionView = view.findViewById(R.id.containerNextFlashAuction);
        ((TextView) nextAuctionView.findViewById(R.id.lblTitle)).setText(
                "Schrader Cabernet Sauvignon 2008");

        ((TextView) nextAuctionView.findViewById(R.id.lblStartingTime)).setVisibility(View.VISIBLE);

        View homeButton = view.findViewById(R.id.btnReturnHome);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing HomeActivity in
                // the task instead of stacking a new one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }
}
