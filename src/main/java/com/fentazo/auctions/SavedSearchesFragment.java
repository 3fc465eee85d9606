/*
 * Lists the user's saved searches and forwards create, edit and delete actions to the host
 * activity. On every resume it hides the content, asks the search controller for the saved
 * searches, and fills the list when a GetSavedSearchSuccessEvent arrives on the main thread. It
 * receives that event only while registered with EventBus, between onStart and onStop. A left
 * swipe removes a row from the adapter and passes the removed entry to the host. Row taps and the
 * new-search button also go through Callbacks, and each of these is dropped when the host does not
 * implement it.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fentazo.auctions.adapter.SavedSearchesAdapter;
import com.fentazo.auctions.event.GetSavedSearchSuccessEvent;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.SwipeItemTouchCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

public class SavedSearchesFragment extends BaseFragment
        implements View.OnClickListener,
        SavedSearchesAdapter.OnItemClickListener {

    public static final String SCREEN_NAME = "SavedSearchesFragment";

    private Button mNewSearchEntryButton;

    /**
     * Stays null when the attaching activity does not implement Callbacks, which is why every
     * forwarding call checks it first.
     */
    private Callbacks mCallbacks;
    /**
     * Created anew in each onCreateView; swipe positions and removals index into this adapter's
     * current list.
     */
    private SavedSearchesAdapter mSavedSearchesAdapter;

    /**
     * Hidden while a load is in flight and shown again when the success event fills the list.
     */
    private ViewGroup mContentView;

    /**
     * Actions the host activity carries out; the fragment only passes it the affected entry.
     */
    public interface Callbacks {
        void onCreateSavedSearch();
        void onDeleteSavedSearch(SavedSearchEntry entry);
        void onEditSavedSearch(SavedSearchEntry entry);
        void onShowSavedSearchEntryResults(SavedSearchEntry saveSearchEntry);

    }

    @Override
    protected String getAnalyticsScreenName() {
        return SCREEN_NAME;
    }

    public static SavedSearchesFragment createInstance() {
        return new SavedSearchesFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = getContext();
        View view = inflater.inflate(R.layout.fragment_saved_searches, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Starting with an empty list lets the RecyclerView lay out before any result exists;
        // setItems replaces it once the event arrives.
        mSavedSearchesAdapter = new SavedSearchesAdapter(Collections.<SavedSearchEntry>emptyList());
        mSavedSearchesAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mSavedSearchesAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,
                layoutManager.getOrientation());
        Drawable dividerDrawable = ContextCompat.getDrawable(context, R.drawable.divider_start_padding);
        dividerItemDecoration.setDrawable(dividerDrawable);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // swiping an entry to the left deletes it
        SwipeItemTouchCallback swipeItemTouchCallback = new SwipeItemTouchCallback(ItemTouchHelper.LEFT) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The callback is built for LEFT only, so this check keeps any other direction
                // from deleting.
                if (direction == ItemTouchHelper.LEFT) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    removeSavedSearchAt(adapterPosition);
                }
            }
        };
        // Orange background and white delete icon drawn behind a row while it is being swiped.
        swipeItemTouchCallback.setColor(ContextCompat.getColor(context, R.color.orange));
        swipeItemTouchCallback.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_delete_white));
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        mContentView = (ViewGroup) view.findViewById(R.id.viewContent);
        mNewSearchEntryButton = (Button) view.findViewById(R.id.btnNewSearchEntry);
        mNewSearchEntryButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps event delivery limited to the time
        // the fragment is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        // Casting only after the instanceof check avoids a ClassCastException for hosts that don't
        // implement Callbacks.
        if (activity instanceof Callbacks) {
            mCallbacks = (Callbacks) activity;
        }

        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume means that returning from a create or edit screen shows the
        // current list.
        getSavedSearches();
    }

    /**
     * The onEventMainThread name makes greenrobot EventBus call this on the UI thread, which the
     * view and adapter updates require; the collection is copied into a new ArrayList before being
     * handed to the adapter.
     */
    public void onEventMainThread(GetSavedSearchSuccessEvent event) {
        mContentView.setVisibility(View.VISIBLE);
        ArrayList<SavedSearchEntry> savedSearchEntryList = new ArrayList<>(event.getResponse().getSavedSearchCollection());
        mSavedSearchesAdapter.setItems(savedSearchEntryList);
    }

    private void getSavedSearches() {
        // The result does not come back from this call; it arrives later through
        // onEventMainThread, which makes the content visible again.
        mContentView.setVisibility(View.GONE);

        BaseApplication.getAppInstance().getSearchController().getSavedSearch();
    }

    private void removeSavedSearchAt(int position) {
        // The row disappears at once. With no host, the entry is only dropped from the list and
        // returns on the next reload in onResume.
        SavedSearchEntry savedSearchEntry = mSavedSearchesAdapter.removeItemAt(position);
        if (mCallbacks != null) {
            mCallbacks.onDeleteSavedSearch(savedSearchEntry);
        }
    }

    // SavedSearchesAdapter.OnItemClickListener

    @Override
    public void onSavedSearchEntryItemClicked(SavedSearchEntry savedSearchEntry) {
        if (mCallbacks != null) {
            mCallbacks.onEditSavedSearch(savedSearchEntry);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the new-search button is registered with this listener in onCreateView.
        switch (view.getId()) {
            case R.id.btnNewSearchEntry:
                if (mCallbacks != null) {
                    mCallbacks.onCreateSavedSearch();
                }
                break;
        }
    }
}
