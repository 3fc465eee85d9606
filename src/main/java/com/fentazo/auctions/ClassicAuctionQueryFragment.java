/*
 * Shows a paged list or grid of auction summaries in one of four modes, chosen by a Bundle
 * argument, and each mode has its own endpoint, layout, row adapter and empty-state message.
 * onCreate fixes the mode and base URL, the view callbacks find the list and wrap the mode's row
 * adapter in an EndlessLoaderAdapter, and onResume decides whether to request a page. Requests go
 * through the app's auction controller and answers come back as EventBus events, which are
 * accepted only when their URL matches mNextUrl. Loaded entries are kept in mAuctionEvents on a
 * retained instance, and an auction-end event from the timed socket bus clears everything and
 * reloads the first page.
 */
package com.fentazo.auctions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fentazo.auctions.adapter.BaseAuctionSummaryAdapter;
import com.fentazo.auctions.adapter.CalendarAdapter;
import com.fentazo.auctions.adapter.ClassicAuctionsAdapter;
import com.fentazo.auctions.adapter.EndlessLoaderAdapter;
import com.fentazo.auctions.adapter.PastAuctionsAdapter;
import com.fentazo.auctions.event.GetAuctionsErrorEvent;
import com.fentazo.auctions.event.GetAuctionsResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.timed.TimedAuctionEvent;
import com.fentazo.auctions.svc.err.ClientEmptyResultsException;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.QueryInfo;
import com.fentazo.auctions.svc.node.RTAuctionEnd;
import com.fentazo.auctions.ui.widget.EmptyViewLayout;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CalendarUtils;
import com.fentazo.auctions.util.TimedResponseCache;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;

public class ClassicAuctionQueryFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener,
ClassicAuctionsAdapter.OnClassicAuctionClickListener {
    /**
     * Host contract: onAttach rejects any activity that does not implement it, and clicks this
     * fragment does not handle itself are forwarded here.
     */
    public interface Callbacks {
        void onClassicAuctionItemClick(AuctionSummaryEntry entry);

        void onUpcomingAuctionsClick();

        void onSeePastSalesClick();

        void onLearnAboutUsClick();

        void onViewBidsClick(AuctionSummaryEntry entry);

        void onJoinLiveAuctionClick(AuctionSummaryEntry entry);
    }

    public final static String TAG = ClassicAuctionQueryFragment.class.getSimpleName();
    public final static String ARG_MODE = TAG + ".mode";

    /**
     * The mode selects URL, layout, adapter and messages; MODE_AUCTION_EVENTS and
     * MODE_UPCOMING_AUCTIONS share the upcoming-auctions URL, layout and ClassicAuctionsAdapter,
     * and differ only in analytics name and in what an empty-view click does.
     */
    public static final int MODE_AUCTION_EVENTS = 0;
    public static final int MODE_CALENDAR = 1;
    public static final int MODE_PAST_AUCTION_EVENTS = 2;
    public static final int MODE_UPCOMING_AUCTIONS = 3;

    public static ClassicAuctionQueryFragment createInstance() {
        return createInstance(MODE_AUCTION_EVENTS);
    }

    /**
     * The mode is kept in the arguments so it survives the framework recreating the fragment;
     * onCreate reads it back and falls back to MODE_AUCTION_EVENTS when it is absent.
     */
    public static ClassicAuctionQueryFragment createInstance(int mode) {
        ClassicAuctionQueryFragment frag = new ClassicAuctionQueryFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        frag.setArguments(args);

        return frag;
    }

    /**
     * Any mode value outside the four constants reaches the throw, even though onCreate would
     * treat such a mode like upcoming auctions.
     */
    protected String getAnalyticsScreenName() {
        if (mMode == MODE_UPCOMING_AUCTIONS) {
            return "UpcomingSalesScreen";
        } else if (mMode == MODE_PAST_AUCTION_EVENTS) {
            return "PastSalesScreen";
        } else if (mMode == MODE_CALENDAR) {
            return "CalendarScreen";
        } else if (mMode == MODE_AUCTION_EVENTS) {
            return "MyBidsScreen";
        }
        throw new UnsupportedOperationException(
                "ClassicAuctionQueryFragment needs an analytics name for this unknown mode");
    }

    protected int mMode;

    private String mBaseUrl;
    /**
     * URL of the page to request next, and the key that responses are matched on; it equals
     * mBaseUrl before the first load, becomes the server's next-page URL after each success, and
     * is null when no QueryInfo came back.
     */
    private String mNextUrl;

    /**
     * Every entry received since the last refresh, across all pages; because the instance is
     * retained, onActivityCreated replays it into a new adapter after a configuration change.
     */
    protected Collection<AuctionSummaryEntry> mAuctionEvents;

    protected BaseAuctionSummaryAdapter mWrappedAdapter;

    private EndlessLoaderAdapter mAdapter;

    private AbsListView mAbsListView;

    protected EmptyViewLayout mEmptyView;

    /**
     * The last failure, or a ClientEmptyResultsException when a successful load left no entries;
     * onResume uses it to redisplay the error instead of fetching more.
     */
    private Exception mLastError;
    private boolean mHasError = false;

    protected Callbacks mCallbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps mAuctionEvents, mNextUrl and mLastError across
        // configuration changes, while views and adapters are rebuilt each time.
        setRetainInstance(true);

        Bundle args = getArguments();
        if (args != null) {
            mMode = args.getInt(ARG_MODE, MODE_AUCTION_EVENTS);
        }

        mAuctionEvents = new ArrayList<>();

        if (mMode == MODE_CALENDAR) {
            mBaseUrl = AuctionsApiURLs.getCalendarURL();
            mNextUrl = mBaseUrl;
        } else if (mMode == MODE_PAST_AUCTION_EVENTS) {
            mBaseUrl = AuctionsApiURLs.getPastAuctionsURL();
            mNextUrl = mBaseUrl;
        } else {
            mBaseUrl = AuctionsApiURLs.getUpcomingAuctionsURL();
            mNextUrl = mBaseUrl;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        int id;

        if (mMode == MODE_CALENDAR) {
            id = R.layout.fragment_calendar_list;
        } else if (mMode == MODE_PAST_AUCTION_EVENTS) {
            id = R.layout.fragment_past_item_list;
        } else {
            id = R.layout.fragment_item_list;
        }

        return inflater.inflate(id, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must run before onActivityCreated, which configures this list and sets its adapter.
        mAbsListView = initAbsListView();

        mEmptyView = (EmptyViewLayout) view.findViewById(R.id.emptyViewLayout);

        if (mEmptyView != null) {
            mEmptyView.setOnClickListener(this);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        prepareAbsListView();

        mWrappedAdapter = createWrapperAdapter();
        // Fills the new adapter from mAuctionEvents so that rows loaded before the view was
        // recreated reappear without a request.
        mWrappedAdapter.clear();
        mWrappedAdapter.addItems(mAuctionEvents);
        mWrappedAdapter.notifyDataSetChanged();

        mAdapter = new EndlessLoaderAdapter(getActivity(), mWrappedAdapter);
        // Appending stays off until loadPage calls restartAppending, and both response handlers
        // stop it again.
        mAdapter.stopAppending();

        mAbsListView.setAdapter(mAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof Callbacks)) {
            throw new IllegalArgumentException(
                    "Activity must implement this fragment's callbacks");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        mCallbacks = null;

        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no stored error and more data, it requests mNextUrl, which is the first page on an
        // empty list and the stored next page otherwise. With an error and an empty list, it
        // reloads the first page, and with an error and rows present it only redisplays the error.
        // Example: after page one returns next URL P2, mNextUrl is P2, which differs from
        // mBaseUrl, so resuming requests P2.
        if (mLastError == null && hasMoreData()) {
            loadPage(mNextUrl);
        } else if (mWrappedAdapter.getCount() == 0) {
            loadPage();
        } else if (mLastError != null) {
            showError(mLastError);
        }
        handleTimedResponseCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, so responses and auction-end events that arrive
        // while the fragment is stopped are not delivered here; onResume then decides whether to
        // request again.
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
     * Any auction end, not only one in this list, discards the loaded pages and reloads from the
     * first page.
     */
    public void onEventMainThread(TimedAuctionEvent.AuctionEnd event) {
        refresh();
    }

    public BaseAuctionSummaryAdapter createWrapperAdapter() {
        BaseAuctionSummaryAdapter adapter;

        if (mMode == MODE_CALENDAR) {
            adapter = CalendarAdapter.createInstance(getActivity());
        } else if (mMode == MODE_PAST_AUCTION_EVENTS) {
            adapter = PastAuctionsAdapter.createInstance(getActivity());
        } else {
            adapter = ClassicAuctionsAdapter.createInstance(getActivity());
        }

        // Only the classic adapter exposes row-button callbacks such as add-to-calendar, view lots
        // and view bids, and this fragment handles those.
        if (adapter instanceof ClassicAuctionsAdapter) {
            ((ClassicAuctionsAdapter) adapter).setListener(this);
        }
        return adapter;
    }

    public AbsListView initAbsListView() {
        return (AbsListView) findViewById(R.id.list);
    }

    /**
     * Always true here, so prepareGridView always sets the column count; an override returning
     * false leaves the layout's own column settings in place.
     */
    public boolean handleColumnCount() {
        //We are going to enforce only MODE_PAST_AUCTION_EVENTS
        //will have column count - all others won't
        return true;
    }

    //This method should be overridden in the child classes.
    public boolean isMultiColumn(int mode) {
        // Multiple columns apply only in past-auctions mode and only when the resource flag is
        // set, so every other mode gets a single column unless this is overridden.
        return mode == MODE_PAST_AUCTION_EVENTS &&
                getResources().getBoolean(R.bool.past_auction_multi_column);
    }

    private void prepareGridView(int mode) {
        final int columnWidth;

        GridView grid = (GridView) mAbsListView;
        grid.setVerticalSpacing(0);
        grid.setHorizontalSpacing(0);

        final boolean multi = isMultiColumn(mode);

        if (multi) {
            columnWidth = getResources().getDimensionPixelOffset(R.dimen.past_auction_min_width);
        } else {
            columnWidth = 0;
        }

        if (handleColumnCount()) {
            // With a positive minimum width, AUTO_FIT fits as many columns of at least that width
            // as the grid allows and stretches them to fill; otherwise the grid gets one stretched
            // column. Example: a dimension resolving to 0 px falls back to one column even in
            // multi-column mode.
            if (multi && columnWidth > 0) {
                grid.setColumnWidth(columnWidth);
                grid.setNumColumns(GridView.AUTO_FIT);
                grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            } else {
                grid.setNumColumns(1);
                grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            }
        }
    }

    /**
     * True when nothing is loaded yet, or when a next-page URL exists that differs from the base
     * URL; once a page comes back with no next URL and rows exist, it is false.
     */
    protected boolean hasMoreData() {
        return (mWrappedAdapter.getCount() == 0
                || mNextUrl != null && !mNextUrl.equals(mBaseUrl));
    }

    protected void loadPage() {
        loadPage(mBaseUrl);
    }

    /**
     * The requested URL is recorded first because responses are matched against mNextUrl, and the
     * empty view stays hidden until the answer decides what to show.
     */
    protected void loadPage(String nextUrl) {
        mNextUrl = nextUrl;

        mAdapter.restartAppending();
        //initially remove error layout until response success or error come
        if (mEmptyView != null) {
            EmptyViewLayout.Helper.hide(mEmptyView);
        }
        sendRequest(nextUrl);
    }

    public void sendRequest(String pageUrl) {
        BaseApplication.getAppInstance().getAuctionController().getAuctions(pageUrl);
    }

    public void onEventMainThread(GetAuctionsResponseEvent data) {
        // Drops responses for any other URL, such as pages requested by another instance on the
        // shared bus or a request superseded by refresh.
        if (data.url.equals(mNextUrl)) {
            onResponseSuccess(data.entries, data.queryInfo);
        }
    }

    public void onEventMainThread(GetAuctionsErrorEvent event) {
        if (event.url.equals(mNextUrl)) {
            onResponseError((Exception) event.getError());
        }
    }

    /**
     * Appends rather than replaces, since each response is one page. The empty check runs on the
     * accumulated collection, so an empty later page does not show the empty state when earlier
     * pages had rows.
     */
    public void onResponseSuccess(Collection<AuctionSummaryEntry> entries, QueryInfo info) {
        mLastError = null;

        mWrappedAdapter.addItems(entries);
        refreshAdapter();
        mAdapter.stopAppending();
        mAuctionEvents.addAll(entries);
        if (mAuctionEvents.isEmpty()) {
            mLastError = new ClientEmptyResultsException();
            showError(mLastError);
        }
        // A null query info means there is no next page.
        mNextUrl = info != null ? info.getNextPageURL() : null;
    }



    /**
     * The error is kept in mLastError, so onResume shows it again instead of requesting more until
     * a successful response clears it.
     */
    public void onResponseError(Exception error) {
        mLastError = error;
        Log.e(TAG, "Response error", error);

        mAdapter.stopAppending();
        showError(error);
    }

    /**
     * Clears both the adapter and mAuctionEvents before requesting the base URL, so the first page
     * arrives into an empty list; mLastError is cleared only when that request succeeds.
     */
    public void refresh() {
        mWrappedAdapter.clear();
        refreshAdapter();
        mAuctionEvents.clear();
        loadPage();
    }

    public void refreshAdapter() {
        mWrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is resolved through the list's adapter, which is the EndlessLoaderAdapter
        // wrapper, and the result is cast to an entry.
        AuctionSummaryEntry entry = (AuctionSummaryEntry) parent
                .getItemAtPosition(position);
        if(null != mCallbacks) {
            mCallbacks.onClassicAuctionItemClick(entry);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.emptyViewLayout) {
            // A connectivity error retries the load. Otherwise the empty state offers a next step
            // that depends on the mode: past sales from upcoming or calendar, about-us from past
            // sales, and a reload in MODE_AUCTION_EVENTS.
            if (mEmptyView.getEmptyViewType() == EmptyViewLayout.EmptyViewType.Connectivity) {
                refresh();
            } else {
                if (mMode == ClassicAuctionQueryFragment.MODE_UPCOMING_AUCTIONS) {
                    if (mCallbacks != null) {
                        mCallbacks.onSeePastSalesClick();
                    }
                } else if (mMode == ClassicAuctionQueryFragment.MODE_PAST_AUCTION_EVENTS) {
                    if (mCallbacks != null) {
                        mCallbacks.onLearnAboutUsClick();
                    }
                } else if (mMode == ClassicAuctionQueryFragment.MODE_CALENDAR) {
                    if (mCallbacks != null) {
                        mCallbacks.onSeePastSalesClick();
                    }
                } else {
                    refresh();
                }
            }
        }
    }

    @Override
    public void onAddToCalendarClick(AuctionSummaryEntry entry) {
        // Opens a calendar event built from the entry's start time, duration, title and truncated
        // description, then tracks the click with the entry id.
        if (entry != null) {
            CalendarUtils.launchCalendarEvent(getActivity(), entry.getStartTime(), entry
                            .getDurationInMillis(), entry.getTitle(),
                    entry.getTruncatedDescription());
            AnalyticsUtils.getInstance().trackAddToCalendarClickEvent(entry.getId());
        }
    }

    @Override
    public void onViewLotsClick(AuctionSummaryEntry entry) {
        if (entry != null && mCallbacks != null) {
            mCallbacks.onClassicAuctionItemClick(entry);
            AnalyticsUtils.getInstance().trackBrowseUpcomingSaleEvent(entry.getId());
        }
    }

    @Override
    public void onViewBidsClick(AuctionSummaryEntry entry) {
        if (entry != null && mCallbacks != null) {
            mCallbacks.onViewBidsClick(entry);
        }
    }

    @Override
    public final void onJoinLiveAuctionClick(AuctionSummaryEntry entry) {
        mCallbacks.onJoinLiveAuctionClick(entry);
    }

    protected void showError(Exception error) {
        if (mEmptyView != null) {
            // An empty successful load gets a message for its mode, and any other exception shows
            // the generic error; nothing is shown when the layout has no empty view.
            if (error instanceof ClientEmptyResultsException) {
                if (mMode == MODE_CALENDAR) {
                    EmptyViewLayout.Helper.displayNoCalendarEvents(mEmptyView);
                } else if (mMode == MODE_PAST_AUCTION_EVENTS) {
                    EmptyViewLayout.Helper.displayNoPastAuctions(mEmptyView);
                } else {
                    EmptyViewLayout.Helper.displayZeroAuctions(mEmptyView);
                }
            } else {
                EmptyViewLayout.Helper.displayUnknownError(mEmptyView);
            }
        }
    }

    private void prepareAbsListView() {
        mAbsListView.setSelector(R.drawable.list_selector_holo_light);

        mAbsListView.setOnItemClickListener(this);



        // Only grid layouts get column setup, because prepareGridView casts mAbsListView to
        // GridView.
        if (mAbsListView instanceof GridView) {
            prepareGridView(mMode);
        }
    }

    /**
     * A cached auction end is replayed as an event, which triggers refresh, and the same value is
     * then written back, so the cache still holds it afterwards.
     */
    private void handleTimedResponseCache() {
        RTAuctionEnd end = TimedResponseCache.getInstance().getRTAuctionEnd();
        if (end != null) {
            onEventMainThread(new TimedAuctionEvent.AuctionEnd(end));
            TimedResponseCache.getInstance().setRTAuctionEnd(end);
        }
    }
}
