/*
 * Bid panel for an auction lot that inflates one of two data-bound layouts, depending on the
 * tenant's premium-layout rule, and forwards button clicks to a Callbacks listener. It switches
 * between a default "place bid" state and a summary of a saved absentee bid; Mode decides which
 * bid buttons show. getInfoFromBids must run before showBidEntry or getBidEntry, since it fills
 * the cached mBidEntry they read. setBid stores the currency value that handleAuctionType later
 * puts in the outbid message, so it should run first for that message to appear.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;
import com.fentazo.auctions.databinding.ViewItemPlacebidBinding;
import com.fentazo.auctions.databinding.ViewItemPlacebidPremiumBinding;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.PercentageUtils;
import com.fentazo.auctions.util.TenantBuildRules;

public class AbsenteeBidView extends RelativeLayout implements View.OnClickListener {

    /**
     * While null, clicks are ignored; setListener(null) also dims the bid buttons.
     */
    private Callbacks mCallbacks;

    private Button mPlaceBidButton;
    private Button mPlaceProxyBidButton;
    private Button mAddToGroupButton;
    private Button mEditButton;
    private Button mPremiumEditButton;
    private TextView mGroupTypeTextView;
    private TextView mYourBidTextView;
    private TextView mBidTextView;
    private RelativeLayout mAbsenteeLayout;
    private RelativeLayout mGroupBiddingLayout;
    /**
     * Set only by setBid for currency bids; handleAuctionType skips the outbid message while it is
     * null.
     */
    private CurrencyValue mCurrentBidValue;
    private Mode mMode = Mode.ABSENTEE_BID;
    /**
     * Cached by getInfoFromBids and read by showBidEntry and getBidEntry.
     */
    private BidEntry mBidEntry;

    public AbsenteeBidView(Context context) {
        this(context, null);
    }

    public AbsenteeBidView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsenteeBidView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflation attaches to this view; both layouts must define every id looked up below, because
     * each result is used without a null check.
     */
    public void initViews(Context context) {
        View view;
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (TenantBuildRules.getInstance().hasPremiumLayout()) {
            ViewItemPlacebidPremiumBinding binding = DataBindingUtil.inflate(li, R.layout.view_item_placebid_premium, this, true);
            binding.setColorManager(colorManager);
            view = binding.getRoot();
        } else {
            ViewItemPlacebidBinding binding = DataBindingUtil.inflate(li, R.layout.view_item_placebid, this, true);
            binding.setColorManager(colorManager);
            view = binding.getRoot();
        }
        mPlaceBidButton = view.findViewById(R.id.view_item_placebid_button);
        mPlaceBidButton.setOnClickListener(this);

        mPlaceProxyBidButton = view.findViewById(R.id.view_item_placebid_proxybutton);
        mPlaceProxyBidButton.setOnClickListener(this);

        mAddToGroupButton = view.findViewById(R.id.view_item_placebid_addtogroup_button);
        mAddToGroupButton.setOnClickListener(this);

        mEditButton = view.findViewById(R.id.view_item_placebid_edit_button);
        mEditButton.setOnClickListener(this);

        mBidTextView = view.findViewById(R.id.view_item_placebid_bid_textview);
        mGroupTypeTextView = view.findViewById(R.id.view_item_placebid_grouptype_textview);
        mAbsenteeLayout = view.findViewById(R.id.view_item_placebid_absentee_layout);
        mGroupBiddingLayout = view.findViewById(R.id.view_item_placebid_group_layout);
        mYourBidTextView = view.findViewById(R.id.view_item_placebid_youbid_textview);
        mPremiumEditButton = view.findViewById(R.id.view_item_editbid_button);
        mPremiumEditButton.setOnClickListener(this);

        // set default state
        displayPlaceBid();
    }

    @Override
    public void onClick(View view) {
        if (mCallbacks == null) {
            return;
        }
        // The premium edit button and the standard edit button share one callback, which receives
        // whether the view is in proxy mode.
        switch (view.getId()) {
            case R.id.view_item_placebid_button:
                mCallbacks.onPlaceBidButtonClick();
                break;
            case R.id.view_item_placebid_proxybutton:
                mCallbacks.onProxyBidButtonClick();
                break;
            case R.id.view_item_editbid_button:
            case R.id.view_item_placebid_edit_button:
                mCallbacks.onEditButtonClick(mMode == Mode.PROXY_BID);
                break;
            case R.id.view_item_placebid_addtogroup_button:
                mCallbacks.onAddToGroupButtonClick();
                break;
        }
    }

    /**
     * Reapplies the mode's button visibility, then hides the saved-bid summary.
     */
    public void displayPlaceBid() {
        handleMode();
        mAbsenteeLayout.setVisibility(View.GONE);
    }

    public void displayAbsenteeBid() {
        // The standard layout shows the summary and hides both bid buttons; premium mode hides
        // them and shows the premium edit button, leaving the summary's visibility unchanged.
        if (mMode != Mode.PREMIUM_ABSENTEE_BID) {
            mAbsenteeLayout.setVisibility(View.VISIBLE);
            mPlaceBidButton.setVisibility(View.GONE);
            mPlaceProxyBidButton.setVisibility(View.GONE);
        } else {
            mPlaceBidButton.setVisibility(View.GONE);
            mPlaceProxyBidButton.setVisibility(View.GONE);
            mPremiumEditButton.setVisibility(View.VISIBLE);
        }
    }

    public void setBid(AuctionLotSummaryEntry entry, BidEntry bidEntry) {
        String entryString;

        // The auction decides whether the maximum bid is read and shown as a percentage or as an
        // amount in the lot's currency.
        boolean percentageBid = entry.getAuction().isPercentageBidding();

        String bidAmount = bidEntry.getMaxBid(percentageBid);

        // An empty maximum bid returns early, leaving the bid text and mCurrentBidValue as they
        // were.
        if (TextUtils.isEmpty(bidAmount)) {
            return;
        }

        if (percentageBid) {
            entryString = PercentageUtils.getPercentageString(bidAmount);
        } else {
            mCurrentBidValue = new CurrencyValue(bidAmount, entry.getCurrencyCode());
            entryString = CurrencyUtils.getSimpleCurrencyString(mCurrentBidValue);
        }

        // set bid info
        mBidTextView.setText(entryString);
    }

    public void setGroup(String groupId) {
        // A null group id means a single bid; otherwise the id is formatted into the label and the
        // button offers to view the group.
        if (groupId == null) {
            mGroupTypeTextView.setText(R.string.details_absentee_bid_single);
            mAddToGroupButton.setText(R.string.details_absentee_bid_add_to_group);
        } else {
            mGroupTypeTextView.setText(getContext().getString(R.string.details_absentee_bid_group, groupId));
            mAddToGroupButton.setText(R.string.details_absentee_bid_view_group);
        }
    }

    public void setListener(Callbacks callbacks) {
        mCallbacks = callbacks;
        // With no listener the place and proxy buttons are disabled and drawn at 40% opacity.
        if (mCallbacks == null) {
            mPlaceBidButton.setEnabled(false);
            mPlaceBidButton.setAlpha(0.4f);
            mPlaceProxyBidButton.setEnabled(false);
            mPlaceProxyBidButton.setAlpha(0.4f);
        }
    }

    public BidEntry getInfoFromBids(AuctionLotSummaryEntry entry) {
        // Looks up the user's bid for this lot through the user controller and caches it.
        mBidEntry = BaseApplication.getAppInstance().getUserController().getBidEntryFromRegistrationEntries(entry);
        return mBidEntry;
    }

    public void showBidEntry(AuctionLotSummaryEntry entry) {
        // Order matters: the bid text and group label are filled before the summary is made
        // visible.
        if (mBidEntry == null) {
            // show default view
            AbsenteeBidView.this.displayPlaceBid();
        } else {
            // show saved bid data
            AbsenteeBidView.this.setBid(entry, mBidEntry);
            AbsenteeBidView.this.setGroup(mBidEntry.getGroupId());
            AbsenteeBidView.this.displayAbsenteeBid();
        }
    }

    public void handleAuctionType(AuctionLotSummaryEntry entry) {
        /* update field labels and views based on the displayed auction_lot */
        if (mYourBidTextView == null || entry == null) {
            return;
        }

        // Proxy mode sets its own label and drawable and returns before the themed background is
        // applied.
        if (mMode == Mode.PROXY_BID) {
            mYourBidTextView.setText(R.string.absentee_bidview_proxybid);
            mPlaceBidButton.setText(getResources().getString(R.string.view_item_placebid_proxy));
            mPlaceBidButton.setBackgroundResource(R.drawable.btn_placebid_proxy);
            return;
        } else {
            if (entry.isTimedAuction()) {
                // For a timed lot the user has been outbid on, with a known amount, the amount
                // goes into a two-line message and the separate amount text is hidden; otherwise
                // the amount text is shown again.
                if (entry.isUserOutbid() && mCurrentBidValue != null) {
                    String yourMaxBidMessage = String.format(getContext().getString(R.string.absentee_bidview_yourmaxbid_outbid), CurrencyUtils.getSimpleCurrencyString(mCurrentBidValue));
                    mYourBidTextView.setText(yourMaxBidMessage);
                    mYourBidTextView.setMaxLines(2);
                    mBidTextView.setVisibility(View.GONE);
                } else {
                    mBidTextView.setVisibility(View.VISIBLE);
                    mYourBidTextView.setText(R.string.absentee_bidview_yourmaxbid);
                }
                mPlaceBidButton.setText(getResources().getString(R.string.view_item_placebid));
                mPlaceBidButton.setBackgroundResource(TenantBuildRules.getInstance().hasPremiumLayout() ? R.drawable.btn_placebid_premium : R.drawable.btn_placebid);
            } else {
                mYourBidTextView.setText(R.string.absentee_bidview_youbid);
                mPlaceBidButton.setText(getResources().getString(R.string.view_item_placebid_live));
                mPlaceBidButton.setBackgroundResource(TenantBuildRules.getInstance().hasPremiumLayout() ? R.drawable.btn_placebid_premium : R.drawable.btn_placebid);
            }
        }
        // The themed background is applied after the drawable, only for the two non-proxy cases.
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        ColorBindingAdapter.setThemedBackground(mPlaceBidButton, colorManager, null);
    }

    public BidEntry getBidEntry() {
        return mBidEntry;
    }

    public void hideGroupBidding() {
        mGroupBiddingLayout.setVisibility(View.GONE);
    }

    public enum Mode {
        ABSENTEE_BID, PROXY_BID, PREMIUM_ABSENTEE_BID
    }

    /**
     * Changing the mode updates button visibility immediately.
     */
    public void setMode(Mode mode) {
        mMode = mode;
        handleMode();
    }

    public Mode getMode() {
        return mMode;
    }

    private void handleMode() {
        switch (mMode) {
            // Proxy mode swaps the place-bid button for the proxy button and leaves the premium
            // edit button as it is; both absentee modes show the place-bid button and hide the
            // other two.
            case PROXY_BID:
                mPlaceBidButton.setVisibility(View.GONE);
                mPlaceProxyBidButton.setVisibility(View.VISIBLE);
                break;
            case PREMIUM_ABSENTEE_BID:
            case ABSENTEE_BID:
                mPlaceBidButton.setVisibility(View.VISIBLE);
                mPremiumEditButton.setVisibility(View.GONE);
                mPlaceProxyBidButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Implemented by the host screen; click methods run only while it is set with setListener.
     */
    public interface Callbacks {
        void onPlaceBidButtonClick();
        void onProxyBidButtonClick();
        void onSubmitBidButtonClick(BidEntry bidEntry);
        void onEditButtonClick(boolean proxyBid);
        void onAddToGroupButtonClick();
    }

}
