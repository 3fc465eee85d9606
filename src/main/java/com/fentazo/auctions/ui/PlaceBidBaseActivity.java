/*
 * Fixes the default single-fragment layout for its subclasses and defines the extra key under
 * which they return the lot.
 */
package com.fentazo.auctions.ui;

import com.fentazo.auctions.R;

/**
 * Base of the bid form screens. A bid form that changed the lot's bid finishes with RESULT_OK and
 * the updated lot (an AuctionLotSummaryEntry) under ARG_LOT_SUMMARY.
 */
public abstract class PlaceBidBaseActivity extends ToolbarActivity {

    public static final String ARG_LOT_SUMMARY = "lot_summary";

    @Override
    protected int getContentView() {
        return R.layout.activity_default;
    }
}
