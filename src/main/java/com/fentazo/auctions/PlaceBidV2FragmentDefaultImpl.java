/*
 * A screen for placing, updating or deleting a bid on one auction lot, where the user picks the
 * amount from a list rather than typing it. initViews reads the lot summary and group from the
 * fragment arguments and fills the header, then refreshAmounts restarts loader 0 with the absentee
 * bid, base bid, lot and mode. onLoadFinished either adds the loaded amounts and preselects a row
 * or offers a retry that refreshes the user profile. Event handlers are live only between onStart
 * and onStop: a profile refresh reloads the lot's bid and closes the activity unless a retry asked
 * for it, a submit error hides the spinner, and the end of this lot closes the screen.
 */
package com.fentazo.auctions;

import android.app.AlertDialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.adapter.PlaceBidListAdapter;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.databinding.FragmentPlacebidV2Binding;
import com.fentazo.auctions.event.BidSubmitErrorEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.api.timed.TimedAuctionEvent;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.RTAuctionLotEnd;
import com.fentazo.auctions.svc.node.TimedAuctionBidEntry;
import com.fentazo.auctions.ui.widget.BiddingInfoDialog;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.PercentageUtils;
import com.fentazo.auctions.util.PlaceBidListLoader;
import com.fentazo.auctions.util.StaticNavigationHandler;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Loader callbacks use a single loader, id 0, whose result is a list of bid amounts as strings;
 * every amount is later parsed with BigDecimal, so each entry must be a plain number.
 */
public class PlaceBidV2FragmentDefaultImpl extends PlaceBidFragmentDefaultImpl implements LoaderManager.LoaderCallbacks<List<String>> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With null args, onCreateLoader builds the context-only PlaceBidListLoader; the loader
        // that actually computes amounts comes from the restartLoader call in refreshAmounts,
        // which reuses id 0.
        getLoaderManager().initLoader(0, null, this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FragmentPlacebidV2Binding binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_placebid_v2, container, false);
        binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
        final View rootView = binding.getRoot();

        getActivity().setTitle(getString(R.string.fragment_placebid_placebid));

        // Absentee is the default mode when none is passed. onCreateLoader treats the proxy mode
        // as a proxy bid, so any other value loads the amounts as for an absentee bid.
        mMode = getArguments().getInt(MODE_KEY, MODE_ABSENTEE_BID);
        // mMode has to be assigned before initViews, because initViews ends up in refreshAmounts,
        // which puts mMode into the loader arguments.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both buses deliver to the onEventMainThread handlers below; registering here and
        // unregistering in onStop means no handler runs while the fragment is stopped.
        EventBus.getDefault().register(this);

        BaseApplication.get(getActivity()).getTimedAuctionSocketEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

        BaseApplication.get(getActivity()).getTimedAuctionSocketEventBus().unregister(this);
    }

    /**
     * The order of steps matters: header views are looked up before setHeader writes into them,
     * and the adapter is created before setCurrentBid starts the first amounts load that fills it.
     */
    @Override
    public void initViews(View rootView) {
        mSelectButton = (Button) rootView.findViewById(R.id.btnSelectGroup);
        if (mSelectButton != null) {
            mSelectButton.setOnClickListener(this);
        }

        mArtistTextView = (TextView) rootView.findViewById(R.id.lblArtist);
        mLotNumberTextView = (TextView)rootView.findViewById(R.id.lblLotNumber);
        mLotTitleTextView = (TextView)rootView.findViewById(R.id.lblLotTitle);
        mEstimateTextView = (TextView)rootView.findViewById(R.id.lblEstimate);
        mCurrentBidTextView = (TextView)rootView.findViewById(R.id.lblCurrentBid);
        mPriceListView = (ListView) rootView.findViewById(R.id.listViewPrices);
        mThumbnailImageView = (NetworkImageView)rootView.findViewById(R.id.imgLotThumbnail);

        mBidLayout = (LinearLayout) rootView.findViewById(R.id.bidLayout);

        // The link is looked up inside mBidLayout, so the layout must contain bidLayout.
        final TextView howBiddingWorksText = (TextView) mBidLayout.findViewById(R.id.lblHowBiddingWorks);

        // When the tenant doesn't use the info dialog, the link keeps whatever visibility the
        // layout gives it and gets no click handling.
        if (TenantBuildRules.getInstance().isUsingBiddingInfoDialog()) {
            howBiddingWorksText.setVisibility(View.VISIBLE);
            howBiddingWorksText.setOnClickListener(this);
        }

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        mDeleteContainer = (LinearLayout) rootView.findViewById(R.id.containerDelete);
        mUpdateButton = (Button) rootView.findViewById(R.id.btnUpdateBid);
        if (mUpdateButton != null)
            mUpdateButton.setOnClickListener(this);
        mPlaceBidButton = (Button) rootView.findViewById(R.id.btnPlaceBid);
        mPlaceBidButton.setOnClickListener(this);

        mDeleteButton = (Button) rootView.findViewById(R.id.btnDeleteBid);
        mDeleteButton.setOnClickListener(this);
        
        mListProgressBar = (ProgressBar) rootView.findViewById(R.id.listProgressBar);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        
        // The PARCELABLES_KEY argument must hold at least two entries: the lot summary at index 0
        // and the group at index 1. The group may be null.
        Parcelable[] params = getArguments().getParcelableArray(PARCELABLES_KEY);
        // mAuctionLotSummaryEntry must come out non-null here, since the button label, the adapter
        // and the editing check below all read it.
        setHeader(params[AUCTION_DETAIL_KEY]);
        setGroup(params[GROUP_KEY]);

        if (TenantBuildRules.getInstance().isAdvanceBiddingEnabled()) {
            // With advance bidding on, the button label depends on the auction type: the timed
            // text for timed auctions, the live text otherwise.
            mPlaceBidButton.setText(getString(mAuctionLotSummaryEntry.isTimedAuction()
                    ? R.string.view_item_placebid
                    : R.string.view_item_placebid_live));
        }

        // The adapter is handed mAmounts; fillListWithAmounts adds to this same list and then
        // calls notifyDataSetChanged instead of creating a new adapter.
        mPlaceBidListAdapter = new PlaceBidListAdapter(getActivity(), mAuctionLotSummaryEntry.getAuction(), mAmounts);
        mPriceListView.setAdapter(mPlaceBidListAdapter);

        // A tap moves the highlighted row; placeBid reads the position from the adapter, not from
        // mSelectedPosition.
        mPriceListView.setOnItemClickListener((adapterView, view, position, id) -> {
            mSelectedPosition = position;
            mPlaceBidListAdapter.setSelectedPricePosition(position);
            mPlaceBidListAdapter.notifyDataSetChanged();
        });
        mPriceListView.setStackFromBottom(false);

        // This starts the first amounts load, or hides the list if the user isn't registered.
        setCurrentBid();
        BidEntry bidEntry = mAuctionLotSummaryEntry.getBidEntry();

        // The user is editing when the lot already carries a bid entry for them.
        mIsEditing = bidEntry != null;
        if (mIsEditing) {
            getBaseActivity().setTitle(getString(R.string.fragment_placebid_editbid));

            //Deleting and updating are only offered for bids that aren't timed bids.
            boolean timedBid = mAuctionLotSummaryEntry.isTimedAuction() || (mAuctionLotSummaryEntry.isTimedThenLiveAuction() && bidEntry.isTimedBid());
            if (!timedBid && DefaultBuildRules.getInstance().isAllowingDeletingBids()) {
                mDeleteButton.setVisibility(View.VISIBLE);
                if (mDeleteContainer != null) {
                    mDeleteContainer.setVisibility(View.VISIBLE);
                    mUpdateButton.setVisibility(View.VISIBLE);
                    mPlaceBidButton.setVisibility(View.GONE);
                }
            }
        }

        mGroupTextView = (TextView) rootView.findViewById(R.id.lblGroup);

        // Layouts without the group row skip this; otherwise the row follows the tenant's group
        // bidding switch.
        mGroupBiddingLayout = (RelativeLayout) rootView.findViewById(R.id.layoutGroupBidding);
        if (mGroupBiddingLayout != null) {
            if (TenantBuildRules.getInstance().isGroupBiddingEnabled())
                mGroupBiddingLayout.setVisibility(View.VISIBLE);
            else
                mGroupBiddingLayout.setVisibility(View.GONE);
        }

        View imageDisclaimerLabel = rootView.findViewById(R.id.lblDisclaimer);
        if (imageDisclaimerLabel != null) {
            imageDisclaimerLabel.setVisibility(TenantBuildRules.getInstance().isImageDisclaimerVisible()
                    ? View.VISIBLE : View.GONE);
        }
        bidPageAdditionalInfoText = (TextView) rootView.findViewById(R.id.bidPageAdditionalInfoText);
        checkAdditionalInfoText();
    }

    private TextView bidPageAdditionalInfoText;
    /**
     * Shows the configured extra text, or hides the view when no text is configured; layouts
     * without the view are left alone.
     */
    private void checkAdditionalInfoText() {
        if (bidPageAdditionalInfoText == null) {
            return;
        }
        final ConfigurationManager configurationManager =
                BaseApplication.getAppInstance().getBrandingController().getConfigurationManager();
        if (configurationManager.hasBidPageAdditionalInfoText()) {
            bidPageAdditionalInfoText.setVisibility(View.VISIBLE);
            bidPageAdditionalInfoText.setText(configurationManager.getBidPageAdditionalInfoText());
        } else {
            bidPageAdditionalInfoText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads the amounts, so a bid changed while the screen was in the background
        // is reflected in the list and preselection.
        setCurrentBid();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The info item must exist in the menu built by the superclass. It is shown only when the
        // tenant uses the info dialog and the auction uses percentage bidding.
        menu.findItem(R.id.menu_info).setVisible(
                TenantBuildRules.getInstance().isUsingBiddingInfoDialog()
                        && mAuctionLotSummaryEntry.getAuction().isPercentageBidding());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_info) {
            return super.onOptionsItemSelected(item);
        }

        openBiddingInfoDialog();
        return true;
    }

    private void openBiddingInfoDialog() {
        BiddingInfoDialog.create(mAuctionLotSummaryEntry.getAuction())
                .show(getFragmentManager(), null);
    }

    @Override
    public void onClick(View v) {
        // Registration is checked once per click: delete, place and update send unregistered users
        // to login, while group selection and the info link work either way.
        boolean isUserRegistered = AuthController.getInstance().isRegistered();

        switch (v.getId()) {
            case R.id.btnDeleteBid:
                if (!isUserRegistered) {
                    mCallbacks.onLoginToPlaceBid();
                } else {
                    deleteBid();
                }
                break;

            case R.id.btnPlaceBid:
                if (!isUserRegistered) {
                    mCallbacks.onLoginToPlaceBid();
                } else {
                    placeBid();
                }
                break;

            case R.id.btnSelectGroup:
                mCallbacks.onSelectButtonClick();
                break;

            case R.id.btnUpdateBid:
                if (!isUserRegistered) {
                    mCallbacks.onLoginToPlaceBid();
                } else {
                    editBid();
                }
                break;

            case R.id.lblHowBiddingWorks:
                StaticNavigationHandler.showHowBiddingWorksView(getActivity());
                break;
        }
    }

    /**
     * No callbacks means nothing can receive the bid, so the click does nothing. The progress bar
     * shown after handing off the amount stays visible until a profile refresh event or a submit
     * error event hides it.
     */
    private void placeBid() {
        if (mCallbacks == null) {
            return;
        }

        int selectedPricePosition = mPlaceBidListAdapter.getSelectedPricePosition();

        // A position of -1 means no row is selected; an empty list means loading failed or hasn't
        // finished.
        if (selectedPricePosition <= -1 || mAmounts.size() <= 0) {
            CroutonWrapper.showAlert(getActivity(), getString(R.string.select_place_bid));
            return;
        }

        mCallbacks.onPlaceBidClick(mAmounts.get(selectedPricePosition));
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Updating is a confirmed re-run of placeBid with the row currently selected, so it goes
     * through the same selection and callback checks.
     */
    private void editBid() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.dialog_update_bid)
                .setPositiveButton(R.string.btn_update, (dialogInterface, i) -> placeBid())
                .setNeutralButton(R.string.btnCancel, null)
                .show();
    }

    private void deleteBid() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.dialog_delete_bid)
                .setPositiveButton(R.string.placebid_delete, (dialogInterface, i) -> {
                    if (mCallbacks == null) {
                        return;
                    }

                    mCallbacks.onDeleteBid();
                    mProgressBar.setVisibility(View.VISIBLE);
                })
                .setNeutralButton(R.string.btnCancel, null)
                .show();
    }

    @Override
    protected String getTextFromBidInput() {
        // The amount always comes from the list, so there is no typed input to return.
        return "";
    }

    /**
     * A null lot returns at once and leaves every header view untouched.
     */
    @Override
    protected void setHeader(Parcelable param) {
        mAuctionLotSummaryEntry = (AuctionLotSummaryEntry) param;
        if (mAuctionLotSummaryEntry == null)
            return;

        if (mThumbnailImageView != null) {
            mThumbnailImageView.setImageUrl(mAuctionLotSummaryEntry.getThumbnailUrl(),
                    ImageLoaderWrapper.getImageLoader());
        }

        String estimateValueText = Utils.getEstimateValueText(mAuctionLotSummaryEntry);
        if (estimateValueText == null || TextUtils.isEmpty(estimateValueText))
            mEstimateTextView.setVisibility(View.GONE);
        String estimate = String.format(getString(R.string.lot_estimate), estimateValueText);
        mEstimateTextView.setText(estimate);

        mLotTitleTextView.setText(Html.fromHtml(mAuctionLotSummaryEntry.getTitle()));

        String artistName = mAuctionLotSummaryEntry.getArtistName();
        if (artistName != null && !TextUtils.isEmpty(artistName)) {
            mArtistTextView.setText(artistName);
            mArtistTextView.setVisibility(View.VISIBLE);
        }

        // The title gets one line when an artist row is shown and two lines otherwise, so the
        // header keeps the same height.
        if (artistName != null && !TextUtils.isEmpty(artistName)) {
            mLotTitleTextView.setMaxLines(1);
            mLotTitleTextView.setMinLines(1);
        } else {
            mLotTitleTextView.setMaxLines(2);
            mLotTitleTextView.setMinLines(2);
        }
        mLotTitleTextView.setText(mAuctionLotSummaryEntry.getTitle());

        mLotNumberTextView.setText(getString(R.string.lot_number, mAuctionLotSummaryEntry.getLotIdentity()));

        // setBidEntryText also sets mAbsenteeBid, which refreshAmounts later sends to the loader
        // and which fillListWithAmounts uses for preselection.
        BidEntry bidEntry = mAuctionLotSummaryEntry.getBidEntry();
        if (bidEntry != null) {
            setBidEntryText(bidEntry);
        } else {
            mCurrentBidTextView.setText("");
        }
    }

    /**
     * The group is always stored, even when the group view is missing and no text is updated; a
     * group without a name is shown the same way as no group.
     */
    @Override
    protected void setGroup(Parcelable param) {
        mGroupEntry = (GroupEntry) param;

        if (mGroupTextView == null) {
            return;
        }
        
        if (mGroupEntry == null || mGroupEntry.getName() == null) {
            mGroupTextView.setText(getString(R.string.fragment_placebid_nogroup));
            mSelectButton.setText(getString(R.string.view_group_select));
        } else {
            mGroupTextView.setText(getString(R.string.fragment_placebid_group) + mGroupEntry.getName());
            mSelectButton.setText(getString(R.string.view_group_change));
        }
    }

    /**
     * Reloads this lot's bid from the user controller by auction id and lot id, then refreshes the
     * amounts. The screen closes unless the refresh was a retry requested from onLoadFinished; for
     * example, after a retry the flag is true, so the list reloads and the screen stays, and the
     * flag is cleared so the next refresh (such as after a bid) closes it.
     */
    public void onEventMainThread(UserProfileRefreshedEvent event) {
        String auctionId = mAuctionLotSummaryEntry.getAuction().getId();
        String lotId = mAuctionLotSummaryEntry.getId();

        BidEntry bidForLotId = BaseApplication.getAppInstance().
                getUserController().getBidForLotId(auctionId, lotId);
        mAuctionLotSummaryEntry.setBidEntry(bidForLotId);
     
        setCurrentBid();
        
        mProgressBar.setVisibility(View.GONE);

        refreshBidList();

        if (!mIsBidListNeedToBeRefreshed) {
            getActivity().finish();
        }
        mIsBidListNeedToBeRefreshed = false;
    }

    /**
     * After a failed submission only the spinner is hidden; the screen and the selection stay as
     * they are.
     */
    public void onEventMainThread(BidSubmitErrorEvent event) {
        mProgressBar.setVisibility(View.GONE);
    }
    
    /**
     * Unregistered users get no list and no load, since every bid action sends them to login
     * first.
     */
    protected void refreshBidList() {
        if (!AuthController.getInstance().isRegistered()) {
            mPriceListView.setVisibility(View.GONE);
        } else {
            mPriceListView.setVisibility(View.VISIBLE);
            refreshAmounts();
        }
    }

    /**
     * mAmounts is cleared first so that addAll in fillListWithAmounts doesn't append to old
     * entries. When there is no lot, the list is left empty and no load starts.
     */
    protected void refreshAmounts() {
        mAmounts.clear();
        Bundle args = new Bundle();
        args.putString(ARG_ABSENTEE_BID, mAbsenteeBid);

        args.putString(ARG_BASE_BID, getBaseBid());

        args.putParcelable(ARG_AUCTION_LOT_SUMMARY, mAuctionLotSummaryEntry);
        args.putInt(MODE_KEY, mMode);

        if (mAuctionLotSummaryEntry != null) {
            // forceLoad starts the work right away, and the list stays hidden behind its spinner
            // until onLoadFinished.
            getLoaderManager().restartLoader(0, args, this).forceLoad();
        showListProgressBar(true);
        } 
    }

    /**
     * A null bid clears mAbsenteeBid. Otherwise the maximum bid is shown as a percentage or as
     * currency, depending on the auction, and its raw string is stored in mAbsenteeBid for the
     * loader and the preselection.
     */
    protected void setBidEntryText(BidEntry bidEntry) {
        if (bidEntry == null) {
            mAbsenteeBid = null;
            mCurrentBidTextView.setText("");

            if (TenantBuildRules.getInstance().isAdvanceBiddingEnabled() || TenantBuildRules.getInstance().hasPremiumLayout()) {
                setBidLayout(null);
            }
        } else {
            boolean percentageBidding = mAuctionLotSummaryEntry.getAuction().isPercentageBidding();
            String bidString = null;
            if (percentageBidding) {
                bidString = PercentageUtils.getPercentageString(bidEntry.getMaxBid(percentageBidding));
            } else {
                bidString = CurrencyUtils.getSimpleCurrencyString(bidEntry.getMaxBidCurrencyValue());
            }

            mAbsenteeBid = bidEntry.getMaxBid(percentageBidding);

            // Timed auctions, advance bidding and the premium layout show the bid in the bid
            // layout; other cases use a single "you bid" line.
            if (mAuctionLotSummaryEntry.isTimedAuction() || TenantBuildRules.getInstance().isAdvanceBiddingEnabled() || TenantBuildRules.getInstance().hasPremiumLayout()) {
                if (mBidLayout != null)
                    setBidLayout(bidString);
            } else {
                mCurrentBidTextView.setText(getString(R.string.fragment_placebid_youbid, bidString));
                mCurrentBidTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the bid layout in place of the current-bid line. The headline is the generic place-bid
     * text when advance bidding is on or no bid string is given, and otherwise the edit or "you
     * bid" text with the amount.
     */
    @Override
    protected void setBidLayout(String bidString) {
        mBidLayout.setVisibility(View.VISIBLE);
        mCurrentBidTextView.setVisibility(View.GONE);

        TextView bidInfoTextView = (TextView) mBidLayout.findViewById(R.id.lblBidInfo);

        if (TenantBuildRules.getInstance().isUsingFooterForMyBidsAndPastBids()) {
            String info = null;
            if (mAuctionLotSummaryEntry.isTimedAuction()) {
                info = getString(R.string.placebid_v2_timedauction_info_text);
            } else {
                info = getString(R.string.placebid_v2_liveauction_info_text);
            }

            bidInfoTextView.setText(info);
            bidInfoTextView.setVisibility(View.VISIBLE);
        }

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        if (TenantBuildRules.getInstance().isAdvanceBiddingEnabled() || TextUtils.isEmpty(bidString)) {
            spannableString.append(getString(R.string.view_item_placebid));
        } else {
            // Editing is recalculated here and also counts a timed auction bid, not only a bid
            // entry.
            mIsEditing = mAuctionLotSummaryEntry.getBidEntry() != null || mAuctionLotSummaryEntry.getTimedAuctionBid() != null;
            int res = mIsEditing ? R.string.fragment_placebid_editbid : R.string.fragment_placebid_youbid;
            spannableString.append(getResources().getString(res, bidString));
        }

        TextView bidTextView = (TextView) mBidLayout.findViewById(R.id.lblBid);
        bidTextView.setVisibility(View.VISIBLE);
        bidTextView.setText(spannableString.toString());

        // The minimum-bid line is filled only after amounts have loaded, because getNextBid reads
        // mAmounts. It is hidden for live auctions whose tenant allows lower bids but blocks
        // absentee bids below the starting price.
        if (mAmounts.size() > 0) {
            String nextBidString = CurrencyUtils.getSimpleCurrencyString(new CurrencyValue(getNextBid(), mAuctionLotSummaryEntry.getCurrencyCode()));
            TextView bidDescTextView = (TextView) mBidLayout.findViewById(R.id.lblBidDesc);
            bidDescTextView.setVisibility((mAuctionLotSummaryEntry.getAuction().isLiveAuction()
                    && TenantBuildRules.getInstance().isAllowingLowerBids()
                    && TenantBuildRules.getInstance().isBlockAbsenteeBidsBelowStartingPrice())
                    ? View.GONE : View.VISIBLE);
            bidDescTextView.setText(String.format(getString(R.string.fragment_placebid_v2_minimumorhigher), nextBidString));
        }
    }

    /**
     * Refreshing the current bid here amounts to reloading the list of amounts.
     */
    protected void setCurrentBid() {
        refreshBidList();
    }

    /**
     * Skipped when the adapter doesn't exist yet. Calling setBidEntryText again now that mAmounts
     * is filled lets setBidLayout add the minimum-bid line.
     */
    private void fillListWithAmounts(List<String> amounts) {
        if (mPlaceBidListAdapter == null) {
            return;
        }

        showListProgressBar(false);
        mAmounts.addAll(amounts);

        final BidEntry bidEntry = mAuctionLotSummaryEntry.getBidEntry();
        setBidEntryText(bidEntry);

        TimedAuctionBidEntry timedBid = mAuctionLotSummaryEntry.getTimedAuctionBid();
        // The preselected row is the later of the rows picked for the absentee bid and for the
        // timed bid. For example, with amounts 100, 110, 120, an absentee bid of 110 picks row 2
        // and a timed bid of 100 picks row 1, so row 2 is selected; with no bids the first row is
        // selected.
        int selectedPrice =  mAbsenteeBid != null ? getSelectionIndexForAmount(mAbsenteeBid) : 0;
        if (timedBid != null) {
            selectedPrice = Math.max(selectedPrice, getSelectionIndexForAmount(timedBid.getAmount(mAuctionLotSummaryEntry.getAuction().isPercentageBidding())));
        }

        mPlaceBidListAdapter.setSelectedPricePosition(selectedPrice);
        mPriceListView.setSelection(selectedPrice);
        mPriceListView.smoothScrollToPosition(selectedPrice);

        // Posting to the main looper runs the notify after the current pass, once the selection
        // and scroll calls have been made.
        new Handler(Looper.getMainLooper()).post(() -> mPlaceBidListAdapter.notifyDataSetChanged());
    }

    /**
     * The list and its spinner are always toggled together, so exactly one of the two is visible
     * when both views exist.
     */
    private void showListProgressBar(boolean show) {
        if (mPriceListView != null) {
            mPriceListView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
        if (mListProgressBar != null) {
            mListProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns the row just after the given amount, or the amount's own row if it is the last. For
     * amounts 100, 110, 120: "110" gives 2, "115" lies between 110 and 120 and gives 2, and "120"
     * gives 2. "90", "130" and an empty amount give 0. Non-numeric strings throw
     * NumberFormatException.
     */
    private int getSelectionIndexForAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return 0;
        }

        for (int i = 0; i < mAmounts.size(); i++) {
            String current = mAmounts.get(i);
            BigDecimal currentNumber = new BigDecimal(current);

            BigDecimal next = i + 1 < mAmounts.size()
                    ? new BigDecimal(mAmounts.get(i + 1))
                    : null;
            BigDecimal bidNumber = new BigDecimal(amount);

            if (bidNumber.compareTo(currentNumber) == 0 || (bidNumber.compareTo(currentNumber) > 0 && next != null
                    && bidNumber.compareTo(next) < 0)) {
                int index = i + 1 < mAmounts.size() ? i + 1 : i;
                return index;
            }
        }

        return 0;
    }

    /**
     * When the tenant allows lower bids and the base bid appears in the list, this returns the
     * entry after it, or the base bid itself when it is the last entry. In every other case it
     * returns the first entry. Callers must make sure
     * mAmounts is not empty.
     */
    private String getNextBid() {
        String bid = getBaseBid();

        // The match uses string equality, so "100" and "100.00" don't match, and in that case the
        // first entry is returned.
        if (bid != null && DefaultBuildRules.getInstance().isAllowingLowerBids()) {
            for (int i = 0; i < mAmounts.size(); i++) {
                if (bid.equals(mAmounts.get(i))) {
                    // If the base bid equals the last entry, that entry is returned.
                    return mAmounts.get(i + 1 < mAmounts.size() ? i + 1 : i);
                }
            }
        }

        return mAmounts.get(0);
    }

    /**
     * Starts from mAbsenteeBid. For timed and timed-then-live auctions that have a timed bid, the
     * timed amount is used instead (falling back to the bid entry's maximum when it is empty), and
     * the larger of the two is returned. For example, timed 150 with absentee 200 gives 200, and
     * timed 250 gives 250.
     */
    private String getBaseBid() {
        String bid = mAbsenteeBid;
        if (mAuctionLotSummaryEntry != null && (mAuctionLotSummaryEntry.isTimedAuction() || mAuctionLotSummaryEntry.isTimedThenLiveAuction())) {
            TimedAuctionBidEntry timedAuctionBid = mAuctionLotSummaryEntry.getTimedAuctionBid();
            if (timedAuctionBid != null) {
                boolean percentageBidding = mAuctionLotSummaryEntry.getAuction().isPercentageBidding();
                String timedBid = timedAuctionBid.getAmount(percentageBidding);

                if (mAuctionLotSummaryEntry.getBidEntry() != null) {
                    BidEntry bidEntry = mAuctionLotSummaryEntry.getBidEntry();
                    if (TextUtils.isEmpty(timedBid)) {
                        timedBid = bidEntry.getMaxBid(percentageBidding);
                    }
                    String absenteeBid = bidEntry.getMaxBid(percentageBidding);
                    // The timed amount must parse as a number here; an empty amount from both the
                    // timed bid and the bid entry would throw.
                    if (absenteeBid != null && new BigDecimal(timedBid).compareTo(new BigDecimal(absenteeBid)) < 0) {
                        return absenteeBid;
                    }
                }
                // Without a bid entry, the timed amount is returned as it stands, even if it is
                // empty.
                bid = timedBid;
            }
        }
        return bid;
    }

    /**
     * Set when the user chooses to retry a failed load; the profile refresh handler reads it to
     * keep the screen open, then clears it.
     */
    private boolean mIsBidListNeedToBeRefreshed;

    /**
     * Bid updates from the socket bus cause no change on this screen.
     */
    public void onEventMainThread(TimedAuctionEvent.Bid bid) {
    }

    /**
     * Closes the screen when the ended lot's row id matches this lot's id; events for other lots
     * are ignored.
     */
    public final void onEventMainThread(TimedAuctionEvent.AuctionLotEnd auctionLotEnd) {
        final RTAuctionLotEnd rtAuctionLotEnd = auctionLotEnd.getRtAuctionLotEnd();
        if (Utils.equals(mAuctionLotSummaryEntry.getId(), rtAuctionLotEnd.getRowId())) {
            getActivity().finish();
        }
    }

/// Private fields /////////////////////////////////////////////////////////////////////////////////////////////////////
    
    private final String ARG_AUCTION_LOT_SUMMARY = "auctionLotSummary";
    private final String ARG_BASE_BID = "baseBid";
    private final String ARG_ABSENTEE_BID = "absenteeBid";

/// Protected fields ///////////////////////////////////////////////////////////////////////////////////////////////////

    protected NetworkImageView mThumbnailImageView;
    protected TextView mGroupTextView;
    protected LinearLayout mBidLayout;
    protected boolean  mIsEditing;
    protected RelativeLayout mGroupBiddingLayout;
    protected ListView mPriceListView;
    protected Button mSelectButton;
    protected ProgressBar mProgressBar;
    protected Button mUpdateButton;
    protected Button mDeleteButton;
    protected Button mPlaceBidButton;
    protected TextView mLotNumberTextView;
    protected TextView mCurrentBidTextView;
    protected TextView mArtistTextView;
    protected TextView mLotTitleTextView;
    protected TextView mEstimateTextView;
    protected LinearLayout mDeleteContainer;
    protected PlaceBidListAdapter mPlaceBidListAdapter;
    protected int mSelectedPosition;
    protected ProgressBar mListProgressBar;
    /**
     * Holds the bid amounts as strings in list order; refreshAmounts clears it and
     * fillListWithAmounts fills it, and the selected position indexes into it.
     */
    protected List<String> mAmounts = new ArrayList<>();
    /**
     * The raw maximum of the user's bid entry, or null; it feeds the loader arguments, getBaseBid
     * and the preselection.
     */
    protected String mAbsenteeBid;

    /**
     * When arguments are present, the lot, bids and mode are passed to the loader; any mode other
     * than proxy is treated as a non-proxy bid. Null arguments, as from initLoader, produce a
     * loader built from the context alone.
     */
    @Override
    public Loader<List<String>> onCreateLoader(int id, Bundle args) {
        if (args != null) {
            AuctionLotSummaryEntry auctionLotSummaryEntry = args.getParcelable(ARG_AUCTION_LOT_SUMMARY);
            String baseBid = args.getString(ARG_BASE_BID);
            String absenteeBid = args.getString(ARG_ABSENTEE_BID);
            int mode = args.getInt(MODE_KEY);
            boolean isProxyBid = mode == MODE_PROXY_BID;
            
            return new PlaceBidListLoader(getContext(), getUserController(), auctionLotSummaryEntry, absenteeBid, baseBid, isProxyBid);
        }
        
        return new PlaceBidListLoader(getContext());
    }

    /**
     * The data list must not be null. An empty list is treated as a load failure: Yes shows the
     * spinner, asks for a profile refresh and sets the flag, so the resulting refresh event
     * reloads the list instead of closing the screen.
     */
    @Override
    public void onLoadFinished(Loader<List<String>> loader, List<String> data) {
        if (data.isEmpty()) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.error_title_unknown)
                    .setMessage(R.string.error_loading_bid_values)
                    .setPositiveButton(R.string.btnYes, (dialog, which) -> {
                        showListProgressBar(true);
                        getUserController().refreshUserProfile();
                        mIsBidListNeedToBeRefreshed = true;
                    })
                    .setNeutralButton(R.string.btnNo, null)
                    .show();

            // The spinner is hidden while the dialog is showing, so choosing No leaves an empty
            // list in view.
            showListProgressBar(false);
        } else {
            fillListWithAmounts(data);
        }
    }

    /**
     * Nothing is kept from the loader's data beyond the copy added to mAmounts, so there is
     * nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<List<String>> loader) {
    }
}
