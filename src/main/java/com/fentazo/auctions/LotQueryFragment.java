/*
 * Shows a paged list of auction lots fetched from a base URL and keeps the rows current as
 * timed-auction socket messages arrive. Pages are requested through LotController in loadPage.
 * Answers come back as LotQueryResponseEvent or LotQueryErrorEvent on the default EventBus, and
 * the handler matches each one by URL to either the pending page request, a jump-to-lot request or
 * the base URL. The fields requestUrl, nextUrl and mLastError are shared by these paths:
 * requestUrl allows one page request at a time and is cleared whenever a response or error for it
 * is handled. The lifecycle order matters: onCreate reads the arguments, onCreateView binds the
 * views, onActivityCreated builds the adapter and pagination helper, onStart registers both buses,
 * and onResume loads data and replays cached socket messages.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentazo.auctions.adapter.lots.LotListAdapterFactory;
import com.fentazo.auctions.adapter.lots.LotListRecyclerAdapter;
import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.event.LotQueryErrorEvent;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.event.SaveSearchErrorEvent;
import com.fentazo.auctions.event.SaveSearchSuccessEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.event.WatchItemSuccessEvent;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.api.timed.TimedAuctionEvent;
import com.fentazo.auctions.svc.err.ClientEmptyResultsException;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.Fieldset;
import com.fentazo.auctions.svc.node.QueryInfo;
import com.fentazo.auctions.svc.node.RTAuctionEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotGroupExtendedEndTime;
import com.fentazo.auctions.svc.node.RTOutbid;
import com.fentazo.auctions.svc.node.RTTimedBid;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.ui.AuctionLotsActivity;
import com.fentazo.auctions.ui.widget.EmptyResultsInfo;
import com.fentazo.auctions.ui.widget.fastscroller.VerticalFastScroller;
import com.fentazo.auctions.ui.widget.smartrecyclerview.SmartPaginationHelper;
import com.fentazo.auctions.ui.widget.smartrecyclerview.SmartPaginationRecyclerAdapter;
import com.fentazo.auctions.util.AuctionMessagesUtils;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.TimedResponseCache;
import com.fentazo.auctions.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A fragment for displaying lots
 */
public class LotQueryFragment extends BaseFragment implements
        View.OnClickListener, AbsListView.OnScrollListener, LotListRecyclerAdapter.PlaceBidItemListener, LotListRecyclerAdapter.WatchLotItemListener {


    /**
     * Also serves as the prefix for every argument key below, so the keys cannot clash with other
     * fragments' arguments.
     */
    public static final String TAG = "LotQueryFragment";

    private static final int FADE_DURATION = 400;

    /**
     * Display modes, stored in mode. They choose the adapter view type and column count in
     * initGridView and decide how the results header is filled in the response handler.
     */
    public static final int MODE_AUCTION_LOTS = 0;
    public static final int MODE_AUCTION_RESULTS = 1;
    public static final int MODE_AUCTION_SEARCH_LOTS = 2;
    public static final int MODE_AUCTION_SEARCH_PAST_LOTS = 3;
    public static final int MODE_AUCTION_LOT_IMAGE_GRID = 4;
    public static final int MODE_AUCTION_SEARCH_LOTS_IMAGE_GRID = 5;
    public static final int MODE_BIDDING_ROOM = 10;
    public static final int MODE_AUCTION_PAST_LOTS = 11;
    public static final int MODE_AUCTION_RESULTS_PAST = 8;
    public static final int MODE_AUCTION_LOTS_WITH_HEADER = 100;
    public static final int MODE_AUCTION_RESULTS_WITH_HEADER = 200;

    public static final String ARG_MODE = TAG + ".mode";
    public static final String ARG_CATEGORY = TAG + ".category";
    public static final String ARG_ALL_LOST = TAG + ".allLost";
    public static final String ARG_BASE_URL = TAG + ".baseUrl";
    public static final String ARG_SEARCH_TERM = TAG + ".searchTerm";

    /**
     * Set from the registration state in onCreate and passed to LotController.getLots with every
     * page request.
     */
    private boolean useSession;
    /**
     * Holds the last load failure, or a ClientEmptyResultsException when a response was empty or
     * there is no next page. While it is null, hasMoreData reports true.
     */
    private Exception mLastError;
    private RecyclerView gridView;
    private ProgressBar progressBar;
    /**
     * A value of -1 means the mode is not yet known; onCreate then takes it from the saved state
     * or the arguments.
     */
    private int mode = -1;
    private LotListRecyclerAdapter lotListRecyclerAdapter;
    private Callbacks callbacks;
    private PlaceBidCallbacks placebidCallbacks;
    private WatchLotItemCallback watchLotItemCallback;
    private EmptyViewCallback emptyViewCallback;
    private SavedSearchesCallback savedSearchesCallback ;
    /**
     * URL of the next page, taken from the last appended response. It starts equal to baseUrl so
     * that the first load fetches page one.
     */
    private String nextUrl;
    private EmptyResultsInfo emptyResultsInfo;
    /**
     * URL of the page request in flight, or null when idle. loadPage does nothing while it is set,
     * and responses and errors are matched against it.
     */
    private String requestUrl;
    private AuctionSummaryEntry auction;
    private String baseUrl;
    private String category;
    private ViewGroup headerContainer;
    private TextView header;
    private boolean isFiltered = false;
    private String searchTerms;
    private boolean isSavedSearch = false;
    private SavedSearchEntry savedSearchEntry;
    private Button savedSearchActionButton;
    private View savedSearchStatusView;
    private View savedSearchHintView;
    private boolean isNotificationNever;

    /**
     * Single-lot query built by jumpToLot. A response with this URL gives the lot's ordered
     * position, and the list is then scrolled to it.
     */
    private String jumpToLotRequestUrl;
    private SmartPaginationHelper smartPaginationHelper;
    /**
     * Lots in the order they arrived. updateItem keeps positions here aligned with the adapter's
     * rows for the first lotItems.size() entries.
     */
    private List<AuctionLotSummaryEntry> lotItems;
    private boolean isAllLost = false;
    /**
     * Total result count reported by the latest response. loadNextPage uses it to clamp offsets
     * that run past the end.
     */
    private int totalNumberOfItems;
    /**
     * True between onResume and onPause. jumpToLot uses it to decide between sending the
     * single-lot request now and deferring it.
     */
    private boolean isResumed;
    /**
     * Set when jumpToLot runs while the fragment is paused, so that onResume sends the deferred
     * single-lot request.
     */
    private boolean isNeededToScrollToActiveOnResume = false;
    /**
     * First cached auction-end message whose row id matches the current auction. It is cleared
     * after it has been replayed once.
     */
    private RTAuctionEnd mRtAuctionEnd;

    /**
     * Overloads that leave searchTerm null and isAllLost false unless given.
     */
    public static LotQueryFragment createInstance(String baseUrl, int mode) {
        return createInstance(baseUrl, mode, null, false);
    }
    public static LotQueryFragment createInstance(String baseUrl, int mode, String searchTerm) {
        return createInstance(baseUrl, mode, searchTerm, false);
    }

    public static LotQueryFragment createInstance(String baseUrl,
                                                  int mode, boolean isAllLost) {
        return createInstance(baseUrl, mode, null, isAllLost);
    }

    /**
     * All values go into the arguments bundle, so they survive recreation of the fragment.
     * ARG_CATEGORY is not written here, so category stays null unless the arguments carry it from
     * elsewhere.
     */
    public static LotQueryFragment createInstance(String baseUrl, int mode, String searchTerm, boolean isAllLost) {
        final LotQueryFragment self = new LotQueryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BASE_URL, baseUrl);
        args.putInt(ARG_MODE, mode);
        args.putString(ARG_SEARCH_TERM, searchTerm);
        args.putBoolean(ARG_ALL_LOST, isAllLost);
        self.setArguments(args);
        return self;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A saved mode wins over the argument. onSaveInstanceState stores the mode, which setMode
        // may have changed after creation.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt(ARG_MODE, -1);
        }
        if (args != null) {
            if (mode == -1) {
                mode = args.getInt(ARG_MODE, MODE_AUCTION_LOTS);
            }
            // nextUrl starts as baseUrl, so the first loadPage(nextUrl) in onResume requests the
            // base query.
            baseUrl = nextUrl = args.getString(ARG_BASE_URL);
            category = args.getString(ARG_CATEGORY);
            isAllLost = args.getBoolean(ARG_ALL_LOST, false);
            searchTerms = args.getString(ARG_SEARCH_TERM, null);
        }
        useSession = AuthController.getInstance().isRegistered();
        // Created here rather than in onCreateView, so the list exists before any event or setter
        // touches it.
        lotItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_lot_list, container, false);
        gridView = (RecyclerView)root.findViewById(R.id.list);
        progressBar = (ProgressBar)root.findViewById(R.id.progressBar);
        header = (TextView)root.findViewById(R.id.lots_header);
        headerContainer = (ViewGroup)root.findViewById(R.id.headerContainer);

        savedSearchStatusView = root.findViewById(R.id.lblSavedSearchSavedStatus);
        savedSearchActionButton = (Button)root.findViewById(R.id.btnSavedSearchesAction);
        savedSearchHintView = root.findViewById(R.id.headerNotificationHint);
        savedSearchActionButton.setOnClickListener(this);
        // The saved-search button appears only in plain search mode and only when the tenant
        // enables saved searches. isNotificationNever is true when there is no entry or it has no
        // period, and it hides the notification hint once a response arrives.
        if (TenantBuildRules.getInstance().isSavedSearchesEnabled() && mode == MODE_AUCTION_SEARCH_LOTS) {
            savedSearchActionButton.setVisibility(View.VISIBLE);
            isNotificationNever = savedSearchEntry == null || savedSearchEntry.getPeriod() == null;
        }
        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each callback interface is picked up independently. An activity that does not implement
        // one leaves that field null, and the click forwarders check for null before calling.
        if (activity instanceof Callbacks) {
            callbacks = (Callbacks)activity;
        }
        if (activity instanceof PlaceBidCallbacks) {
            placebidCallbacks = (PlaceBidCallbacks)activity;
        }
        if (activity instanceof WatchLotItemCallback) {
            watchLotItemCallback = (WatchLotItemCallback) activity;
        }

        if (activity instanceof EmptyViewCallback) {
            emptyViewCallback = (EmptyViewCallback)activity;
        }
        if (activity instanceof SavedSearchesCallback) {
            savedSearchesCallback = (SavedSearchesCallback)activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callbacks = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The hosting lots activity's mode overrides the saved or argument mode. This must happen
        // before initGridView so the adapter is built for the right view type.
        if (getActivity() instanceof AuctionLotsActivity) {
            mode = ((AuctionLotsActivity) getActivity()).getMode();
        }

        // Builds the adapter and smartPaginationHelper. onResume and most event handlers
        // dereference the helper, so this must run before them.
        initGridView();
        // Re-shows an error or empty state that was recorded before the view was recreated.
        if (mLastError != null) {
            lotListRecyclerAdapter.showError(headerContainer, mode, emptyResultsInfo, baseUrl, this, mLastError);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration runs from onStart to onStop on both the default bus and the application's
        // timed-auction socket bus. Events sent while stopped are not delivered here; the socket
        // messages are replayed from TimedResponseCache in onResume instead.
        EventBus.getDefault().register(this);
        BaseApplication.get(getActivity()).getTimedAuctionSocketEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        BaseApplication.get(getActivity()).getTimedAuctionSocketEventBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume mLastError is null, so this loads nextUrl, which is the base URL.
        // loadPage returns early if a request is already pending.
        if (hasMoreData()) {
            loadPage(nextUrl);
        }
        isResumed = true;
        // Sends a jump-to-lot request that jumpToLot deferred because the fragment was not
        // resumed.
        if (isNeededToScrollToActiveOnResume){
            callJumpToLotRequest();
        }
        // Applies bids, outbids, extensions and endings that were cached while this fragment was
        // not listening.
        handleTimedResponseCache();
        // Rows are redrawn and the adapter is set on the helper again, so any change made while
        // paused is shown.
        smartPaginationHelper.getAdapter().notifyDataSetChanged();
        smartPaginationHelper.setAdapter(lotListRecyclerAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onPlaceBidItemClick(int position, AuctionLotSummaryEntry item) {
        // Forwarded to the activity only if it implements PlaceBidCallbacks; otherwise the click
        // is ignored.
        if (placebidCallbacks != null) {
            placebidCallbacks.onPlaceBidItemClick(position, item);
        }
    }

    @Override
    public void onWatchLotItemClick(int position, AuctionLotSummaryEntry item) {
        if (watchLotItemCallback != null) {
            watchLotItemCallback.onWatchLotItemClick(position, item);
        }
    }

    @Override
    public void onClick(View view) {
        // For the empty view the order is: an activity handler if present; otherwise finish the
        // activity when the empty state is the no-watched-lots message; otherwise reload the list.
        switch (view.getId()) {
            case R.id.emptyViewLayout:
                if (emptyViewCallback != null) {
                    emptyViewCallback.onBrowseLotsClicked();
                } else if (emptyResultsInfo != null
                        && (emptyResultsInfo.getMessageTextResId() == R.string.empty_zero_watched_lots)) {
                    getActivity().finish();
                } else {
                    refresh();
                }
                break;

            case R.id.btnSavedSearchesAction:
                if (savedSearchesCallback != null) {
                    // Once a save has succeeded, isSavedSearch is true and the same button opens
                    // the saved-searches screen instead of saving again.
                    if (isSavedSearch) {
                        savedSearchesCallback.onShowSavedSearchesClicked();
                    }
                    else {
                        // With no entry supplied through setSavedSearchEntry, one is built from
                        // the current search terms with a default period. It is kept, so a repeat
                        // save sends the same entry.
                        if (savedSearchEntry == null) {
                            savedSearchEntry = new SavedSearchEntry(null, searchTerms);
                            savedSearchEntry.setPeriod("P7D");
                        }
                        BaseApplication.getAppInstance().getSearchController().saveSearch(savedSearchEntry);
                    }
                }
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * If last visible position doesn't reach last position of loaded items -
     * don't need load next page.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Prefetches when the last visible row is within three rows of the end. Example: first 10,
        // visible 8, total 20 gives lastItem 18, and 18 + 3 = 21 > 20, so the next page is
        // requested if hasMoreData allows.
        final int lastItem = firstVisibleItem + visibleItemCount;
        if (visibleItemCount > 0 && (lastItem + 3) > totalItemCount && hasMoreData()) {
            loadPage(nextUrl);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the possibly changed mode; onCreate reads it back before it reads the
        // arguments.
        outState.putInt(ARG_MODE, this.mode);
    }

    public boolean isFiltered() {
        return this.isFiltered;
    }

    ///
    /// Event bus
    ///

    public final void onEventMainThread(LotQueryResponseEvent ev) {
        // Each response is routed by its URL: the pending page request, the jump-to-lot request,
        // or a bare base-URL response. Anything else is ignored.
        String reqUrl = ev.getRequestUrl();
        LogUtil.LOGD(TAG, "onResponse reqUrl=%s", reqUrl);
        totalNumberOfItems = ev.getQueryInfo().getTotalResultCount();
        // In the jump case this offset is the requested lot's position among all results.
        int orderedItemPosition = ev.getQueryInfo().page_start_offset;
        if (reqUrl.equals(requestUrl)) {
            //Ordinary pagination response in background

            mLastError = null;
            // Appending also clears requestUrl, so the next page may now be requested.
            appendItemsAndSetNextUrl(ev);

            // The check runs after the append, so the fade-in only plays when the adapter still
            // reports no items.
            if (smartPaginationHelper.getAdapter().getItemCount() == 0) {
                gridView.setAlpha(0);
                gridView.animate().setDuration(FADE_DURATION).alpha(1).start();
            }

            if (getActivity() instanceof AuctionLotsActivity) {
                AuctionLotsActivity activity = (AuctionLotsActivity) getActivity();
                if (activity != null) {
                    activity.updateMenuItems();
                }
            }

            QueryInfo queryInfo = ev.getQueryInfo();

            // An empty page records a ClientEmptyResultsException, which stops hasMoreData unless
            // a distinct nextUrl exists. The empty-state art and text are chosen from the URL
            // parameters; when no rule applies, the info given through setEmptyResultsInfo is
            // kept.
            if (lotItems.isEmpty()) {
                mLastError = new ClientEmptyResultsException();
                if (isFiltered) {
                    // The watched and bid checks are independent. A URL holding both parameters
                    // ends with the bids message, because that check runs second.
                    if(reqUrl.contains("is_watched_lot=always")) {
                        final int drawableId = DefaultBuildRules.getInstance().isBlankBackgroundForEmptyScreenEnabled() ?
                                R.drawable.ico_nodata_star_grey:
                                R.drawable.ico_nodata_star;

                        emptyResultsInfo = new EmptyResultsInfo(R.string.empty_zero_watched_lots, R.string.empty_zero_watched_lots_more, drawableId);
                    }
                    if (reqUrl.contains("bid_status=all")) {
                        final int drawableId = DefaultBuildRules.getInstance().isBlankBackgroundForEmptyScreenEnabled() ?
                                R.drawable.ico_nodata_bids_grey:
                                R.drawable.ico_nodata_bids;
                        emptyResultsInfo = new EmptyResultsInfo(R.string.empty_no_placed_bids, R.string.empty_no_placed_bids_more, drawableId);
                    }
                } else if (reqUrl.contains("q=") && !(searchTerms.isEmpty())) {
                    final int drawableId = TenantBuildRules.getInstance().isBlankBackgroundForEmptyScreenEnabled() ?
                            R.drawable.ico_nodata_search_grey:
                            R.drawable.ico_nodata_search;
                    emptyResultsInfo = new EmptyResultsInfo(R.string.empty_zero_search_results, R.string.empty_zero_search_results_more, drawableId);
                    header.setText(String.format(getResources().getString(R.string.header_lots_search), queryInfo.total_num_results, searchTerms));
                }
                lotListRecyclerAdapter.showError(headerContainer, mode, emptyResultsInfo, baseUrl, this, mLastError);
            } else {
                // The auction of the first lot becomes the current auction.
                // handleTimedResponseCache and the auction-end handler compare socket messages
                // against it.
                auction =  lotItems.get(0).getAuction();
            }

            // getResources and getString need the fragment to be attached, so the header is only
            // updated when it is added.
            if (isAdded()) {
                // Outside search modes and with no category, the header shows only a filtered
                // count. Search and category lists always show it, worded by filter, then
                // category, then search terms.
                if (mode != MODE_AUCTION_SEARCH_LOTS && mode != MODE_AUCTION_SEARCH_PAST_LOTS && mode != MODE_AUCTION_SEARCH_LOTS_IMAGE_GRID
                        && (category == null || category.isEmpty())) {
                    if (isFiltered) {
                        header.setText(String.format(getResources().getString(R.string.header_lots_filter), queryInfo.total_num_results));
                        headerContainer.setVisibility(View.VISIBLE);
                    } else {
                        headerContainer.setVisibility(View.GONE);
                    }
                } else {
                    if (isFiltered) {
                        header.setText(String.format(getResources().getString(R.string.header_lots_search_filter), queryInfo.total_num_results, searchTerms));
                    } else if(category != null && !category.isEmpty()) {
                        header.setText(String.format(getResources().getString(R.string.header_lots_search_category), queryInfo.total_num_results, category));
                    } else {
                        header.setText(String.format(getResources().getString(R.string.header_lots_search), queryInfo.total_num_results, searchTerms));
                    }

                    headerContainer.setVisibility(View.VISIBLE);
                }

                // Saved-search controls are refreshed only when an entry has been supplied or
                // created; otherwise they keep their layout defaults.
                if (savedSearchEntry != null) {
                    savedSearchActionButton.setText(getString(isSavedSearch ? R.string.view_searches : R.string.save_search));
                    savedSearchStatusView.setVisibility(isSavedSearch ? View.VISIBLE : View.GONE);
                    savedSearchHintView.setVisibility(isNotificationNever ? View.GONE : View.VISIBLE);
                }
            }
        } else if (reqUrl.equals(jumpToLotRequestUrl)) {
            // A jump response with no results does nothing.
            if (ev.getQueryInfo().getTotalResultCount() > 0) {
                hideKeyboard();
                // If the target lies beyond the loaded lots, the page size in nextUrl is widened
                // to reach it. Example: position 45 with 30 loaded replaces "n=20" with "n=16".
                // The replacement only takes effect if nextUrl contains exactly "n=20".
                if (orderedItemPosition > lotItems.size()) {
                    String nValue = String.format(Locale.US, "n=%d", orderedItemPosition - lotItems.size() + 1);
                    loadPage(nextUrl.replace("n=20", nValue));
                }
                // The scroll happens right away, even when more lots are still being loaded.
                smoothScrollToActiveLot(orderedItemPosition);
            }
        } else if (baseUrl != null && baseUrl.equals(reqUrl)) {
            // Reached when the URL equals baseUrl but is not the pending request. The lots are
            // appended without the empty-state and header handling above.
            appendItemsAndSetNextUrl(ev);
        }
    }

    /**
     * Feeds both lotItems and the pagination helper. The helper receives the page's start offset,
     * so a page lands at its real position even when pages arrive out of order.
     */
    private void appendItemsAndSetNextUrl(LotQueryResponseEvent ev) {
        QueryInfo queryInfo = ev.getQueryInfo();
        Collection<AuctionLotSummaryEntry> items = ev.getLots();
        lotItems.addAll(items);

        // The total is refreshed on every page so the helper knows how many rows the list may
        // hold.
        smartPaginationHelper.setTotalItems(queryInfo.getTotalResultCount());

        smartPaginationHelper.addItems((List) items, queryInfo.getPageStartOffset());
        progressBar.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        // The next page comes from the server's query info, and requestUrl is cleared so the next
        // load can start.
        nextUrl = queryInfo.getNextPageURL();
        requestUrl = null;
    }

    /**
     * A successful watch replaces the row at the position where it was tapped. This happens only
     * inside the lots activity and only when a position (not -1) was recorded.
     */
    public void onEventMainThread(WatchItemSuccessEvent ev) {
        if (getActivity() instanceof AuctionLotsActivity) {
            if (ev.getOriginalPosition() != -1) {
                lotListRecyclerAdapter.setItem(ev.getOriginalPosition(), ev.getAuctionLotSummaryEntry());
            }
        }
    }

    public void onEventMainThread(LotQueryErrorEvent ev) {
        String reqUrl = ev.getUrl();
        LogUtil.LOGD(TAG, "onError reqUrl=%s", reqUrl);
        // Only an error for the pending page request is handled; errors for other URLs are only
        // logged.
        if (reqUrl == requestUrl) {
            //Error for ordinary pagination in background
            mLastError = (Exception) ev.getError();
            LogUtil.LOGE(TAG, mLastError, "Error loading page");
            progressBar.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            // With no lots loaded, the error itself is shown in the list's error row. With lots
            // present, an empty-results state is passed instead of the real error.
            if (smartPaginationHelper.getAdapter().getCount() == 0) {
                lotListRecyclerAdapter.showError(headerContainer, mode, emptyResultsInfo, baseUrl, this, mLastError);
            } else {
                lotListRecyclerAdapter.showError(headerContainer, mode, emptyResultsInfo, baseUrl, this, new ClientEmptyResultsException());
            }

            // Clearing the pending URL lets a later scroll or refresh retry.
            requestUrl = null;
        }
    }

    /**
     * A bid updates its row, and the user profile is refreshed unless the tenant enables lot item
     * review.
     */
    public void onEventMainThread(TimedAuctionEvent.Bid event) {
        RTTimedBid bid = event.getRtTimedBid();
        timedBidEventHandler(bid);
        if (!TenantBuildRules.getInstance().isLotItemReviewEnabled()) { getUserController().refreshUserProfile(); }
    }

    /**
     * Outbids reuse the bid handler, since the outbid message is passed on as a timed bid.
     */
    public void onEventMainThread(TimedAuctionEvent.Outbid event) {
        RTTimedBid bid = event.getRtOutbid();
        timedBidEventHandler(bid);
    }

    /**
     * Finds the ended lot by id in the adapter's items. The counter gives its position, and the
     * sold price, winning bid and status are copied from the message before the row is redrawn.
     */
    public final void onEventMainThread(final TimedAuctionEvent.AuctionLotEnd evt) {
        LogUtil.LOGD(TAG, "Event: " + evt);
        RTAuctionLotEnd end = evt.getRtAuctionLotEnd();
        AuctionLotSummaryEntry item=null;
        int position = 0;
        Iterator<AuctionLotSummaryEntry> iterator =
                ((LotListRecyclerAdapter) smartPaginationHelper.getAdapter()).getItems().iterator();
        while(iterator.hasNext()) {
            AuctionLotSummaryEntry current = iterator.next();
            if (Utils.equals(current.getId(), end.getRowId())) {
                item = current;
                item.setSoldPrice(end.getSoldPrice());
                item.setWinning_bid_id(end.getWinningBidId());
                item.setTimedAuctionBid(end.getWinningBid());
                item.setStatus(end.getStatus());
                break;
            }
            position++;
        }
        if (item != null) {
            updateItem(position, item);
        }
    }

    /**
     * Returns the adapter's item list itself rather than lotItems, so it includes every page the
     * helper placed.
     */
    public List<AuctionLotSummaryEntry> getLots() {
        return ((LotListRecyclerAdapter) smartPaginationHelper.getAdapter()).getItems();
    }

    /**
     * A matching auction-end message reloads the whole list and empties the cached auction-end
     * list, so handleTimedResponseCache does not replay it again.
     */
    public final void onEventMainThread(final TimedAuctionEvent.AuctionEnd evt) {
        LogUtil.LOGD(TAG, "Event: " + evt);
        if (AuctionMessagesUtils.isMessageForAuction(evt, this.auction)) {
            this.refresh();//refresh data
            TimedResponseCache.getInstance().getRTAuctionEndList().clear();
        }
    }

    /**
     * Every loaded row is compared with every lot in the message. Each match copies status,
     * extended end time, sold price and winning bid and redraws that row; position counts rows of
     * the outer loop.
     */
    public final void onEventMainThread(final TimedAuctionEvent.AuctionLotGroupExtendedEndTime evt) {
        LogUtil.LOGD(TAG, "Event: " + evt);

        LotListRecyclerAdapter adapter = (LotListRecyclerAdapter) smartPaginationHelper.getAdapter();
        int position = 0;
        for (AuctionLotSummaryEntry item : adapter.getItems()) {
            for (AuctionLotSummaryEntry lot : evt.getRtAuctionLotGroupExtendedEndTime().getLots()) {
                if (Utils.equals(lot.getId(), item.getId())) {
                    item.setStatus(lot.getStatus());
                    item.setExtendedEndTime(lot.getExtendedEndTimeString());
                    item.setSoldPrice(lot.getSoldPriceValue());
                    item.setWinning_bid_id(lot.getWinningBidId());
                    item.setTimedAuctionBid(lot.getTimedAuctionBid());
                    item.setStatus(lot.getStatus());
                    updateItem(position, item);
                }
            }
            position++;
        }
    }

    /**
     * After a save the button switches to viewing saved searches and the saved label appears; the
     * activity is told if it implements the callback.
     */
    public void onEventMainThread(SaveSearchSuccessEvent evt) {
        isSavedSearch = true;
        savedSearchActionButton.setText(R.string.view_searches);
        savedSearchStatusView.setVisibility(View.VISIBLE);

        if (savedSearchesCallback != null) {
            savedSearchesCallback.onSearchTermSaved();
        }
    }

    /**
     * On failure only the button is re-enabled, so the user can try the save again.
     */
    public void onEventMainThread(SaveSearchErrorEvent evt) {
        savedSearchActionButton.setEnabled(true);
    }

    /**
     * The row is found by comparing its id with the lot id derived from the message. Only the bid,
     * extended end time and live bid count come from the message; the other setters write back the
     * item's own current values.
     */
    public final void timedBidEventHandler(final RTTimedBid message) {
        AuctionLotSummaryEntry item = null;
        int position = 0;
        LotListRecyclerAdapter adapter = (LotListRecyclerAdapter) smartPaginationHelper.getAdapter();
        Iterator<AuctionLotSummaryEntry> iterator = adapter.getItems().iterator();
        while (iterator.hasNext()) {
            AuctionLotSummaryEntry current = iterator.next();
            if (!Utils.equals(current.getId(), AuctionMessagesUtils.getAuctionLotId(message))) {
                position++;
                continue;
            }
            item = current;
            item.setTimedAuctionBid(message.getBid());
            item.setExtendedEndTime(message.getAuctionLot().getExtendedEndTimeString());
            item.setStatus(item.getStatus());
            item.setSoldPrice(item.getSoldPriceValue());
            item.setWinning_bid_id(item.getWinningBidId());
            item.setStatus(item.getStatus());
            item.setLiveBidTimedCount(message.getAuctionLot().getLiveBidTimedCount());
            break;
        }
        if (item != null) {
            updateItem(position, item);
        }
    }

    /**
     * A refreshed profile changes per-user row state, so any live auction info fragment from the
     * adapter is refreshed and all rows are redrawn.
     */
    public void onEventMainThread(UserProfileRefreshedEvent evt) {
        //If socket auction fragment is alive -> notify it about updated userProfile.
        ClassicAuctionInfoFragment auctionInfoFragment = lotListRecyclerAdapter.getAuctionInfoFragment();
        if (auctionInfoFragment != null) {
            auctionInfoFragment.refresh();
        }
        smartPaginationHelper.getAdapter().notifyDataSetChanged();
    }

    ////
    //// Methods
    ////

    protected void initGridView() {

        // Construct correct adapter; view type numbers are those understood by LotListAdapterFactory
        int viewType = 2;
        // Column count follows the final view type, so it is chosen after the overrides below.
        int columnCount;
        if (mode == MODE_AUCTION_LOT_IMAGE_GRID) {
            viewType = 3;
        } else if (mode == MODE_AUCTION_LOTS_WITH_HEADER || mode == MODE_AUCTION_RESULTS_WITH_HEADER) {
            viewType = 4;
        } else if (mode == MODE_AUCTION_PAST_LOTS ||
                mode == MODE_AUCTION_SEARCH_LOTS || mode == MODE_AUCTION_SEARCH_PAST_LOTS) {
            viewType = 6;
        } else if (mode == MODE_AUCTION_SEARCH_LOTS_IMAGE_GRID) {
            viewType = 7;
        }

        // An all-lost list and the bidding room override the mode-derived type. The bidding room
        // check runs last, so it wins when both apply.
        if (isAllLost)
            viewType = 1;
        if (mode == MODE_BIDDING_ROOM)
            viewType = 5;
        // Image-grid types always use four columns. Otherwise a premium layout uses two, and the
        // rest take the count from resources.
        if (viewType == 3 ||
                viewType == 7) {
            columnCount = 4;
        } else if (TenantBuildRules.getInstance().hasPremiumLayout()) {
            columnCount = 2;
        } else {
            columnCount = this.getResources().getInteger(R.integer.lot_list_number_of_columns);
        }
        // The adapter receives the current auction, which is still null until a response,
        // setAuction or jumpToLot sets it.
        lotListRecyclerAdapter = LotListAdapterFactory.createAdapterInstance(getActivity(), getChildFragmentManager(),
                auction, viewType);
        lotListRecyclerAdapter.setWatchLotItemListener(this);
        lotListRecyclerAdapter.setPlaceBidItemListener(this);

        // The helper asks loadNextPage for windows of rows as the user scrolls and reports item
        // taps, which go to the activity's Callbacks.
        smartPaginationHelper = new SmartPaginationHelper(getActivity(), gridView, columnCount, lotListRecyclerAdapter);
        smartPaginationHelper.setSmartPaginationListener((page, quantity, pageSize) -> loadNextPage(page, quantity, pageSize));
        // set item click listener
        smartPaginationHelper.setOnItemClickListener((position, item) -> callbacks.onLotItemClick(position, item));

        ((VerticalFastScroller)getView().findViewById(R.id.fastscroll)).setRecyclerView(gridView);
    }

    /**
     * The helper supplies a page index, how many rows to fetch and its page size.
     */
    private void loadNextPage(int page, int quantity, int pageSize) {
        // The offset is page × pageSize, clamped to the last full window when it passes the
        // known total. Example: total 100, page size 20, computed 120 gives offset 80. Integer.max
        // needs API 24, hence the manual branch below.
        int offset = (page) * pageSize;

        if (offset > totalNumberOfItems) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                offset = Integer.max(0, totalNumberOfItems - quantity);
            } else {
                offset = (totalNumberOfItems - quantity) < 0 ? 0 : totalNumberOfItems - quantity;
            }
        }

        // The window is always built from baseUrl rather than nextUrl. loadPage drops it if
        // another request is still pending.
        this.loadPage(new AuctionsApiUrlParamBuilder(baseUrl)
                .setOffset(offset)
                .setPageSize(quantity)
                .build());
    }

    /**
     * After an error, loading continues only when the server gave a next page distinct from the
     * base URL.
     */
    protected boolean hasMoreData() {
        // return true initially so that onScroll
        // loads first page
        return mLastError == null || (nextUrl != null && !nextUrl.equals(baseUrl));
    }

    /**
     * Load given page in background
     *
     * @param url url of page for load, if
     *            <code>null</code> - means we reach last page of pagination
     */
    protected void loadPage(String url) {
        // Only one request at a time: while one is pending, later calls are dropped rather than
        // queued.
        if (this.requestUrl != null) {
            return;
        }
        // The spinner is shown only for an empty list; later pages load behind the existing rows.
        if (smartPaginationHelper.getAdapter().getCount() == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        gridView.setVisibility(View.VISIBLE);

        this.requestUrl = url;
        // A null URL marks the end of paging. requestUrl stays null and mLastError is set, so
        // hasMoreData turns false.
        if (this.requestUrl == null) {
            mLastError = new ClientEmptyResultsException();
            return;
        }
        AuctionsApiUrlParamBuilder urlBuilder = new AuctionsApiUrlParamBuilder(this.requestUrl);
        Fieldset[] customFieldsets = TenantBuildRules.getInstance().getLotQueryFieldsets();
        // Tenant fieldsets are added only when the URL has none. requestUrl then holds the rebuilt
        // URL, which is the string responses are matched against.
        if (customFieldsets != null && !this.requestUrl.contains("fieldset")) {
            urlBuilder.setFieldset(Arrays.asList(customFieldsets));
        }
        this.requestUrl = urlBuilder.build();

        LogUtil.LOGD(TAG, "loadPage reqUrl=%s", this.requestUrl);

        LotController lotController = getLotController();

        // With no controller no request is sent, yet requestUrl stays set, so later loads are
        // blocked until something clears it.
        if (lotController != null) {
            lotController.getLots(this.requestUrl, useSession);
        }
    }

    /**
     * Clears the pending URL so the reload cannot be dropped. Before initGridView has run it
     * returns without clearing anything, then empties the adapter and lotItems and requests
     * baseUrl again.
     */
    public void refresh() {
        LogUtil.LOGD(TAG, "Entered refresh()");
        if (requestUrl != null) {
            requestUrl = null;
        }
        if (smartPaginationHelper == null) {
            return;
        }
        SmartPaginationRecyclerAdapter adapter = smartPaginationHelper.getAdapter();
        if (adapter != null) {
            adapter.removeAll();
        }
        lotItems.clear();
        loadPage(baseUrl);
    }

    /**
     * A new query drops any saved-search entry, so the save button creates a fresh one from the
     * new terms.
     */
    public void setBaseUrl(String url, String terms, boolean isFiltered) {
        nextUrl = url;
        baseUrl = url;
        savedSearchEntry = null;
        searchTerms = terms;
        this.isFiltered = isFiltered;
        refresh();
    }

    /**
     * Changes the header wording for later responses without reloading.
     */
    public void setSearchTerms(String terms, boolean isFiltered) {
        searchTerms = terms;
        this.isFiltered = isFiltered;
    }

    public void setSavedSearchEntry(SavedSearchEntry entry, boolean isSavedSearch) {
        this.isSavedSearch = isSavedSearch;
        savedSearchEntry = entry;
    }

    public int getMode(){
        return mode;
    }

    /**
     * The adapter is rebuilt because the view type depends on mode, and the list is then reloaded
     * from baseUrl.
     */
    public void setMode(int mode){
        this.mode = mode;
        this.lotItems.clear();
        initGridView();
        refresh();
    }

    public void setEmptyResultsInfo(EmptyResultsInfo emptyInfo) {
        this.emptyResultsInfo = emptyInfo;
    }

    /**
     * The adapter row is always replaced, but lotItems only within its bounds. Nothing changes
     * while lotItems is empty.
     */
    public void updateItem(int position, AuctionLotSummaryEntry lot) {
        if (lotItems.size() > 0) {
            if (position < lotItems.size()) {
                lotItems.set(position, lot);
            }
            smartPaginationHelper.getAdapter().setItem(position, lot);
        }
    }

    /**
     * Removes the lot from the adapter only; lotItems keeps its entry.
     */
    public void removeItem(int position, AuctionLotSummaryEntry lot) {
        if (lotItems.size() > 0 && position < lotItems.size()) {
            smartPaginationHelper.getAdapter().removeItem(lot);
            smartPaginationHelper.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Clears the pending request and the adapter rows; lotItems and nextUrl are left as they are.
     */
    public void clearAllItems(){
        requestUrl = null;
        smartPaginationHelper.getAdapter().removeAll();
        smartPaginationHelper.getAdapter().notifyDataSetChanged();
    }

    /**
     * Scroll to item at indicated position
     *
     * @param position
     */
    public void smoothScrollToPosition(int position) {
        // Negative positions are clamped to zero; the move is an immediate scroll, not an animated
        // one.
        position = Math.max(0, position);
        smartPaginationHelper.getSmartLayoutManager().scrollToPosition(position);
    }

    public void smoothScrollToActiveLot(int orderedItemPosition) {
        // The lot's offset among the lots; the list's header rows come before it.
        smoothScrollToPosition(orderedItemPosition + lotListRecyclerAdapter.getNumberOfAdditionalItemTypes());
    }

    /**
     * Get first and last visible position for gridview, if given lot with id <code>originalId</code>
     * is in this range - reload its details
     */
    public void reloadItemIfVisible(String originalId) {
        // Both bounds are adapter positions and the loop includes the last one, so every visible
        // row with the given id has its details reloaded.
        int firstVisiblePos = smartPaginationHelper.getSmartLayoutManager().findFirstVisibleItemPosition();
        int lastVisiblePos = smartPaginationHelper.getSmartLayoutManager().findLastVisibleItemPosition();
        /*
         * Iterate and compare {@link AuctionLotSummaryEntry} with saved
         * originalId
         */
        for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
            AuctionLotSummaryEntry item = smartPaginationHelper.getAdapter().getItemAtPosition(i);
            if (item != null && Utils.equals(item.getId(), originalId)) {
                getLotController().loadLotDetails(item.getDetailUrl());
            }
        }
    }

    /**
     * The lot id must parse as an integer; otherwise the exception is swallowed and nothing
     * changes. Two requests follow: a one-row query whose response gives the lot's ordered
     * position, and a page from baseUrl sized by the number itself. Example: "37" asks for 37 rows
     * and scrolls to row 37.
     */
    public void jumpToLot(String lotId, AuctionSummaryEntry entry) {
        try {
            int lotIDInt = Integer.valueOf(lotId);

            this.auction=entry;
            jumpToLotRequestUrl =
                    new AuctionsApiUrlParamBuilder(entry.getLotUrl())
                            .goToLot(lotId)
                            .setPageSize(1)
                            .build();

            // While paused the single-lot request waits for onResume.
            if (isResumed) {
                callJumpToLotRequest();
            } else {
                isNeededToScrollToActiveOnResume = true;
            }
            if (baseUrl!=null) {
                String jumpToLotPageUrl = new AuctionsApiUrlParamBuilder(baseUrl)
                        .goToLot(lotId)
                        .setPageSize(lotIDInt)
                        .build();
                // loadPage skips this page if another request is pending, but the scroll below
                // still runs.
                loadPage(jumpToLotPageUrl);
                gridView.scrollToPosition(Integer.valueOf(lotId));
            }
        } catch (NumberFormatException error){

        }
    }

    public void setAuction(AuctionSummaryEntry entry){
        this.auction = entry;
    }

    /**
     * Always sends the request with a session and clears the deferral flag, so onResume does not
     * send it twice.
     */
    private void callJumpToLotRequest() {
        BaseApplication.getAppInstance().getLotController().getLots(jumpToLotRequestUrl, true);
        isNeededToScrollToActiveOnResume = false;

    }

    /**
     * Replays cached socket messages through the same handlers the bus would call, in order: bids,
     * outbids, extensions, lot ends, then auction end. It runs only for a timed auction with lots
     * loaded, since the handlers match rows by id.
     */
    private synchronized void handleTimedResponseCache() {
        if (auction != null && !lotItems.isEmpty() && auction.isTimedAuction()) {
            for (RTTimedBid bid : TimedResponseCache.getInstance().getRTTimedBidList()) {
                onEventMainThread(new TimedAuctionEvent.Bid(bid));
            }
            for (RTOutbid outbid : TimedResponseCache.getInstance().getRTOutbidList()) {
                onEventMainThread(new TimedAuctionEvent.Outbid(outbid));
            }
            for (RTAuctionLotGroupExtendedEndTime time : TimedResponseCache.getInstance().getRTAuctionLotGroupExtendedEndTimeList()) {
                onEventMainThread(new TimedAuctionEvent.AuctionLotGroupExtendedEndTime(time));
            }
            for (RTAuctionLotEnd end : TimedResponseCache.getInstance().getRTAuctionLotEndList()) {
                onEventMainThread(new TimedAuctionEvent.AuctionLotEnd(end));
            }
            // Only the first cached auction end for the current auction is kept; it is replayed
            // once and then cleared.
            for (RTAuctionEnd end : TimedResponseCache.getInstance().getRTAuctionEndList()) {
                if (end!=null) {
                    if (mRtAuctionEnd==null) {
                        if(end.getRowId().equals(auction.getId())) {
                            mRtAuctionEnd = end;
                        }
                    }
                }
            }
            if(mRtAuctionEnd!=null) {
                onEventMainThread(new TimedAuctionEvent.AuctionEnd(mRtAuctionEnd));
                mRtAuctionEnd = null;
            }
        }
    }

    /**
     * Reads the order_by parameter of the base URL and turns its spaces into plus signs.
     */
    public String getOrderByValue() {
        return Uri.parse(baseUrl).getQueryParameter("order_by").replaceAll(" ", "+");
    }

    /**
     * The jump popup fits only a list ordered by lot number with no search term or category
     * filter, where positions follow lot numbers.
     */
    public boolean shouldShowJumpToLotPopup() {
        Uri uri = Uri.parse(baseUrl);
        Set<String> paramKeySet = uri.getQueryParameterNames();
        return AuctionsApiUrlParamBuilder.getValue(OrderByField.LOT_NUMBER).equals(
                uri.getQueryParameter("order_by"))
                && !paramKeySet.contains("q")
                && !paramKeySet.contains("categories");
    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }

    ///
    /// Callback classes
    ///

    public interface Callbacks {
        /**
         * Called for item taps passed on by the pagination helper.
         */
        public void onLotItemClick(int position, AuctionLotSummaryEntry item);
    }

    /**
     * Lets the host activity handle the bid button on a row.
     */
    public interface PlaceBidCallbacks {
        public void onPlaceBidItemClick(int position, AuctionLotSummaryEntry item);
    }

    public interface WatchLotItemCallback {
        public void onWatchLotItemClick(int position, AuctionLotSummaryEntry item);
    }

    /**
     * Called when the empty view is tapped, before the finish or refresh fallbacks.
     */
    public interface EmptyViewCallback {
        public void onBrowseLotsClicked();
    }

    /**
     * The first method is called when the saved-search button is pressed after a save; the second
     * when a save succeeds.
     */
    public interface SavedSearchesCallback {
        public void onShowSavedSearchesClicked();
        public void onSearchTermSaved();
    }
}
