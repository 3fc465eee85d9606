/*
 * Abstract base adapter for a paginated RecyclerView of auction lot summaries, holding the item
 * list, a view mode, bid and watch listeners, and the state needed to fill an empty or error row.
 * Lists are replaced or appended through setItems and addItems, each of which redraws every row,
 * while setItem replaces a single in-range entry. The public showError only records the header
 * view, fragment mode, empty-results info, base URL, click listener and exception, then redraws;
 * the protected showError(EmptyViewLayout) later reads that stored state, so the public call must
 * come first. Rows with countdowns get their timers from setupTimer, and each view holder switches
 * between a placeholder row and real content and forwards clicks only for non-placeholder entries.
 */
package com.fentazo.auctions.adapter.lots;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentazo.auctions.ClassicAuctionInfoFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.err.ClientEmptyResultsException;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.widget.EmptyResultsInfo;
import com.fentazo.auctions.ui.widget.EmptyViewLayout;
import com.fentazo.auctions.ui.widget.smartrecyclerview.SmartPaginationRecyclerAdapter;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.LotStatusViewHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base class for lot list recycler adapters
 */
public abstract class LotListRecyclerAdapter extends
        SmartPaginationRecyclerAdapter<LotListRecyclerAdapter.LotViewHolder> {

    /**
     * View modes kept in mMode; showError checks MODE_BIDDING_ROOM and also compares against the
     * literal 3, which equals MODE_IMAGES_WITH_AUCTION_HEADER.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ALL_LOST = 1;
    public static final int MODE_WITH_AUCTION_HEADER = 2;
    public static final int MODE_IMAGES_WITH_AUCTION_HEADER = 3;
    public static final int MODE_LOTS_WITH_SIMPLE_AUCTION_HEADERS = 4;
    public static final int MODE_BIDDING_ROOM = 5;
    public static final int MODE_SEARCH_RESULTS_GRID = 7;
    public static final int MODE_SEARCH_RESULTS = 6;
    public static final int MODE_NORMAL_PAST = 6;

    /**
     * Row view-type codes, with the two empty-state types set apart at 10 and 11 from the content
     * types 0 to 3.
     */
    public static final int ITEM_TYPE_AUCTION_HEADER = 1;
    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_HEADER = 2;
    public static final int ITEM_TYPE_LOT_COUNT = 3;
    public static final int ITEM_TYPE_EMPTY = 10;
    public static final int ITEM_TYPE_EMPTY_FULL = 11;

    /**
     * Being a Set, adding the same type twice still counts once in getNumberOfAdditionalItemTypes.
     */
    protected Set<Integer> additionalItemTypes = new HashSet<>();

    protected AuctionSummaryEntry mAuctionSummaryEntry;
    protected ClassicAuctionInfoFragment mClassicAuctionInfoFragment;
    protected Context mContext;
    protected FragmentManager mFragmentManager;
    protected LotStatusViewHelper mLotsStatusViewHelper;
    protected PlaceBidItemListener mPlaceBidItemListener;
    protected WatchLotItemListener mWatchLotItemListener;
    protected Drawable mUnwatchedIndicator;
    protected Drawable mWatchedIndicator;
    /**
     * Set by the public showError; the protected overload branches on whether it is a
     * ClientEmptyResultsException.
     */
    protected Exception mLotQueryException;
    protected int mMode = MODE_NORMAL;
    private String mBaseUrl;
    private EmptyResultsInfo mEmptyResultsInfo;
    private View mHeaderView;
    private int mLotQueryFragmentMode;
    private View.OnClickListener mEmptyViewClickListener;

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before the first
        // setItems call.
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Set list items and notify adapter
     */
    public void setItems(List<AuctionLotSummaryEntry> items) {
        // Keeps the caller's list object itself, so a later addItems appends into that same list.
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public List<AuctionLotSummaryEntry> getItems() {
        return super.getItems();
    }

    /**
     * Number of item types added as single row without data item
     */
    public int getNumberOfAdditionalItemTypes() {
        return additionalItemTypes.size();
    }

    /**
     * add items and notify data set changed
     */
    public void addItems(List<AuctionLotSummaryEntry> items) {
        // With no list yet, the first page simply becomes the list; passing null here leaves
        // mItems null.
        if (mItems == null) {
            setItems(items);
        } else {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Cancels the timer previously bound to the row, then starts a new one counting down from the
     * entry's remaining time in one-second steps. The caller must keep the returned timer and pass
     * it back on the next bind. For example, 90000 ms left gives roughly one tick per second for
     * 90 seconds before onFinish runs.
     */
    public CountDownTimer setupTimer(final TextView timeLeftTv, CountDownTimer timer,
                                     AuctionLotSummaryEntry data) {
        if (timer != null) {
            timer.cancel();
        }
        CountDownTimer theTimer = new CountDownTimer(data.getTimeLeftInMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Relies on mContext, so setContext must have been called before any timer ticks.
                final String theText = mContext.getString(R.string.auction_time_left,
                        DateUtils.convertDateToTimeLeftString(millisUntilFinished));
                timeLeftTv.setText(theText);
            }

            @Override
            public void onFinish() {
                // setupTimer never restores visibility, so a recycled row's TextView stays hidden
                // unless the binding code shows it again.
                timeLeftTv.setVisibility(View.GONE);
            }
        };
        theTimer.start();

        return theTimer;
    }

    public void cancelTimer(CountDownTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void removeItem(AuctionLotSummaryEntry lotSummary) {
        // Removes by equality and does not notify, so the caller has to refresh the affected rows.
        mItems.remove(lotSummary);
    }

    @Override
    public void setItem(int position, AuctionLotSummaryEntry entry) {
        // An empty list or a position at or past the end is silently ignored; a valid replacement
        // redraws all rows.
        if (mItems != null && mItems.size() > 0 && position < mItems.size()) {
            mItems.set(position, entry);
            notifyDataSetChanged();
        }
    }

    public ClassicAuctionInfoFragment getAuctionInfoFragment() {
        return mClassicAuctionInfoFragment;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Set the Context
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Set view mode of the adapter
     */
    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * Set fragment manager
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * Set auction summary data
     */
    public void setAuctionSummaryEntry(AuctionSummaryEntry entry) {
        mAuctionSummaryEntry = entry;
    }


    /**
     * By default lots start at adapter position 0; subclasses that place rows before the lots can
     * override these two methods to shift positions.
     */
    protected int getOffset() {
        return 0;
    }

    protected int getOffsetPosition(int position) {
        return position;
    }

    public void setPlaceBidItemListener(PlaceBidItemListener listener) {
        mPlaceBidItemListener = listener;
    }

    public void setWatchLotItemListener(WatchLotItemListener listener) {
        mWatchLotItemListener = listener;
    }

    /**
     * Display error
     */
    public void showError(View headerView, int fragmentMode, EmptyResultsInfo emptyResultsInfo,
                          String baseUrl, View.OnClickListener emptyViewClickListener,
                          Exception e) {
        // Records state only; the empty view itself is filled later by showError(EmptyViewLayout).
        mHeaderView = headerView;
        mLotQueryFragmentMode = fragmentMode;
        mEmptyResultsInfo = emptyResultsInfo;
        mBaseUrl = baseUrl;
        mEmptyViewClickListener = emptyViewClickListener;
        mLotQueryException = e;
        notifyDataSetChanged();//will redraw all visible views
    }

    /**
     * Display error
     */
    protected void showError(EmptyViewLayout emptyView) {
        // An empty-results exception gets an empty state matched to the screen; any other
        // exception shows the generic unknown-error view with the stored click listener attached.
        if (mLotQueryException instanceof ClientEmptyResultsException) {
            // The header is hidden in the bidding room and shown in every other mode.
            mHeaderView.setVisibility(mMode == MODE_BIDDING_ROOM ? View.GONE : View.VISIBLE);
            // Fragment mode 2 or adapter mode 3 shows the empty search-results view with clicks
            // disabled.
            if (mLotQueryFragmentMode == 2 || mMode == 3) {
                emptyView.setOnClickListener(null);
                EmptyViewLayout.Helper.displayEmptySearchResults(emptyView);
            } else if (mEmptyResultsInfo != null) {
                emptyView.setInfo(mEmptyResultsInfo);
                emptyView.setVisibility(View.VISIBLE);
                //this handles the special case empty view for zero watched items.
                if (mEmptyResultsInfo.getMessageTextResId()
                        == R.string.empty_zero_watched_lots) {
                    emptyView.setButtonText(R.string.empty_zero_watched_lots_button);
                    emptyView.setOnClickListener(mEmptyViewClickListener);
                }
            } else {
                emptyView.setOnClickListener(null);
                // The base URL substrings are tested in order and the first match wins. For
                // example, a URL containing both "won_only" and "bid_group" gets the won-lots
                // view. A null URL falls back to the generic zero-lots view.
                if (mBaseUrl == null) {
                    EmptyViewLayout.Helper.displayZeroLotItems(emptyView);
                } else if (mBaseUrl.contains("won_only")) {
                    emptyView.setOnClickListener(mEmptyViewClickListener);
                    EmptyViewLayout.Helper.displayZeroWonLotItems(emptyView);
                    //this button has a slightly different title
                    emptyView.setButtonText(
                            R.string.empty_zero_watched_lots_button);
                } else if (mBaseUrl.contains("not_won")) {
                    emptyView.setOnClickListener(mEmptyViewClickListener);
                    EmptyViewLayout.Helper.displayZeroLostLotItems(emptyView);
                    //this button has a slightly different title
                    emptyView.setButtonText(
                            R.string.empty_zero_watched_lots_button);
                } else if (mBaseUrl.contains("bid_group")) {
                    emptyView.setOnClickListener(mEmptyViewClickListener);
                    EmptyViewLayout.Helper.displayNoPlacedBids(emptyView);
                } else {
                    EmptyViewLayout.Helper.displayZeroLotItems(emptyView);
                }
            }
            //show the button unless the zero watched explanation is set; the bidding room hides it
            if (mEmptyResultsInfo != null &&
                    mEmptyResultsInfo.getExplanationTextResId()
                    != R.string.empty_zero_watched_lots) {
                // If mEmptyResultsInfo is null outside the bidding room, the button keeps whatever
                // visibility the helper gave it.
                emptyView.setButtonVisible(true);
            } else {
                if (mMode == MODE_BIDDING_ROOM) {
                    emptyView.setButtonVisible(false);
                }
            }
        } else {
            emptyView.setOnClickListener(mEmptyViewClickListener);
            EmptyViewLayout.Helper.displayUnknownError(emptyView);
        }
    }

    public interface PlaceBidItemListener {

        void onPlaceBidItemClick(int position, AuctionLotSummaryEntry entry);

    }

    public interface WatchLotItemListener {
        void onWatchLotItemClick(int position, AuctionLotSummaryEntry entry);
    }

    public class LotViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewGroup mFakeRowContainer;
        public ViewGroup mContentContainer;
        /**
         * -1 marks a holder that has not been bound yet; onClick ignores clicks until binding code
         * sets a position.
         */
        public int mPosition = -1;

        public LotViewHolder(View v) {
            super(v);

            mFakeRowContainer = (ViewGroup) v.findViewById(R.id.fakeRow);
            mContentContainer = (ViewGroup) v.findViewById(R.id.lotRow);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A click needs a listener, a bound position and a non-empty list; placeholder (fake)
            // entries take the click without forwarding it.
            if (mOnItemClickListener != null && mPosition >= 0 &&
                    mItems.size() > 0) {
                AuctionLotSummaryEntry entry = mItems.get(mPosition);
                if (!entry.isFake()) {
                    mOnItemClickListener.onItemClick(mPosition, entry);
                }
            }
        }

        /**
         * Shows exactly one of the placeholder row and the real content, skipping whichever
         * container the layout lacks, and returns the flag so it can be used directly in a
         * condition.
         */
        public boolean setFake(boolean fake) {
            if (mFakeRowContainer != null) {
                mFakeRowContainer.setVisibility(fake ? View.VISIBLE : View.GONE);
            }
            if (mContentContainer != null) {
                mContentContainer.setVisibility(fake ? View.GONE : View.VISIBLE);
            }
            return fake;
        }

    }

    public class AuctionInfoHeaderViewHolder extends LotViewHolder {

        public FrameLayout mFragmentContainer;


        public AuctionInfoHeaderViewHolder(View v) {
            super(v);

            // findViewById returns null if the layout has no fragmentContainer, leaving this field
            // null.
            mFragmentContainer = (FrameLayout) v.findViewById(R.id.fragmentContainer);
        }

    }

    public class EmptyViewHolder extends LotViewHolder {

        public EmptyViewLayout emptyView;

        public EmptyViewHolder(View v) {
            super(v);

            // Holds the view that the protected showError fills in for empty and error rows.
            emptyView = (EmptyViewLayout) v.findViewById(R.id.emptyViewLayout);
        }
    }
}
