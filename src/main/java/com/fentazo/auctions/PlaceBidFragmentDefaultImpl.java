/*
 * Builds a bid entry form for one lot and passes the user's action to the host activity.
 * onCreateView reads the mode and a parcelable array from the fragment arguments. initViews then
 * binds the views, fills the header and group row from that array, and shows either the place
 * button or the update and delete buttons, depending on whether the lot already holds a bid.
 * onClick requires an attached host and a registered user before it forwards anything. The host
 * later reports a chosen group through setGroupEntry, which redraws the same group row.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.ui.widget.BiddingInfoDialog;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.PercentageUtils;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

/**
 * Classic bid form: the lot's header and a free-text amount, sent through mCallbacks. A lot that
 * already carries the user's bid is edited: update replaces place, and delete is offered when the
 * tenant allows deleting bids. The host activity implements Callbacks.
 */
public class PlaceBidFragmentDefaultImpl extends PlaceBidFragment implements View.OnClickListener {

    private NetworkImageView mThumbnail;
    private TextView mLotNumberLabel;
    private TextView mLotTitleLabel;
    private TextView mArtistLabel;
    private TextView mEstimateLabel;
    private TextView mCurrentBidLabel;
    private TextView mGroupLabel;
    /**
     * Holds the amount as typed; setHeader prefills it from an existing bid and
     * getTextFromBidInput reads it back.
     */
    private EditText mBidInput;
    /**
     * Its label switches between select and change in setGroup, depending on whether a named group
     * is set.
     */
    private Button mSelectGroupButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only an activity implementing Callbacks is kept; any other host leaves mCallbacks null,
        // and onClick then ignores every button.
        if (activity instanceof Callbacks) {
            mCallbacks = (Callbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks and dialog confirmations arriving after detach are dropped
        // instead of reaching the old activity.
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the info item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_placebid, container, false);

        // The generic title is set first so that initViews can replace it with the edit title when
        // the lot already has a bid.
        getActivity().setTitle(getString(R.string.fragment_placebid_placebid));

        // If the arguments carry no mode, it falls back to MODE_ABSENTEE_BID.
        mMode = getArguments().getInt(MODE_KEY, MODE_ABSENTEE_BID);
        initViews(rootView);
        return rootView;
    }

    /**
     * setHeader runs first: the edit state and the group row read the lot it stores.
     */
    public void initViews(View rootView) {
        mThumbnail = (NetworkImageView) rootView.findViewById(R.id.imgLotThumbnail);
        mLotNumberLabel = (TextView) rootView.findViewById(R.id.lblLotNumber);
        mLotTitleLabel = (TextView) rootView.findViewById(R.id.lblLotTitle);
        mArtistLabel = (TextView) rootView.findViewById(R.id.lblArtist);
        mEstimateLabel = (TextView) rootView.findViewById(R.id.lblEstimate);
        mCurrentBidLabel = (TextView) rootView.findViewById(R.id.lblCurrentBid);
        mGroupLabel = (TextView) rootView.findViewById(R.id.lblGroup);
        mBidInput = (EditText) rootView.findViewById(R.id.txtBid);
        mSelectGroupButton = (Button) rootView.findViewById(R.id.btnSelectGroup);
        mSelectGroupButton.setOnClickListener(this);

        Button placeBidButton = (Button) rootView.findViewById(R.id.btnPlaceBid);
        placeBidButton.setOnClickListener(this);
        Button updateButton = (Button) rootView.findViewById(R.id.btnUpdateBid);
        updateButton.setOnClickListener(this);
        Button deleteButton = (Button) rootView.findViewById(R.id.btnDeleteBid);
        deleteButton.setOnClickListener(this);

        // One array carries both inputs, indexed by AUCTION_DETAIL_KEY for the lot and GROUP_KEY
        // for the group.
        Parcelable[] params = getArguments().getParcelableArray(PARCELABLES_KEY);
        setHeader(params[AUCTION_DETAIL_KEY]);
        setGroup(params[GROUP_KEY]);

        // The whole group row, select button included, is hidden when the tenant has group bidding
        // off; setGroup has still stored mGroupEntry.
        rootView.findViewById(R.id.layoutGroupBidding).setVisibility(
                TenantBuildRules.getInstance().isGroupBiddingEnabled() ? View.VISIBLE : View.GONE);

        // A lot whose summary already holds a BidEntry is treated as an edit of that bid.
        boolean isEditing = mAuctionLotSummaryEntry.getBidEntry() != null;
        if (isEditing) {
            getActivity().setTitle(getString(R.string.fragment_placebid_editbid));
        }
        placeBidButton.setVisibility(isEditing ? View.GONE : View.VISIBLE);
        updateButton.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        // Example: an existing bid with deleting disallowed shows only the update button; with no
        // bid, only the place button shows.
        deleteButton.setVisibility(isEditing && DefaultBuildRules.getInstance().isAllowingDeletingBids()
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_placebid, menu);

        // The info item needs both the tenant rule and percentage bidding, so it stays hidden for
        // a currency auction.
        menu.findItem(R.id.menu_info).setVisible(TenantBuildRules.getInstance().isUsingBiddingInfoDialog()
                && mAuctionLotSummaryEntry.getAuction().isPercentageBidding());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_info) {
            return super.onOptionsItemSelected(item);
        }

        // The dialog is built from the lot's auction and shown without a tag.
        BiddingInfoDialog.create(mAuctionLotSummaryEntry.getAuction()).show(getFragmentManager(), null);
        return true;
    }

    /**
     * Unregistered users are sent to the login callback instead of bidding. An empty amount is
     * refused here; the amount itself is checked by the server.
     */
    @Override
    public void onClick(View v) {
        // Every button, group selection included, does nothing while no Callbacks host is
        // attached.
        if (mCallbacks == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.btnSelectGroup:
                mCallbacks.onSelectButtonClick();
                return;
            case R.id.btnDeleteBid:
                // An unregistered user goes to login before any confirmation dialog is shown.
                if (!AuthController.getInstance().isRegistered()) {
                    mCallbacks.onLoginToPlaceBid();
                    return;
                }
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.dialog_delete_bid)
                        .setPositiveButton(R.string.placebid_delete, (dialogInterface, i) -> {
                            // Checked again because the fragment may have been detached while the
                            // dialog was open.
                            if (mCallbacks != null) {
                                mCallbacks.onDeleteBid();
                            }
                        })
                        .setNeutralButton(R.string.btnCancel, null)
                        .show();
                return;
            case R.id.btnPlaceBid:
            case R.id.btnUpdateBid:
                if (!AuthController.getInstance().isRegistered()) {
                    mCallbacks.onLoginToPlaceBid();
                    return;
                }
                String amount = getTextFromBidInput();
                // Whitespace-only input trims to empty, so it is refused the same way as a blank
                // field.
                if (TextUtils.isEmpty(amount)) {
                    CroutonWrapper.showAlert(getActivity(), getString(R.string.select_place_bid));
                    return;
                }
                // Both buttons share the checks above and differ only in which callback receives
                // the amount.
                if (v.getId() == R.id.btnPlaceBid) {
                    mCallbacks.onPlaceBidClick(amount);
                } else {
                    mCallbacks.onUpdateBid(amount);
                }
                return;
        }
    }

    protected String getTextFromBidInput() {
        // Trimmed so that surrounding spaces never reach the callbacks.
        return mBidInput.getText().toString().trim();
    }

    protected void setHeader(Parcelable param) {
        // The cast accepts null, and a null lot leaves the header views as they were laid out.
        mAuctionLotSummaryEntry = (AuctionLotSummaryEntry) param;
        if (mAuctionLotSummaryEntry == null) {
            return;
        }

        mThumbnail.setImageUrl(mAuctionLotSummaryEntry.getThumbnailUrl(), ImageLoaderWrapper.getImageLoader());
        mLotNumberLabel.setText(getString(R.string.lot_number, mAuctionLotSummaryEntry.getLotIdentity()));
        // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
        mLotTitleLabel.setText(Html.fromHtml(mAuctionLotSummaryEntry.getTitle()));

        String artistName = mAuctionLotSummaryEntry.getArtistName();
        mArtistLabel.setText(artistName);
        // The artist and estimate rows collapse when their text is empty rather than show a bare
        // label.
        mArtistLabel.setVisibility(TextUtils.isEmpty(artistName) ? View.GONE : View.VISIBLE);

        String estimate = Utils.getEstimateValueText(mAuctionLotSummaryEntry);
        mEstimateLabel.setText(getString(R.string.lot_estimate, estimate));
        mEstimateLabel.setVisibility(TextUtils.isEmpty(estimate) ? View.GONE : View.VISIBLE);

        BidEntry bidEntry = mAuctionLotSummaryEntry.getBidEntry();
        // With no existing bid there is no bid of the user's to show, and the input is left
        // untouched.
        if (bidEntry == null) {
            mCurrentBidLabel.setVisibility(View.GONE);
            return;
        }
        boolean percentageBidding = mAuctionLotSummaryEntry.getAuction().isPercentageBidding();
        // A percentage auction shows getMaxBid(true) through PercentageUtils; any other auction
        // formats the bid's currency value through CurrencyUtils.
        String bidString = percentageBidding
                ? PercentageUtils.getPercentageString(bidEntry.getMaxBid(true))
                : CurrencyUtils.getSimpleCurrencyString(bidEntry.getMaxBidCurrencyValue());
        mCurrentBidLabel.setText(getString(R.string.fragment_placebid_youbid, bidString));
        mCurrentBidLabel.setVisibility(View.VISIBLE);
        // The input is prefilled with the same maximum bid, in percentage form only for a
        // percentage auction, so an update starts from the current value.
        mBidInput.setText(bidEntry.getMaxBid(percentageBidding));
    }

    /**
     * A group without a name counts as no group.
     */
    protected void setGroup(Parcelable param) {
        mGroupEntry = (GroupEntry) param;

        // Before initViews has bound the views, the entry is only stored and no text is written.
        if (mGroupLabel == null) {
            return;
        }

        // Both branches set the label and the button together, so after this call they always
        // agree.
        if (mGroupEntry == null || mGroupEntry.getName() == null) {
            mGroupLabel.setText(getString(R.string.fragment_placebid_nogroup));
            mSelectGroupButton.setText(getString(R.string.view_group_select));
        } else {
            // The name is appended directly after the group prefix string.
            mGroupLabel.setText(getString(R.string.fragment_placebid_group) + mGroupEntry.getName());
            mSelectGroupButton.setText(getString(R.string.view_group_change));
        }
    }

    /**
     * Shows the group the host chose for the bid.
     */
    @Override
    public void setGroupEntry(Parcelable entry) {
        setGroup(entry);
    }
}
