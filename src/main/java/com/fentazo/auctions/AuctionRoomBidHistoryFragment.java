/*
 * Keeps a running log of live-sale activity for one lot: bids, asking-price changes, pauses,
 * resumes, warnings, closing, passing and reconnect attempts. Between onStart and onStop the
 * fragment is registered on the application's live-sales event bus. Each onEventMainThread
 * overload turns one event type into adapter entries and then refreshes the list. A lot message
 * resets the log, stores the lot that the price formatting and the percentage check read, and
 * replays that lot's bids. The adapter's items survive recreation through the saved-instance
 * bundle.
 */
package com.fentazo.auctions;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fentazo.auctions.adapter.BidHistoryAdapter;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.RTBid;
import com.fentazo.auctions.svc.node.RTState;
import com.fentazo.auctions.ui.LiveSalesActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.PercentageUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class AuctionRoomBidHistoryFragment extends Fragment {
    private static final String TAG = AuctionRoomBidHistoryFragment.class.getSimpleName();

    private ListView mList;
    private BidHistoryAdapter mAdapter;
    private BigDecimal mAskingPrice;
    /**
     * Null until the first LotMessageEvent arrives; isPercentage, updateWithNewBid and the price
     * formatters all dereference it, so they depend on a lot message having come first.
     */
    private AuctionLotDetailEntry mAuctionLot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made here, before any view exists, so restored history and later events
        // share one instance even when the view is rebuilt.
        mAdapter = new BidHistoryAdapter(getActivity());

        if (savedInstanceState != null) {
            ArrayList<BidHistoryAdapter.HistoryEvent> history = new ArrayList<>();
            // The key must match the one onSaveInstanceState writes; each restored element is cast
            // back to HistoryEvent.
            for (Parcelable parcelable : savedInstanceState.getParcelableArrayList("com.fentazo.auctions.history")) {
                history.add((BidHistoryAdapter.HistoryEvent) parcelable);
            }
            mAdapter.addItems(history);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auction_bid_history, container, false);

        mList = (ListView) view.findViewById(R.id.list);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is attached here, after onCreateView has assigned mList.
        mList.setAdapter(mAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The bus calls the handlers below only while the fragment is registered, so a stopped
        // fragment gets no events.
        BaseApplication.get(getActivity()).getLiveSalesEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        BaseApplication.get(getActivity()).getLiveSalesEventBus().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("com.fentazo.auctions.history", mAdapter.getItems());
        super.onSaveInstanceState(outState);
    }

    public void onEventMainThread(LiveSales.NewBidEvent event) {
        updateWithNewBid(event.getBid());
    }

    public void onEventMainThread(LiveSales.LotResumedEvent event) {
        RTState item = event.getState();

        // Drops the entry the LotPassedEvent handler added under the id lotispassed, so a resumed
        // lot no longer reads as passed.
        mAdapter.removeItem("lotispassed");

        handleLotBiddingStartState(item);

        // Runs after handleLotBiddingStartState, so any starting-price or lot-open entry that call
        // adds is already in the adapter when onAuctionResumed inspects item 0.
        onAuctionResumed();
    }

    public void onEventMainThread(LiveSales.LotPausedEvent event) {
        onAuctionPaused();
    }

    public void onEventMainThread(LiveSales.LotClosedEvent event) {
        LiveSalesActivity liveSalesActivity = (LiveSalesActivity) getActivity();
        boolean hasStatusSubjectTo = Objects.requireNonNull(liveSalesActivity).liveLotHasStatusSubjectTo();
        String messageText;
        // The anonymous-description build rule is checked first, so it takes precedence over the
        // subject-to status; the subject-to case then splits on whether this user holds the
        // highest bid.
        if (DefaultBuildRules.getInstance().isUsingAnonymousUserDescriptionInBiddingRoom()) {
            messageText = getString(R.string.auction_room_history_closed_internetbid);
        } else if (hasStatusSubjectTo) {
            if (Objects.requireNonNull(liveSalesActivity).isUserHighestBidder()) {
                messageText = getString(R.string.auction_room_history_highest_bidder_subject_to);
            } else {
                messageText = getString(R.string.auction_room_history_lot_sold_subject_to);
            }
        } else {
            messageText = getString(R.string.auction_room_history_closed);
        }

        RTState item = event.getState();
        int endingPrice = item.getEndingPrice();
        String priceString = (isPercentage() ?
                PercentageUtils.getPercentageString(endingPrice) :
                CurrencyUtils.getSimpleCurrencyString(
                        new CurrencyValue(String.valueOf(endingPrice), mAuctionLot.getCurrencyCode())));
        // With subject-to status the message is added as is and the price goes in the separate
        // price argument; otherwise the message is a template filled with the price and the high
        // bid's paddle number, and the price argument is null. The anonymous message combined with
        // subject-to status is therefore also added unformatted, with the price beside it.
        mAdapter.addItem(new Date(), hasStatusSubjectTo ? messageText : String.format(messageText, priceString,
                item.getHighBid().getPaddleNumber()), hasStatusSubjectTo ? priceString : null);
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(LiveSales.LotPassedEvent event) {
        // The lotispassed id lets a later LotResumedEvent find and remove this entry.
        mAdapter.addItem(new Date(), "lotispassed",
                BrandingController.transformToHybridText(getString(R.string.auction_room_history_passed)), null);
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(LiveSales.FairWarningEvent event) {
        mAdapter.addItem(new Date(), getString(R.string.auction_room_history_warning), null);
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(LiveSales.LastCallEvent event) {
        mAdapter.addItem(new Date(), getString(R.string.auction_room_history_lastcall), null);
        mAdapter.notifyDataSetChanged();
        mList.smoothScrollToPosition(0);
    }

    public void onEventMainThread(LiveSales.CancelledBidEvent event) {
        Log.d("LiveSales", event.toString());

        // Flags every entry whose id equals the cancelled bid's id and skips entries with a null
        // id, such as asking-price changes. Entries are marked, not removed, so the bid stays in
        // the history.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            BidHistoryAdapter.HistoryEvent entry = mAdapter.getItem(i);

            if (entry.getId() != null && entry.getId().equals(event.getBid().getId())) {
                mAdapter.getItem(i).setCancelled(true);
            }
        }

        // After a cancel, the asking price is set to the cancelled bid's amount, in percentage or
        // currency form depending on the lot, and is logged as an asking-price change.
        mAskingPrice = event.getBid().getAmount(isPercentage());
        showAskingPrice(mAskingPrice);
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(LiveSales.AskingPriceChangedEvent event) {
        mAskingPrice = event.getState().getAskingPrice(isPercentage());

        showAskingPrice(mAskingPrice);
        // showAskingPrice does not notify the adapter, so each caller refreshes after calling it.
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(LiveSales.LotMessageEvent event) {
        LogUtil.LOGI(TAG, "Received lot message");

        // Clears the list returned by getItems in place and then refreshes, so the previous lot's
        // history is gone before this lot's bids are replayed.
        mAdapter.getItems().clear();
        mAdapter.notifyDataSetChanged();

        // Must be stored before the replay, because updateWithNewBid formats amounts with this
        // lot.
        mAuctionLot = event.getLotMessage().getItem();

        RTBid[] bids = event.getLotMessage().getBids();
        for (RTBid bid : bids) {
            updateWithNewBid(bid);
        }

        // Runs last, so the starting-price and lot-open entries follow the replayed bids and are
        // added only if the state is active.
        handleLotBiddingStartState(event.getLotMessage().getState());
    }

    public void onEventMainThread(LiveSales.WonLotEvent event) {
        String message = String.format(getString(R.string.auction_room_history_wonlot));
        mAdapter.addItem(new Date(), BrandingController.transformToHybridText(message),
                mAuctionLot.getLotNumber());
        mAdapter.notifyDataSetChanged();
        mList.smoothScrollToPosition(0);
    }

    public void onEventMainThread(LiveSales.RequestWebSocketConnectionEvent event) {
        mAdapter.addItem(new Date(), BrandingController.transformToHybridText(
                getString(R.string.auction_room_history_tryingtoreconnect)), null);
        mAdapter.notifyDataSetChanged();
    }

    private void onAuctionResumed() {
        // Adds a resumed entry only when item 0 holds exactly the branded paused text that
        // onAuctionPaused writes. This relies on the adapter having at least one item.
        if (mAdapter.getItem(0).getMessage().equals(BrandingController.transformToHybridText(getString(R.string.auction_room_history_paused)))) {
            mAdapter.addItem(new Date(),
                    BrandingController.transformToHybridText(getString(R.string.auction_room_history_resumed)), null);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onAuctionPaused() {
        String itemDescription = BrandingController.transformToHybridText(getString(R.string.auction_room_history_paused));
        mAdapter.addItem(new Date(), itemDescription, null);
        mAdapter.notifyDataSetChanged();
    }

    private void updateWithNewBid(RTBid bid) {
        String bidUid = bid.getUserId();
        CustomerDetailRecord customerDetailRecord = BaseApplication.getAppInstance().getUserController().getUserProfile();
        // With a null profile, userUid stays null, so no bid matches and every bid is shown as
        // another bidder's.
        String userUid = customerDetailRecord == null ? null : customerDetailRecord.getId();

        // The currency amount always uses the non-percentage value. In percentage mode it is
        // wrapped as the percentage string followed by the currency string in parentheses, using
        // the "%s (%s)" pattern.
        String bidAmount = CurrencyUtils.getSimpleCurrencyString(String.valueOf(bid.getAmount(false)), mAuctionLot);

        if (isPercentage()) {
            String bidPercentage = PercentageUtils.getPercentageString(String.valueOf(bid.getAmount(true)));
            bidAmount = String.format("%s (%s)", bidPercentage, bidAmount);
        }

        if (bidUid != null && bidUid.equals(userUid)) {
            // it's your own bid
            LogUtil.LOGD(TAG, "[PERF] WebSocket Latency: %d ms", bid.getLatency());
            // The user's own bids are stamped with local arrival time, while the other branch uses
            // the bid's own timestamp.
            mAdapter.addItem(new Date(), bid.getId(), getString(R.string.auction_room_history_youbid), bidAmount, bid.isActive());
            mAdapter.notifyDataSetChanged();
        } else {
            LogUtil.LOGD(TAG, "Bid Latency %d", bid.getLatency());

            // Floor bids get a fixed label. Other bids get either an anonymous label or one built
            // from the bidder's paddle number, depending on the build rule.
            if (bid.isFloorBid()) {
                mAdapter.addItem(bid.getTimestamp(), bid.getId(), getString(R.string.auction_room_history_floorbid), bidAmount, bid.isActive());
            } else {
                String msgTemplate = DefaultBuildRules.getInstance().isUsingAnonymousUserDescriptionInBiddingRoom()
                        ? getString(R.string.auction_room_history_internetbid)
                        : getString(R.string.auction_room_history_paddlebid, bid.getPaddleNumber());
                mAdapter.addItem(bid.getTimestamp(), bid.getId(), msgTemplate, bidAmount, bid.isActive());
            }

            mAdapter.notifyDataSetChanged();
        }

        mList.smoothScrollToPosition(0);
    }

    private void handleLotBiddingStartState(RTState item) {
        // A null or inactive state adds nothing and skips the refresh.
        if (item == null || !item.isActive()) {
            return;
        }

        showStartingPrice(item);

        // The hasPlaceYourBidsEvent and hasStartingPriceEvent checks limit the lot-open and
        // starting-price entries to one each, even when lot messages and resumes call this method
        // repeatedly.
        if (!mAdapter.hasPlaceYourBidsEvent()) {
            mAdapter.addItem(new Date(), "placeyourbids",
                    BrandingController.transformToHybridText(getString(R.string.auction_room_history_lotopen)),
                    null);
        }

        mAdapter.notifyDataSetChanged();
    }

    private void showStartingPrice(RTState item) {
        // Adds the starting price under the id askingprice with an empty price argument, and
        // leaves the refresh to handleLotBiddingStartState.
        if (!mAdapter.hasStartingPriceEvent()) {
            BigDecimal askingPrice = item.getAskingPrice(isPercentage());
            String priceString = isPercentage() ? PercentageUtils.getPercentageString(askingPrice) :
                    CurrencyUtils.getSimpleCurrencyString(new CurrencyValue(String.valueOf(askingPrice), mAuctionLot.getCurrencyCode()));
            mAdapter.addItem(new Date(), "askingprice",
                    String.format(getString(R.string.auction_room_history_asking_price_starts_at), priceString), "", true);
        }
    }

    private void showAskingPrice(BigDecimal askingPrice) {
        String priceString = isPercentage() ? PercentageUtils.getPercentageString(askingPrice) :
                CurrencyUtils.getSimpleCurrencyString(new CurrencyValue(String.valueOf(askingPrice), mAuctionLot.getCurrencyCode()));
        // Asking-price changes get a null id, so the cancel handler's id match never flags them.
        mAdapter.addItem(new Date(), null,
                String.format(getString(R.string.auction_room_history_asking_price_changed_to), priceString), "",
                true);
    }

    private boolean isPercentage() {
        // Read from the current lot's auction on every call.
        return mAuctionLot.getAuction().isPercentageBidding();
    }
}
