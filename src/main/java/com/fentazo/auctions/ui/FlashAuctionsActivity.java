/*
 * Drawer section that lists flash auction offers in a FlashAuctionQueryFragment. The fragment
 * reports a tap through onFlashAuctionItemClick, which opens the single-pane item screen in flash
 * auction mode.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;

import com.fentazo.auctions.FlashAuctionQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.util.MenuDrawerActivity;

/**
 * The drawer's flash auctions section: the sample flash auction offers, each opening the flash
 * auction lot screen.
 */
public class FlashAuctionsActivity extends MenuDrawerActivity implements FlashAuctionQueryFragment.Callbacks {

    @Override
    protected int getContentView() {
        return R.layout.activity_lot_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the fragment manager already holds the list.
        if (savedInstanceState == null) {
            onReplaceFragment(new FlashAuctionQueryFragment(), false);
        }
    }

    @Override
    public void onFlashAuctionItemClick() {
        // No item is passed on: the item type extra alone makes the lot screen build its flash
        // auction fragment instead of a lot fragment.
        Intent intent = new Intent(this, ItemReviewSinglePaneActivity.class);
        intent.putExtra(ItemReviewBaseActivity.ARG_ITEM_TYPE, ItemReviewBaseActivity.ARG_ITEM_TYPE_FLASH_AUCTION);
        startActivity(intent);
    }
}
