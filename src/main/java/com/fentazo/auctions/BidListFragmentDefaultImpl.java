/*
 * Shows the signed-in user's bid lots for a single auction as a paged grid, and keeps the rows
 * current from live timed-auction messages. onCreate restores the auction, registration and mode.
 * onActivityCreated then binds the views, builds the base lot query and creates the pagination
 * helper and lot controller, and onResume relies on all of these already existing. Each page is
 * requested through LotController, and its LotQueryResponseEvent is accepted only when its URL
 * equals mRequestUrl. Socket and cached timed events change matching rows in place, and a
 * spending-limit editor talks to BidController and the user profile refresh.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentazo.auctions.adapter.BidLotsAdapterDefaultImpl;
import com.fentazo.auctions.adapter.lots.LotListAdapterFactory;
import com.fentazo.auctions.adapter.lots.LotListRecyclerAdapter;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.controller.BidController;
import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.databinding.FragmentUserAuctionBidsBinding;
import com.fentazo.auctions.event.AuctionRequestErrorEvent;
import com.fentazo.auctions.event.AuctionResponseEvent;
import com.fentazo.auctions.event.LotQueryErrorEvent;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.event.UpdateMaxSpendableErrorEvent;
import com.fentazo.auctions.event.UpdateMaxSpendableResponseEvent;
import com.fentazo.auctions.event.UserProfileRefreshErrorEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.StatusField;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.api.timed.TimedAuctionEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.Fieldset;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.QueryInfo;
import com.fentazo.auctions.svc.node.RTAuctionEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotGroupExtendedEndTime;
import com.fentazo.auctions.svc.node.RTOutbid;
import com.fentazo.auctions.svc.node.RTTimedBid;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.widget.EmptyViewLayout;
import com.fentazo.auctions.ui.widget.fastscroller.VerticalFastScroller;
import com.fentazo.auctions.ui.widget.smartrecyclerview.SmartPaginationHelper;
import com.fentazo.auctions.util.AuctionMessagesUtils;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.TimedResponseCache;
import com.fentazo.auctions.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class BidListFragmentDefaultImpl extends BidListFragment implements BidLotsAdapterDefaultImpl.OnGroupDetailsClickListener,
        View.OnClickListener, LotListRecyclerAdapter.WatchLotItemListener, LotListRecyclerAdapter.PlaceBidItemListener {

    /**
     * Used whenever mAuction is null, since either the argument id or the parcelled auction
     * identifies the auction.
     */
    protected String mAuctionId;
    private RecyclerView mRecyclerView;
    protected EmptyViewLayout mEmptyView;
    protected View mProgressView;
    protected Callbacks mCallbacks;
    protected ItemClickCallback mItemClickCallback;

    protected TextView mAuctionTitleView;
    protected TextView mAuctionTimeView;
    protected View mAuctionInfoContainer;
    protected EmptyViewLayout mEmptyListMessage;

    /**
     * Chooses the lot filter in prepareBaseUrl: 1 is won, 2 is lost, 3 is the upcoming-bids page,
     * and any other value lists all lots.
     */
    protected int mMode = 0;
    protected AuctionSummaryEntry mAuction;

    private LotController mLotController;
    /**
     * When this is null, prepareBaseUrl returns null and loadPage does nothing, so the list never
     * loads.
     */
    protected RegistrationEntry mRegistration;
    /**
     * Remembers which cached auction-end message has already been replayed, so
     * handleTimedResponseCache triggers at most one refresh for it per fragment instance.
     */
    private RTAuctionEnd mRtAuctionEnd;
    private String mBaseUrl;
    /**
     * URL of the most recent lot request. Responses with any other URL are ignored, and loadPage
     * does nothing while this is non-null.
     */
    private String mRequestUrl;

    private SmartPaginationHelper mSmartPaginationHelper;
    private boolean mIsUpcoming;

    private Button mSpendingLimitEditButton;
    private Button mSpendingLimitSaveButton;
    private EditText mSpendingLimitEditText;
    private TextView mSpendingLimitTextView;

    private TextView mSalesTotalTextView;

    /**
     * Becomes true only after enableSpendingLimitEditMode(true), which needs the spending views
     * bound, so onPause can safely leave edit mode.
     */
    private boolean mIsKeyboardEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With neither saved state nor arguments, every field keeps its default. No registration
        // is looked up, and the list later stays empty.
        if (savedInstanceState == null && getArguments() == null) {
            return;
        }

        // Saved state takes precedence over the arguments, so the values written in
        // onSaveInstanceState win after recreation. The mode is saved there as well.
        Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;

        mAuction = bundle.getParcelable("auction");

        String auctionId;
        if (mAuction != null) {
            auctionId = mAuction.getId();
        } else {
            auctionId = bundle.getString("key_auction_id");
        }

        // The registration is looked up by id here and fed into prepareBaseUrl and the
        // declined-registration banner.
        mRegistration = getBaseApplication().getUserController().getAuctionRegistration(auctionId);
        mAuctionId = auctionId;
        mMode = bundle.getInt("mode");
        // mode 3 means the Upcoming Bids page
        mIsUpcoming = bundle.getBoolean("isUpcoming") || mMode == 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The colour manager is handed to the data-binding layout, which takes its branding
        // colours from it.
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();

        FragmentUserAuctionBidsBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_auction_bids, container, false);
        binding.setColorManager(colorManager);

        return binding.getRoot();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A declined pending registration shows a banner whose info button opens the contact
        // dialog.
        if (mRegistration != null && mRegistration.getPendingRegistrationState() == RegistrationEntry.PendingRegistrationState.DECLINED) {
            findViewById(R.id.viewAuctionDeclined).setVisibility(View.VISIBLE);
            findViewById(R.id.btnDeclinedInfo).setOnClickListener(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Both hosts are optional and are stored only if the activity implements them. Every later
        // use checks for null.
        if (activity instanceof Callbacks) {
            mCallbacks = (Callbacks) activity;
        }

        if (activity instanceof ItemClickCallback) {
            mItemClickCallback = (ItemClickCallback) activity;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Register this fragment for event bus' events.
        EventBus.getDefault().register(this);
        // The fragment is also registered on the application's timed-auction socket bus, so its
        // onEventMainThread handlers can be reached through either bus while it is started.
        BaseApplication.get(getActivity()).getTimedAuctionSocketEventBus().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init must come first because it binds mProgressView, the empty-message view and the
        // header views. The base URL needs mMode and mRegistration from onCreate, and initGridView
        // needs mRecyclerView.
        init();

        mBaseUrl = prepareBaseUrl();
        mEmptyView = (EmptyViewLayout) findViewById(R.id.bid_list_empty_msg);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        initGridView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only an id was passed in, so the auction is fetched. It arrives later as an
        // AuctionResponseEvent.
        if (mAuction == null) {
            loadAuctionInfo();
        }

        // Loads the first page only when the adapter has nothing, so returning to the fragment
        // keeps rows that were already loaded.
        if (mSmartPaginationHelper.getAdapter().getItems() == null || mSmartPaginationHelper.getAdapter().getItems().size() == 0) {
            refresh();
        }

        // Runs after the possible refresh. Cached messages are replayed only when rows are already
        // present, so on a first load with an empty list nothing is replayed.
        handleTimedResponseCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaves spending-limit edit mode and hides the keyboard when the fragment stops being
        // visible mid-edit.
        if (mIsKeyboardEnabled) {
            hideKeyboard();
            enableSpendingLimitEditMode(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregister this fragment for event bus' events.
        EventBus.getDefault().unregister(this);

        BaseApplication.get(getActivity()).getTimedAuctionSocketEventBus().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read in onCreate, so a recreated fragment gets back the same
        // auction, id, mode and upcoming flag.
        outState.putParcelable("auction", mAuction);
        outState.putBoolean("isUpcoming", mIsUpcoming);
        outState.putString("key_auction_id", mAuctionId);
        outState.putInt("mode", mMode);
    }

    protected void initGridView() {
        int gridViewColumns;
        // Premium layouts always use two columns, and other layouts take the count from resources.
        if (TenantBuildRules.getInstance().hasPremiumLayout()) {
            gridViewColumns = 2;
        } else {
            gridViewColumns = getResources().getInteger(R.integer.lot_list_number_of_columns);
        }

        LotListRecyclerAdapter adapter = LotListAdapterFactory.createAdapterInstance(getActivity(),
                getChildFragmentManager(), mAuction, 0);
        adapter.setWatchLotItemListener(this);
        adapter.setPlaceBidItemListener(this);

        mSmartPaginationHelper = new SmartPaginationHelper(getActivity(),
                mRecyclerView, gridViewColumns, adapter);

        // Each further page reuses the base URL, and loadMore adds the offset and page size.
        mSmartPaginationHelper.setSmartPaginationListener((pageNumber, limit, pageSize) -> {
            loadMore(pageNumber, limit, mBaseUrl);
        });

        // An activity that implements both callback interfaces gets both calls for the same click.
        mSmartPaginationHelper.setOnItemClickListener((position, item) -> {
            if (mCallbacks != null) {
                mCallbacks.onBidListItemClick(position, item);
            }

            if (mItemClickCallback != null) {
                mItemClickCallback.onBidListItemClick(position, item);
            }
        });

        VerticalFastScroller fastScroller =
                (VerticalFastScroller) getView().findViewById(R.id.fastscroll);
        fastScroller.setRecyclerView(mRecyclerView);

        // Assigned last. loadPage and loadMore skip the network request while this is null.
        mLotController = getLotController();
    }

    /**
     * Builds the URL for one page from a zero-based page number. For example, page 2 with limit 20
     * gives offset 40 and page size 20.
     */
    private void loadMore(int pageNumber, int limit, String baseUrl) {
        AuctionsApiUrlParamBuilder paramBuilder = new AuctionsApiUrlParamBuilder(baseUrl);

        paramBuilder.setOffset(pageNumber * limit);
        paramBuilder.setPageSize(limit);

        // Overwriting mRequestUrl means only this page's response is accepted, and a reply to an
        // earlier page URL no longer matches.
        mRequestUrl  = paramBuilder.build();

        if (mLotController != null) {
            mLotController.getLots(mRequestUrl, true);
        }
    }

    /**
     * Returns null without a registration. Otherwise it returns the auction's lot query, sorted by
     * bid group and then lot number in ascending order, with the tenant fieldsets and a mode
     * filter.
     */
    public String prepareBaseUrl() {
        if (mRegistration == null) {
            return null;
        }

        String url = AuctionsApiURLs.getAuctionLotsUrl(mRegistration.getAuctionId());

        AuctionsApiUrlParamBuilder paramBuilder = new AuctionsApiUrlParamBuilder(url)
                .orderBy(OrderByField.BID_GROUP, OrderValue.ASC)
                .orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC)
                .setFieldset(getFieldsets());

        switch (mMode) {
            case 1:
                paramBuilder.setWonOnly();
                break;
            case 2:
                paramBuilder.setLostOnly();
                break;
            // Mode 3 has no break, so it sets the active status and then also applies setAllLots
            // from the default branch.
            case 3:
                paramBuilder.setStatus(StatusField.ACTIVE);
            default:
                paramBuilder.setAllLots();
                break;
        }

        return paramBuilder.build();
    }

    /**
     * Starts the first page from the base URL. It does nothing when a request URL is already set,
     * so callers such as refresh must clear mRequestUrl first.
     */
    protected void loadPage(String baseUrl) {
        if (mRequestUrl != null || baseUrl == null) {
            return;
        }

        // The spinner appears only when nothing is loaded yet. It is hidden again in the lot
        // response handler.
        if (mSmartPaginationHelper.getAdapter().getCount() == 0) {
            mProgressView.setVisibility(View.VISIBLE);
        }

        mRecyclerView.setVisibility(View.VISIBLE);
        EmptyViewLayout.Helper.hide(mEmptyView);

        mRequestUrl = baseUrl;

        AuctionsApiUrlParamBuilder paramBuilder;
        paramBuilder = new AuctionsApiUrlParamBuilder(mRequestUrl);

        // Tenant fieldsets are added to the URL here as well, and the resulting string becomes the
        // URL that responses must match.
        Fieldset[] sets = TenantBuildRules.getInstance().getLotQueryFieldsets();
        if (sets != null) {
            paramBuilder.setFieldset(Arrays.asList(sets));
        }

        mRequestUrl = paramBuilder.build();

        if (mLotController != null) {
            mLotController.getLots(mRequestUrl, true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bid_list_empty_msg) {
            if (mCallbacks != null) {
                mCallbacks.onUpcomingAuctionsClick();
            }
        } else if (id == R.id.btnDeclinedInfo) {
            showDeclinedRegistrationDialog();
        } else if (id == R.id.btnEdit) {
            enableSpendingLimitEditMode(true);
        } else if (id == R.id.btnSave) {
            // Sends the text exactly as typed, using the auction id from mAuction when it is
            // present. A successful response starts a profile refresh, and the refreshed profile
            // then updates the label and leaves edit mode.
            BidController bidController = getBaseApplication().getBidController();
            String newSpendLimit = mSpendingLimitEditText.getText().toString();
            bidController.updateMaxSpendable(mAuction == null ? mAuctionId : mAuction.getId(), newSpendLimit);

            hideKeyboard();
            // Cleared so that onPause will not try to leave edit mode again after the save.
            mIsKeyboardEnabled = false;
        }
    }

    /**
     * Sets up the buttons by which contact details exist. Phone only gives a dial button, email
     * only gives an email button, and both give dial as positive and email as negative. With
     * neither, only OK is shown.
     */
    protected void showDeclinedRegistrationDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.registration_declined_title)
                .setMessage(getString(R.string.registration_declined_dialog_message, getString(R.string.app_name)))
                .setNeutralButton(R.string.btnOK, null);

        boolean phoneAvailable = TenantBuildRules.getInstance().getContactPhoneNumber() != null;
        boolean emailAvailable = TenantBuildRules.getInstance().getContactEmailAddress() != null;

        if (phoneAvailable || emailAvailable) {
            DialogInterface.OnClickListener phoneNumberListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callContactUsNumber();
                }
            };

            DialogInterface.OnClickListener emailListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendContactUsEmail();
                }
            };

            alertDialog.setPositiveButton(phoneAvailable ? R.string.registration_contact_us : R.string.registration_contact_us_email,
                    phoneAvailable ? phoneNumberListener : emailListener);

            if (phoneAvailable && emailAvailable) {
                alertDialog.setNegativeButton(R.string.registration_contact_us_email, emailListener);
            }
        }

        alertDialog.show();
    }

    protected void callContactUsNumber() {
        // ACTION_DIAL opens the dialer with the tenant number filled in and does not place the
        // call.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + TenantBuildRules.getInstance().getContactPhoneNumber()));
        startActivity(dialIntent);
    }

    protected void sendContactUsEmail() {
        Intent email = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email messages, with the
        // tenant address as recipient.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL,
                new String[]{TenantBuildRules.getInstance().getContactEmailAddress()});

        startActivity(Intent.createChooser(email, getString(R.string.send_email_title)));
    }

    @Override
    public void onGroupClick(GroupEntry group) {
        if (mCallbacks != null) {
            // The callback also receives the adapter's first item, which is assumed to be present
            // when a group is clicked.
            mCallbacks.onGroupClick(group, mSmartPaginationHelper.getAdapter().getItem(0));
        }
    }

    @Override
    public void updateSelectedItem(int position, AuctionLotSummaryEntry item) {
        // The registration is reloaded and the base URL rebuilt, because the selected lot may have
        // changed the user's bids. Only the given row is replaced, and loaded pages are not
        // re-fetched.
        mRegistration = getBaseApplication().getUserController().getAuctionRegistration(mAuction == null ? mAuctionId : mAuction.getId());
        mBaseUrl = prepareBaseUrl();
        mSmartPaginationHelper.getAdapter().setItem(position, item);
    }

    @Override
    public void setSelectedItem(int position) {

    }

    /**
     * Handles lot query results. A response counts only when its URL equals the latest request,
     * which discards replies to superseded pages or refreshes.
     */
    public void onEventMainThread(LotQueryResponseEvent event) {
        if (mRequestUrl != null && mRequestUrl.equals(event.getRequestUrl())) {
            QueryInfo query = event.getQueryInfo();
            Collection<AuctionLotSummaryEntry> lots = event.getLots();

            mSmartPaginationHelper.getAdapter().getItemCount();
            int totalRecordsSize = query.total_num_results;

            mSmartPaginationHelper.setTotalItems(totalRecordsSize);
            // Items are inserted at the page start offset the server reported, and the total lets
            // the helper know whether more pages remain.
            mSmartPaginationHelper.addItems((List<AuctionLotSummaryEntry>) lots, query.page_start_offset);

            mProgressView.setVisibility(View.GONE);

            // The empty message depends on this page's lot count, not on the total.
            mEmptyListMessage.setVisibility(lots.size() == 0 ? View.VISIBLE : View.GONE);

            if (lots.size() == 0) {
                if (mIsUpcoming) {
                    EmptyViewLayout.Helper.displayNoPlacedBids(mEmptyListMessage);
                    // mEmptyView is bound to the same view id as mEmptyListMessage. Its button is
                    // hidden on the mode 3 upcoming-bids page.
                    mEmptyView.setButtonVisible(mMode == 3 ? false : true);
                } else {
                    EmptyViewLayout.Helper.displayNoPastBids(mEmptyListMessage);
                }
            } else {
                if (TenantBuildRules.getInstance().isMyBidsTotalSpentHeaderEnabled()) {
                    mSalesTotalTextView = (TextView) findViewById(R.id.lblSaleTotal);
                    mSalesTotalTextView.setVisibility(View.VISIBLE);
                    // The header shows the number of loaded rows and the bid sum from getBidsSum
                    // over the loaded items as currency, so it covers only the pages loaded so
                    // far.
                    mSalesTotalTextView.setText(String.format("%1$s BIDS - Total spent: %2$s",
                            mSmartPaginationHelper.getAdapter().getCount(),
                            CurrencyUtils.getSimpleCurrencyString(getBidsSum(mSmartPaginationHelper.getAdapter().getItems()))));
                }
            }

        }
    }

    public void onEventMainThread(AuctionResponseEvent event) {
        // Ignores auction responses for other auctions, because the controller may serve several
        // screens.
        if (event.auction == null || !Utils.equals(event.auction.getId(), mAuctionId)) {
            return;
        }
        mAuction = event.auction;
        prepareAuctionInfo();
    }

    public void onEventMainThread(LotQueryErrorEvent event) {
        ClientErrorWrapper.showErrorCrouton(getActivity(), event.getError());
    }

    public void onEventMainThread(AuctionRequestErrorEvent event) {
        // When the auction cannot be fetched, the header with title and time is hidden.
        mAuctionInfoContainer.setVisibility(View.GONE);
    }

    public void onEventMainThread(UpdateMaxSpendableResponseEvent event) {
        // Saving the limit changes the registration, so the profile is reloaded. The refreshed
        // event then updates the label.
        getUserController().refreshUserProfile();
    }

    public void onEventMainThread(UpdateMaxSpendableErrorEvent event) {
    }

    public void onEventMainThread(UserProfileRefreshErrorEvent event) {
    }

    public void onEventMainThread(UserProfileRefreshedEvent event) {
        // The spending-limit views exist only on the upcoming page with the feature enabled.
        // Without them there is nothing to update.
        if (mSpendingLimitTextView == null) {
            return;
        }
        refreshMaxSpendableTextView();
        enableSpendingLimitEditMode(false);
    }

    public void onEventMainThread(TimedAuctionEvent.Bid event) {
        timedBidEventHandler(event.getRtTimedBid());
        // A new bid can change the spending limit shown, so the profile is refreshed as well.
        getUserController().refreshUserProfile();
    }

    public void onEventMainThread(TimedAuctionEvent.Outbid event) {
        RTOutbid outbid = event.getRtOutbid();
        // Outbid messages go through the same row update as bids, which means RTOutbid is usable
        // as an RTTimedBid.
        timedBidEventHandler(outbid);
    }

    /**
     * Finds the loaded row whose id equals the message row id and copies in the sold price,
     * winning bid id, winning bid and status. Only the first match is updated.
     */
    public final void onEventMainThread(TimedAuctionEvent.AuctionLotEnd event) {
        RTAuctionLotEnd auctionLotEnd = event.getRtAuctionLotEnd();
        AuctionLotSummaryEntry auctionLotSummaryEntry = null;
        int i = 0;
        int foundPos = 0;
        for (AuctionLotSummaryEntry listItem : ((LotListRecyclerAdapter) mSmartPaginationHelper.getAdapter()).getItems()) {
            if (Utils.equals(listItem.getId(), auctionLotEnd.getRowId())) {
                auctionLotSummaryEntry = listItem;
                auctionLotSummaryEntry.setSoldPrice(auctionLotEnd.getSoldPrice());
                auctionLotSummaryEntry.setWinning_bid_id(auctionLotEnd.getWinningBidId());
                auctionLotSummaryEntry.setTimedAuctionBid(auctionLotEnd.getWinningBid());
                auctionLotSummaryEntry.setStatus(auctionLotEnd.getStatus());
                foundPos = i;
                break;
            } else {
                i++;
            }
        }

        // foundPos starts at 0, so the null check is what prevents an update of row 0 when no row
        // matched.
        if (auctionLotSummaryEntry != null) {
            updateItem(foundPos, auctionLotSummaryEntry);
        }
    }

    public final void onEventMainThread(TimedAuctionEvent.AuctionEnd event) {
        if (AuctionMessagesUtils.isMessageForAuction(event, mAuction)) {
            // When the whole auction ends, the list is reloaded from the first page rather than
            // patched.
            refresh();
        }
    }

    /**
     * Compares every loaded row with every lot in the message and copies the status and extended
     * end time into each match. Unlike the bid and lot-end handlers, this can update more than one
     * row.
     */
    public final void onEventMainThread(TimedAuctionEvent.AuctionLotGroupExtendedEndTime event) {
        RTAuctionLotGroupExtendedEndTime rtAuction = event.getRtAuctionLotGroupExtendedEndTime();
        int i = 0;

        for (AuctionLotSummaryEntry listItem : ((LotListRecyclerAdapter) mSmartPaginationHelper.getAdapter()).getItems()) {
            for (AuctionLotSummaryEntry lot : rtAuction.getLots()) {
                if (Utils.equals(lot.getId(), listItem.getId())) {
                    listItem.setStatus(lot.getStatus());
                    listItem.setExtendedEndTime(lot.getExtendedEndTimeString());
                    updateItem(i, listItem);
                }
            }
            i++;
        }
    }

    /**
     * Finds the row for the message's lot id and stores the new bid and extended end time on it.
     * If no loaded row matches, nothing happens.
     */
    public final void timedBidEventHandler(RTTimedBid timedBid) {
        AuctionLotSummaryEntry auctionLotSummaryEntry = null;
        int i = 0;
        int foundPos = 0;
        for (AuctionLotSummaryEntry listItem : ((LotListRecyclerAdapter) mSmartPaginationHelper.getAdapter()).getItems()) {
            if (Utils.equals(listItem.getId(), AuctionMessagesUtils.getAuctionLotId(timedBid))) {
                auctionLotSummaryEntry = listItem;
                auctionLotSummaryEntry.setTimedAuctionBid(timedBid.getBid());
                auctionLotSummaryEntry.setExtendedEndTime(timedBid.getAuctionLot().getExtendedEndTimeString());
                foundPos = i;
                break;
            } else {
                i++;
            }
        }

        if (auctionLotSummaryEntry != null) {
            updateItem(foundPos, auctionLotSummaryEntry);
        }
    }

    /**
     * All live updates replace the row at its current position through the adapter.
     */
    public void updateItem(int pos, AuctionLotSummaryEntry auctionLotSummaryEntry) {
        mSmartPaginationHelper.getAdapter().setItem(pos, auctionLotSummaryEntry);
    }

    /**
     * Empties the adapter's list in place and clears the request URL so that loadPage passes its
     * guard and requests the first page again.
     */
    public void refresh() {
        if (mSmartPaginationHelper.getAdapter().getItems() != null) {
            mSmartPaginationHelper.getAdapter().getItems().clear();
        }
        mRequestUrl = null;
        loadPage(mBaseUrl);
    }

    protected void init() {
        mAuctionInfoContainer = findViewById(R.id.auction_bids_auction_info_container);
        // The auction header is hidden when the tenant has no bid-list header, and always on the
        // mode 3 page.
        if (!TenantBuildRules.getInstance().hasBidListAuctionHeader() || mMode == 3) {
            mAuctionInfoContainer.setVisibility(View.GONE);
        }
        mAuctionTitleView = (TextView) findViewById(R.id.auction_bids_auction_title);
        mAuctionTimeView = (TextView) findViewById(R.id.auction_bids_auction_time);
        mEmptyListMessage = (EmptyViewLayout) findViewById(R.id.bid_list_empty_msg);
        mEmptyListMessage.setOnClickListener(this);
        mProgressView = findViewById(R.id.bid_list_progress);

        // init max spendable views
        initMaxSpendableViews();

        mAuctionInfoContainer.setOnClickListener(this);

        // Fills the header at once when the auction came from the bundle. Otherwise the
        // AuctionResponseEvent handler fills it later.
        prepareAuctionInfo();
    }

    /**
     * Returns null when the tenant defines no lot fieldsets.
     */
    protected List<Fieldset> getFieldsets() {
        Fieldset[] sets = TenantBuildRules.getInstance().getLotQueryFieldsets();
        if (sets != null) {
            return Arrays.asList(sets);
        }

        return null;
    }

    protected void initMaxSpendableViews() {
        // Outside the upcoming page, or with the feature off, the block is hidden and the
        // spending-limit fields stay null. Code that touches them must check first.
        if (!mIsUpcoming || !TenantBuildRules.getInstance().isMaxSpendableFeatureEnabled()) {
            findViewById(R.id.view_max_spendable).setVisibility(View.GONE);
            return;
        }

        // init views
        mSpendingLimitEditButton = (Button) findViewById(R.id.btnEdit);
        mSpendingLimitSaveButton = (Button) findViewById(R.id.btnSave);
        mSpendingLimitEditText = (EditText) findViewById(R.id.inputMaxSpendable);
        mSpendingLimitTextView = (TextView) findViewById(R.id.lblMaxSpendable);

        // set listeners
        mSpendingLimitSaveButton.setOnClickListener(this);
        mSpendingLimitEditButton.setOnClickListener(this);

        refreshMaxSpendableTextView();
    }

    /**
     * Swaps between the read-only label with its Edit button and the input with its Save button.
     */
    private void enableSpendingLimitEditMode(boolean enable) {
        mSpendingLimitEditButton.setVisibility(enable ? View.GONE : View.VISIBLE);
        mSpendingLimitSaveButton.setVisibility(enable ? View.VISIBLE : View.GONE);
        mSpendingLimitEditText.setVisibility(enable ? View.VISIBLE : View.GONE);
        mSpendingLimitTextView.setVisibility(enable ? View.GONE : View.VISIBLE);

        if (enable) {
            // show keyboard and set focus
            mSpendingLimitEditText.requestFocus();

            //make cursor visible after click. The cursor should stay at the end
            mSpendingLimitEditText.setSelection(mSpendingLimitEditText.getText().length());
            showKeyboard();
            mIsKeyboardEnabled = true;
        }
    }

    private void refreshMaxSpendableTextView() {
        String auctionId = mAuction == null ? mAuctionId : mAuction.getId();
        RegistrationEntry registrationEntry = getUserController().getAuctionRegistration(auctionId);
        if (registrationEntry != null) {
            String maxSpendable = registrationEntry.getMaxSpendable();
            // A null limit is shown as the unlimited text, and the input is then left empty.
            mSpendingLimitTextView.setText(maxSpendable == null ? getString(R.string.spending_limit_unlimited) : maxSpendable);
            mSpendingLimitEditText.setText(maxSpendable);
        }
    }

    private void loadAuctionInfo() {
        // Reads only the arguments, not saved state, because the id is only needed while mAuction
        // is still missing.
        Bundle bundle = getArguments();
        String auctionId = bundle.getString("key_auction_id");

        getBaseApplication().getAuctionController().getAuction(auctionId);
    }

    protected void prepareAuctionInfo() {
        if (mAuction != null) {
            // The title may contain HTML, so it is rendered rather than shown as raw markup.
            mAuctionTitleView.setText(Html.fromHtml(mAuction.getTitle()));

            Date startDate = mAuction.getStartTime();

            String auctionTime = null;
            if (startDate != null) {
                String startDateString = DateUtils.convertDateToString(startDate);

                // Premium layouts show only the date. Others show date and time through a
                // different string resource.
                if (TenantBuildRules.getInstance().hasPremiumLayout()) {
                    auctionTime = BaseApplication.getAppInstance().getResources()
                            .getString(R.string.auction_time, startDateString);
                } else {
                    String timeString = DateUtils.convertDateToTime(startDate);

                    auctionTime = BaseApplication.getAppInstance().getResources()
                            .getString(R.string.auction_date_time, startDateString, timeString);
                }

                String location = mAuction.getLocationName();
                // A non-empty location is appended after a dash. For example, a location of Hall A
                // gives the date text followed by " - Hall A".
                if (location != null && !TextUtils.isEmpty(location)) {
                    auctionTime = String.format("%1$s - %2$s",
                            auctionTime, location);
                }
                mAuctionTimeView.setText(auctionTime);
            }
        }
    }

    /**
     * Group bids by Either/Or groups.
     *
     * @return list of {@link GroupEntry} items
     */
    private List<GroupEntry> prepareHeaders() {
        List<GroupEntry> headers = new ArrayList<GroupEntry>();

        // Regular bids and live bids are merged and sorted before grouping, so bids of one group
        // end up next to each other.
        ArrayList<BidEntry> bids = new ArrayList<BidEntry>(Arrays.asList(mRegistration.getBids()));
        bids.addAll(Arrays.asList(mRegistration.getLiveBids()));

        Collections.sort(bids, new BidEntry.BidComparator());

        GroupEntry group = null;

        for (BidEntry bid : bids) {
            String groupId = bid.getGroupId();

            // A new header starts whenever there is no current group or its name differs from the
            // bid's group id. For example, sorted ids A, A, B give two headers with lot counts 2
            // and 1, when group names equal their ids.
            if (group == null || group.getName() == null && groupId != null || group.getName() != null && !group.getName().equals(groupId)) {
                if (groupId == null) {
                    group = new GroupEntry("", null, 0);
                } else {
                    // Known either/or groups come from the registration. An unknown id gets a new
                    // entry.
                    group = mRegistration.getEitherOr().getGroup(groupId);
                    if (group == null) {
                        group = new GroupEntry(groupId, null, 0);
                    }
                    // reset lot counter
                    group.setLotCount(0);
                }

                headers.add(group);
            }

            group.setLotCount(group.getLotCount() + 1);
        }

        return headers;
    }

    @Override
    public void onWatchLotItemClick(int position, AuctionLotSummaryEntry item) {
        // Watch and place-bid clicks go only to mCallbacks, not to mItemClickCallback.
        if (mCallbacks != null) {
            mCallbacks.onWatchLotItemClick(position, item);
        }
    }

    @Override
    public void onPlaceBidItemClick(int position, AuctionLotSummaryEntry item) {
        if (mCallbacks != null) {
            mCallbacks.onPlaceBidItemClick(position, item);
        }
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "UserBidListScreen";
    }

    private void handleTimedResponseCache() {
        // Replays cached socket messages only for a timed auction with rows loaded, so each
        // message finds rows it can patch.
        if (mAuction != null && mSmartPaginationHelper.getAdapter().getItems() != null && !mSmartPaginationHelper.getAdapter().getItems().isEmpty() && mAuction.isTimedAuction()) {
            // Messages are replayed in this order: bids, outbids, extended end times, lot ends and
            // then auction end. Final lot results are therefore applied after the bid updates.
            Collection<RTTimedBid> bidList = TimedResponseCache.getInstance().getRTTimedBidList();
            for (RTTimedBid rtTimedBid : bidList) {
                onEventMainThread(new TimedAuctionEvent.Bid(rtTimedBid));
            }

            Collection<RTOutbid> rtOutbidList = TimedResponseCache.getInstance().getRTOutbidList();
            for (RTOutbid rtOutbid : rtOutbidList) {
                onEventMainThread(new TimedAuctionEvent.Outbid(rtOutbid));
            }

            Collection<RTAuctionLotGroupExtendedEndTime> rtExtendedEndTimeList = TimedResponseCache.getInstance().getRTAuctionLotGroupExtendedEndTimeList();
            for (RTAuctionLotGroupExtendedEndTime rtAuctionLotGroupExtendedEndTime : rtExtendedEndTimeList) {
                onEventMainThread(new TimedAuctionEvent.AuctionLotGroupExtendedEndTime(rtAuctionLotGroupExtendedEndTime));
            }

            Collection<RTAuctionLotEnd> rtAuctionLotEndList = TimedResponseCache.getInstance().getRTAuctionLotEndList();
            for (RTAuctionLotEnd rtAuctionLotEnd : rtAuctionLotEndList) {
                onEventMainThread(new TimedAuctionEvent.AuctionLotEnd(rtAuctionLotEnd));
            }

            Collection<RTAuctionEnd> rtAuctionEndList = TimedResponseCache.getInstance().getRTAuctionEndList();
            for (RTAuctionEnd rtAuctionEnd : rtAuctionEndList) {
                // Only the first cached end message for this auction is replayed, and its refresh
                // happens once per fragment instance.
                if (mRtAuctionEnd == null && rtAuctionEnd.getRowId().equals(mAuction == null ? mAuctionId : mAuction.getId())) {
                    onEventMainThread(new TimedAuctionEvent.AuctionEnd(rtAuctionEnd));
                    mRtAuctionEnd = rtAuctionEnd;
                }
            }
        }
    }
}
