/*
 * Builds the won-lot screen. It hides the action label inside the flash-auction container and
 * attaches a single listener to the wire, cheque and credit labels. That listener opens
 * HomeActivity and clears the activities above it.
 */
package com.fentazo.auctions;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.util.BaseFragment;

public class AuctionRoomUserWonFragment extends BaseFragment {

    public static final String TAG = AuctionRoomUserWonFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auction_won, container, false);

        View flashAuctionContainer = view.findViewById(R.id.containerFlashAuction);
        View actionView = flashAuctionContainer.findViewById(R.id.lblAction);
        actionView.setVisibility(View.GONE);

        // All three labels share this one listener, so every one of them leads to the same home
        // navigation and none of them selects anything here.
        View.OnClickListener returnHomeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        };

        view.findViewById(R.id.lblWire).setOnClickListener(returnHomeListener);
        view.findViewById(R.id.lblCheque).setOnClickListener(returnHomeListener);
        view.findViewById(R.id.lblCredit).setOnClickListener(returnHomeListener);

        return view;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }
}
