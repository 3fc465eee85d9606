/*
 * Shows a paged grid of artist summaries loaded from a base URL and fetches further pages as the
 * user scrolls near the end. Requests go to the application's artists controller, and the results
 * come back as EventBus events handled on the main thread. These events append to both the
 * retained item list and ArtistsAdapter, record the next-page URL, and show an empty or error
 * state. onResume decides from the last error and hasMoreData whether to start or retry a load,
 * while mLoading keeps scrolling from starting a second request during a pending one. Unfollowing
 * asks for confirmation, removes the row and sends an unwatch request.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.fentazo.auctions.adapter.ArtistsAdapter;
import com.fentazo.auctions.adapter.EndlessLoaderAdapter;
import com.fentazo.auctions.event.GetArtistsErrorEvent;
import com.fentazo.auctions.event.GetArtistsResponseEvent;
import com.fentazo.auctions.event.WatchArtistFailedEvent;
import com.fentazo.auctions.event.WatchArtistSuccessEvent;
import com.fentazo.auctions.svc.err.ClientEmptyResultsException;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.fentazo.auctions.svc.node.ArtistsResponse;
import com.fentazo.auctions.ui.widget.EmptyViewLayout;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A fragment representing a list of artists.
 */
public class ArtistQueryFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, View.OnClickListener, ArtistsAdapter.onArtistsActionClickListener {
    public static final String TAG = "ArtistQueryFragment";
    public static final String ARG_BASE_URL = TAG + ".baseUrl";


    /**
     * URL of the next page to request. It starts as the base URL, is replaced from each response's
     * query_info, and becomes null when a response has none.
     */
    private String mNextUrl;
    /**
     * Survives activity recreation because the instance is retained, and refills each new adapter
     * in onActivityCreated.
     */
    private ArrayList<ArtistSummaryEntry> mItems;
    private EmptyViewLayout mEmptyView;
    private GridView mGridView;
    private ProgressBar mProgressBar;
    /**
     * Last load failure. A ClientEmptyResultsException here marks an empty result rather than a
     * server error, which onResume treats as retryable.
     */
    private Exception mLastError;
    /**
     * True from loadPage until a response or error event, so onScroll does not issue overlapping
     * page requests.
     */
    private boolean mLoading;

    private ArtistsAdapter mWrappedAdapter;
    /**
     * Only mWrappedAdapter is set on the grid; mAdapter is used for its restartAppending and
     * stopAppending calls and for its count in the error handler.
     */
    private EndlessLoaderAdapter mAdapter;

    private String mBaseUrl;
    private Callbacks mCallbacks;
    private static final int FADE_DURATION = 400;

    public static ArtistQueryFragment createInstance(String url) {

        ArtistQueryFragment fragment = new ArtistQueryFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_BASE_URL, url);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ArtistQueryFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps mItems, mNextUrl and mLastError across activity recreation, so
        // the list can be shown again without reloading.
        setRetainInstance(true);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mBaseUrl = arguments.getString(ARG_BASE_URL);
            // The first request uses the base URL itself.
            mNextUrl = mBaseUrl;
        }
        mItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);

        mGridView = (GridView) view.findViewById(R.id.list);
        mEmptyView = (EmptyViewLayout) view.findViewById(R.id.emptyViewLayout);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mGridView.setSelector(R.drawable.list_selector_holo_light);
        mGridView.setOnScrollListener(this);
        mGridView.setOnItemClickListener(this);

        // set number of columns from the resources
        final boolean isMultiColumn = getResources().getBoolean(R.bool.artist_multi_column);
        final int minimumColumnWidth = getResources().getDimensionPixelOffset(R.dimen.artist_min_width);

        mGridView.setVerticalSpacing(0);
        mGridView.setHorizontalSpacing(0);

        // Several columns are used only when the resource flag is true and the width is positive.
        // AUTO_FIT then fits as many columns of at least that width as possible and stretches
        // them. For example, 1080 px with a 300 px minimum and zero spacing gives 3 columns of 360
        // px.
        if (isMultiColumn && minimumColumnWidth > 0) {
            mGridView.setColumnWidth(minimumColumnWidth);
            mGridView.setNumColumns(GridView.AUTO_FIT);
            mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        } else {
            mGridView.setNumColumns(1);
            mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ArtistQueryFragment.Callbacks) {
            mCallbacks = (ArtistQueryFragment.Callbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mWrappedAdapter = new ArtistsAdapter(getActivity());
        mWrappedAdapter.setListener(this);

        mAdapter = new EndlessLoaderAdapter(getActivity(), mWrappedAdapter);

        // New adapters are built for each activity, so they are refilled from the retained mItems.
        mWrappedAdapter.addItems(mItems);
        mGridView.setAdapter(mWrappedAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // kick off the data loading if we need to ( we also
        // support cases where our load failed so we retry );

        if (mLastError != null) {
            // we could have 0 results...
            if (mLastError instanceof ClientEmptyResultsException) {
                loadPage(mBaseUrl);
            } else {
                showError(mLastError);
            }
        } else if (hasMoreData()) {
            // Falls back to the base URL when no next URL is set, as when the adapter is empty
            // after the last page.
            final String url = mNextUrl != null ? mNextUrl : mBaseUrl;
            loadPage(url);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.emptyViewLayout) {
            if( mCallbacks != null ) {
                mCallbacks.onBrowseLotsSelected();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArtistSummaryEntry entry = (ArtistSummaryEntry) parent.getItemAtPosition(position);
        if( mCallbacks != null )
            mCallbacks.onArtistRecordClick(position, entry);

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Looks 3 items ahead of the last visible one. For example, first 10 plus 8 visible gives
        // 18, plus 3 is 21, which exceeds a total of 20, so the next page loads. The
        // visibleItemCount check skips calls made before any rows are laid out.
        int edge = firstVisibleItem + visibleItemCount;
        if (visibleItemCount > 0) {
            edge += 3;

            // preloading
            if (edge > totalItemCount && hasMoreData() && !mLoading) {
                loadPage(mNextUrl);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // nothing to do here
    }

    @Override
    public void onUnfollowClick(final int position, ArtistSummaryEntry entry) {
        // The row is removed from the adapter at once, before the server replies, and only after
        // Yes is pressed. mItems is updated later by the unwatch-success event.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_artist_unfollow_title)
                .setMessage(getString(R.string.dialog_artist_unfollow, entry.getName()))
                .setPositiveButton(R.string.btnYes, (dialog, which) -> {
            mWrappedAdapter.removeItemAt(position);
            mWrappedAdapter.notifyDataSetChanged();
            unwatchArtist(entry);
        })
                .setNegativeButton(R.string.btnNo, null)
                .show();
    }

    /**
     * Both branches make the empty view clickable, which routes through onClick to
     * onBrowseLotsSelected.
     */
    private void showError(Exception error) {
        // we cleared...no results
        if (error instanceof ClientEmptyResultsException) {
            mEmptyView.setOnClickListener( this );
            EmptyViewLayout.Helper.displayZeroFavArtists( mEmptyView );
        }
        // we really errored
        else {
            mEmptyView.setOnClickListener( this );
            EmptyViewLayout.Helper.displayUnknownError( mEmptyView );
        }
    }

    /**
     * Helper method determines if we have anymore page to load
     *
     * @return true if there is more data to load
     */
    private boolean hasMoreData() {
        // True for the first load (no error and an empty adapter), or when a next URL exists and
        // differs from the base. After a response without query_info, mNextUrl is null, so this is
        // false unless the adapter is empty.
        return (mLastError == null && mWrappedAdapter.getCount() == 0) || (mNextUrl != null && !mNextUrl.equals(mBaseUrl));
    }

    private void loadPage(String url) {
        // An empty grid is replaced by the full-screen progress bar; otherwise the wrapping
        // adapter is told appending has restarted.
        if (mWrappedAdapter.getCount() == 0) {
            mProgressBar.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        } else {
            mAdapter.restartAppending();
        }

        EmptyViewLayout.Helper.hide( mEmptyView );
        // Set before the request so onScroll sees the pending load.
        mLoading = true;
        BaseApplication.getAppInstance().getArtistsController().getArtists(url);
    }

    protected void refresh() {
        // Both lists are cleared so the base page is not appended after stale rows.
        mItems.clear();
        mWrappedAdapter.clear();
        mWrappedAdapter.notifyDataSetChanged();

        loadPage(mBaseUrl);
    }

    protected void unwatchArtist(ArtistSummaryEntry artistSummaryEntry) {
        BaseApplication.getAppInstance().getArtistsController().unwatch(artistSummaryEntry);
    }

    public void onEventMainThread(WatchArtistSuccessEvent event) {
        LogUtil.LOGD(TAG, "(%s) WatchArtistSuccessResponse", event.getWatchUrl());

        // Events for starting to watch are ignored; only unwatch results change the list.
        if (event.isWatching()) {
            return;
        }

        for (int i = 0; i < mItems.size(); i++) {
            // first find out if we have the same entry in our list.
            if (event.getWatchUrl().equals(mItems.get(i).getWatchUrl())) {
                // Only the first entry with a matching watch URL is removed. If that empties the
                // list, the base URL is reloaded, so the server response decides whether the empty
                // state appears.
                mItems.remove(i);
                if (mItems.isEmpty()) {
                    loadPage(mBaseUrl);
                }

                return;
            }
        }
    }

    public void onEventMainThread(WatchArtistFailedEvent event) {
        LogUtil.LOGD(TAG, "(%s) WatchArtistErrorResponse", event.getWatchUrl());
    }

    public void onEventMainThread(GetArtistsResponseEvent event) {
        mLastError = null;
        mLoading = false;
        // on Complete notify the loader we are done
        final int oldCount = mWrappedAdapter.getCount();
        ArtistsResponse resp = event.getArtistsResponse();

        Collection<ArtistSummaryEntry> page = resp.result_page;
        mWrappedAdapter.addItems(page);
        mItems.addAll(page);

        // notify we had changes to our artist list
        mWrappedAdapter.notifyDataSetChanged();

        mAdapter.stopAppending();
        // updates the UI
        mProgressBar.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);
        if (oldCount == 0) {
            mGridView.setAlpha(0f);
            mGridView.animate().setDuration(FADE_DURATION).alpha(1f).start();
        }

        // An empty list after the response is recorded as ClientEmptyResultsException, so the
        // empty view shows and onResume retries later.
        if (mItems.isEmpty()) {
            mLastError = new ClientEmptyResultsException();
            showError(mLastError);
        }

        // do we need to setup the "next" or mark us as the last entry
        if (resp.query_info != null) {
            mNextUrl = resp.query_info.getNextPageURL();
        } else {
            mNextUrl = null;
        }
    }

    public void onEventMainThread(GetArtistsErrorEvent event) {
        // The error is cast to Exception, so a non-Exception error here would throw
        // ClassCastException.
        mLastError = (Exception) event.getError();
        mLoading = false;
        Log.e(TAG, "Server Error", mLastError);

        // updates the UI
        mAdapter.stopAppending();
        mProgressBar.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);
        // With nothing loaded, the full error view replaces the grid; otherwise the loaded rows
        // stay and a short alert reports the failed page.
        if (mAdapter.getCount() == 0) {
            showError(mLastError);
        } else {
            CroutonWrapper.showAlert(getActivity(), "Oops, unable to load next page...");
        }
    }

    @Override
    protected String getAnalyticsScreenName() {
        // Returns null instead of a screen name.
        return null;
    }


    /**
     * A callback interface for activities containing this fragment.
     */
    public interface Callbacks {
        /**
         * Callback for when the empty view has been clicked
         */
        void onBrowseLotsSelected();

        void onArtistRecordClick(int position, ArtistSummaryEntry artistRecord);
    }

}
