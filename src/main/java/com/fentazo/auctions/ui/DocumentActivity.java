/*
 * Shows the documents of a lot passed in the intent, with the lot's title as the screen title. The
 * list fragment is created only on a fresh start, and it receives the lot as is, even when the
 * extra is absent.
 */
package com.fentazo.auctions.ui;

import android.os.Bundle;

import com.fentazo.auctions.DocumentFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;

/**
 * Lists the documents of a lot (ARG_LOT_DETAILS) in a DocumentFragment; picking one opens it.
 */
public class DocumentActivity extends ToolbarActivity {

    public static final String ARG_LOT_DETAILS = DocumentActivity.class.getName() + ".lotDetails";

    @Override
    protected int getContentView() {
        return R.layout.activity_lot_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AuctionLotDetailEntry lot = getIntent().getParcelableExtra(ARG_LOT_DETAILS);
        // Without the extra the title stays unchanged.
        if (lot != null) {
            setTitle(lot.getTitle());
        }
        // After a restore the fragment manager already holds the list.
        if (savedInstanceState == null) {
            onReplaceFragment(DocumentFragment.newInstance(lot), false);
        }
    }
}
