/*
 * Edits one bid group of an auction through a GroupDetailsFragment, which reports its button
 * presses back through the Callbacks. Save and delete go to the bid controller, keyed by the
 * auction id of the lot passed in, and their answers arrive as bus events on the main thread. A
 * save or delete answer for this auction sets RESULT_OK and reloads the user's profile, and a
 * matching delete also closes the screen. Both extras must be present, because the auction id and
 * the group name are read from them whenever a button or an event is handled.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;

import com.fentazo.auctions.GroupDetailsFragment;
import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.event.DeleteGroupResponseEvent;
import com.fentazo.auctions.event.SetQuantityErrorEvent;
import com.fentazo.auctions.event.SetQuantityResponseEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.EitherOrEntry;
import com.fentazo.auctions.svc.node.Group;
import com.fentazo.auctions.svc.node.GroupEntry;

/**
 * One bid group of an auction ("…selectedGroupEntry") reached from one of its lots
 * ("…auctionLotSummaryEntry"): its lots and its quantity. Saving stores the quantity, deleting
 * removes the group and its bids; both reload the user's profile so the caller sees the change,
 * which RESULT_OK reports.
 */
public class GroupDetailsActivity extends ToolbarActivity implements GroupDetailsFragment.Callbacks {

    public static final String ARG_AUCTION_LOT_SUMMARY_ENTRY = "com.fentazo.auctions.ui.auctionLotSummaryEntry";
    public static final String ARG_SELECTED_GROUP_ENTRY = "com.fentazo.auctions.ui.selectedGroupEntry";

    /**
     * Read from the intent on every onCreate, restores included, so both are set before any
     * callback or event arrives.
     */
    private AuctionLotSummaryEntry mLot;
    private GroupEntry mGroup;

    @Override
    protected int getContentView() {
        return R.layout.activity_default;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLot = getIntent().getParcelableExtra(ARG_AUCTION_LOT_SUMMARY_ENTRY);
        mGroup = getIntent().getParcelableExtra(ARG_SELECTED_GROUP_ENTRY);

        if (savedInstanceState == null) {
            onReplaceFragment(GroupDetailsFragment.newInstance(mGroup, mLot), false);
        }
    }

    private String getAuctionId() {
        return mLot.getAuction().getId();
    }

    @Override
    public void onItemSelected(int position, AuctionLotSummaryEntry lot) {
        Intent intent = new Intent(this, ItemReviewSinglePaneActivity.class);
        intent.putExtra(ItemReviewBaseActivity.ARG_ITEM_TYPE, ItemReviewBaseActivity.ARG_ITEM_TYPE_LOT);
        intent.putExtra(LotItemReviewFragment.ARG_LOT_ITEM, lot);
        startActivity(intent);
    }

    @Override
    public void onCancelButtonClick(Group group) {
        finish();
    }

    @Override
    public void onSaveChangesButtonClick(Group group) {
        // The group is sent as the only choice of an EitherOrEntry; the cast expects the fragment
        // to hand back a GroupEntry.
        getBidController().setQuantity(getAuctionId(), new EitherOrEntry(new GroupEntry[]{(GroupEntry) group}));
    }

    @Override
    public void onContinueShoppingClick() {
        finish();
    }

    @Override
    public void onDeleteGroupButtonClick(Group group) {
        getBidController().deleteGroup(getAuctionId(), (GroupEntry) group);
    }

    public void onEventMainThread(SetQuantityResponseEvent event) {
        // Answers for other auctions are ignored, so a save made elsewhere does not set this
        // screen's result.
        if (getAuctionId().equals(event.getAuctionId())) {
            setResult(RESULT_OK);
            getUserController().refreshUserProfile();
        }
    }

    /**
     * The profile is reloaded after a refusal too: it ends the fragment's progress and brings back
     * the stored quantity.
     */
    public void onEventMainThread(SetQuantityErrorEvent event) {
        ClientErrorWrapper.showErrorCrouton(this, event.getError());
        getUserController().refreshUserProfile();
    }

    public void onEventMainThread(DeleteGroupResponseEvent event) {
        // The group is matched by comparing the event's group id with the group's name; a delete
        // answer for another group of the same auction leaves the screen open.
        if (getAuctionId().equals(event.getAuctionId()) && mGroup.getName().equals(event.getGroupId())) {
            getUserController().refreshUserProfile();
            // The result is set before finish, so the caller receives RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }
}
