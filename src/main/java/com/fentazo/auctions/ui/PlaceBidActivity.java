/*
 * Builds the form from the intent's lot and mode and turns the form's callbacks into calls on the
 * bid controller. The bid's group comes from saved state or is looked up in the user's
 * registration. Choosing a group pushes GroupSelectFragment onto the back stack; showBidForm pops
 * it and passes the chosen group to the form. Results arrive through onEventMainThread callbacks
 * filtered by lot id, which either finish with the updated lot or show the error.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fentazo.auctions.GroupSelectFragment;
import com.fentazo.auctions.PlaceBidFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.event.BidSubmitErrorEvent;
import com.fentazo.auctions.event.BidSubmitResponseEvent;
import com.fentazo.auctions.event.DeleteBidErrorEvent;
import com.fentazo.auctions.event.DeleteBidResponseEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.EitherOrEntry;
import com.fentazo.auctions.svc.node.Group;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.TenantBuildRules;

/**
 * Bid form for one lot ("auction_info", the lot) in the mode given under ".mode": 2 for a proxy
 * bid, otherwise a regular (absentee) bid. The bid's group is chosen in GroupSelectFragment, shown
 * over the form. A placed, changed or deleted bid finishes the screen with RESULT_OK and the lot
 * under ARG_LOT_SUMMARY; a refused one shows the server's reason and keeps the form.
 */
public class PlaceBidActivity extends PlaceBidBaseActivity implements PlaceBidFragment.Callbacks,
        GroupSelectFragment.Callbacks {

    public static final String ARG_AUCTION_INFO = "auction_info";
    public static final String ARG_MODE = ".mode";
    private static final int MODE_PROXY = 2;
    private static final String STATE_GROUP_ENTRY = "state_group_entry";

    private AuctionLotSummaryEntry mLot;
    private GroupEntry mGroupEntry;
    private int mMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLot = getIntent().getParcelableExtra(ARG_AUCTION_INFO);
        // Any mode other than 2, including the default 1 used when the extra is missing, produces
        // an absentee bid.
        mMode = getIntent().getIntExtra(ARG_MODE, 1);
        // After recreation the saved group wins, because the user may have picked a different one;
        // a first start derives the group from the current bid.
        mGroupEntry = savedInstanceState != null
                ? (GroupEntry) savedInstanceState.getParcelable(STATE_GROUP_ENTRY) : findBidGroup();

        // On recreation the fragment manager restores the form, so it is added only once.
        if (savedInstanceState == null) {
            onReplaceFragment(PlaceBidFragment.newInstance(mGroupEntry, mLot,
                    mMode == MODE_PROXY ? PlaceBidFragment.MODE_PROXY_BID : PlaceBidFragment.MODE_ABSENTEE_BID), false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A group picked during this session exists only in this field, so it must be saved.
        outState.putParcelable(STATE_GROUP_ENTRY, mGroupEntry);
    }

    /**
     * The group of the user's current bid on the lot, as the registration holds it; a group the
     * registration does not list yet counts as quantity 1.
     */
    private GroupEntry findBidGroup() {
        BidEntry bid = mLot.getBidEntry();
        // With no bid, or a bid without a group, the form starts with no group.
        if (bid == null || bid.getGroupId() == null) {
            return null;
        }
        RegistrationEntry registration = getUserController().getAuctionRegistration(mLot.getAuction().getId());
        EitherOrEntry eitherOr = registration != null ? registration.getEitherOr() : null;
        GroupEntry group = eitherOr != null ? eitherOr.getGroup(bid.getGroupId()) : null;
        // Example: a bid in group "A" that the registration's either/or entry does not list yields
        // GroupEntry("A", "1", 1).
        return group != null ? group : new GroupEntry(bid.getGroupId(), "1", 1);
    }

    private void submitBid(String amount) {
        BidEntry bid = new BidEntry();
        // The auction's percentage flag decides how setMaxBid reads the amount string.
        bid.setMaxBid(mLot.getAuction().isPercentageBidding(), amount);
        if (mMode == MODE_PROXY) {
            bid.setType("proxy");
        }
        if (mGroupEntry != null) {
            bid.setGroupId(mGroupEntry.getName());
        }
        // This call does not wait for the result, which arrives later as a BidSubmitResponseEvent
        // or BidSubmitErrorEvent.
        getBidController().submitBid(mLot.getAuction().getId(), mLot.getId(), bid);
    }

    @Override
    public void onPlaceBidClick(String amount) {
        submitBid(amount);
    }

    @Override
    public void onUpdateBid(String amount) {
        submitBid(amount);
    }

    @Override
    public void onDeleteBid() {
        getBidController().deleteBid(mLot.getAuction().getId(), mLot.getId());
    }

    @Override
    public void onSelectButtonClick() {
        // The group list goes on the back stack, so showBidForm or the back key returns to the
        // form.
        onReplaceFragment(GroupSelectFragment.newInstance(mLot), true);
    }

    @Override
    public void onLoginToPlaceBid() {
        // When Auth0 login is on, an unregistered user gets the Auth0 lock screen; everyone else
        // gets AuthActivity.
        if (TenantBuildRules.getInstance().isFeatureAuth0Login() && !AuthController.getInstance().isRegistered()) {
            startActivity(BaseApplication.getAppInstance().getAuthLogin().getLock().newIntent(this));
        } else {
            startActivity(new Intent(this, AuthActivity.class));
        }
    }

    @Override
    public void onNewGroupButtonClick(String groupName) {
        // A typed group is built with "1" and 0, unlike the 1 that findBidGroup uses for a group
        // the registration lacks.
        showBidForm(new GroupEntry(groupName, "1", 0));
    }

    @Override
    public void onGroupSelected(Group group) {
        // The Group passed in must be a GroupEntry; any other implementation throws
        // ClassCastException here.
        showBidForm((GroupEntry) group);
    }

    /**
     * Goes back from the group list to the form, which then shows the chosen group.
     */
    private void showBidForm(GroupEntry group) {
        mGroupEntry = group;
        // The immediate pop runs now, so the lookup below already finds the form again. A plain
        // popBackStack would still find the group list.
        getSupportFragmentManager().popBackStackImmediate();

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The type check skips the update if the pop left some other fragment on top.
        if (fragment instanceof PlaceBidFragment) {
            ((PlaceBidFragment) fragment).setGroupEntry(group);
        }
    }

    private void finishWithLot() {
        Intent data = new Intent();
        // mLot now carries the new bid entry, or null after a delete, so the caller can redraw the
        // lot.
        data.putExtra(ARG_LOT_SUMMARY, mLot);
        setResult(RESULT_OK, data);
        finish();
    }

    public void onEventMainThread(BidSubmitResponseEvent event) {
        BidEntry bid = event.getBidEntry();
        // A response for another lot is ignored, and the form stays open.
        if (bid != null && mLot.getId().equals(bid.getLotId())) {
            mLot.setBidEntry(bid);
            finishWithLot();
        }
    }

    public void onEventMainThread(BidSubmitErrorEvent event) {
        // Only errors for this lot are shown, and the form stays so the user can try again.
        if (mLot.getId().equals(event.getId())) {
            ClientErrorWrapper.showErrorCrouton(this, event.getError());
        }
    }

    public void onEventMainThread(DeleteBidResponseEvent event) {
        if (mLot.getId().equals(event.getLotId())) {
            // The deleted bid is cleared from the lot before the lot is returned.
            mLot.setBidEntry(null);
            finishWithLot();
        }
    }

    public void onEventMainThread(DeleteBidErrorEvent event) {
        if (mLot.getId().equals(event.getLotId())) {
            ClientErrorWrapper.showErrorCrouton(this, event.getError());
        }
    }
}
