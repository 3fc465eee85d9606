/*
 * Reads the lot's address from the intent and uses its first line as the title. On first creation
 * it puts a MapFragment for that address into the toolbar activity's fragment slot.
 */
package com.fentazo.auctions.ui;

import android.os.Bundle;

import com.fentazo.auctions.MapFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotAddressEntry;

/**
 * Shows where a lot is (ARG_LOT_ADDRESS) on a map, in a MapFragment.
 */
public class MapActivity extends ToolbarActivity {

    public static final String ARG_LOT_ADDRESS = MapActivity.class.getName() + ".lotAddress";

    @Override
    protected int getContentView() {
        return R.layout.activity_lot_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing address keeps the default title, and the fragment is still created, with null.
        AuctionLotAddressEntry address = getIntent().getParcelableExtra(ARG_LOT_ADDRESS);
        if (address != null) {
            setTitle(address.getAddressLineOne());
        }
        // After a restore the fragment manager already holds the map.
        if (savedInstanceState == null) {
            onReplaceFragment(MapFragment.newInstance(address), false);
        }
    }
}
