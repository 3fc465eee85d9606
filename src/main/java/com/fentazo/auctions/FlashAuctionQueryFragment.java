/*
 * Shows a fixed list of sample flash auction items and passes item taps to the host activity.
 * onCreateView keeps the list view, which may be a ListView or a GridView. onViewCreated then sets
 * the selector and click listener, and turns a grid into auto-fit columns when the resource flag
 * is on. onActivityCreated wraps a FlashAuctionsAdapter in an EndlessLoaderAdapter, attaches it,
 * and seeds four MockupItem entries into the inner adapter. The host is stored in onAttach and
 * cleared in onDetach, and clicks reach it only while it is set.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fentazo.auctions.adapter.EndlessLoaderAdapter;
import com.fentazo.auctions.adapter.FlashAuctionsAdapter;
import com.fentazo.auctions.svc.node.MockupItem;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.MenuDrawerActivity;

/**
 * A fragment listing sample flash auction items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link Callbacks}
 * interface.
 */
public class FlashAuctionQueryFragment extends BaseFragment
        implements AdapterView.OnItemClickListener {
    public static final String TAG = "FlashAuctionQueryFragment";

    /**
     * The host activity, set in onAttach and null after onDetach; onItemClick checks it before
     * use.
     */
    private Callbacks mCallbacks;

    /*
     * Stubs
     */

    private AbsListView mListView;

    /*
     * List
     */

    private EndlessLoaderAdapter mAdapter;
    /**
     * Items are added to this inner adapter, while the list shows the outer EndlessLoaderAdapter
     * that wraps it.
     */
    private FlashAuctionsAdapter mWrappedAdapter;

    /*
     * Life cycle
     */

    public FlashAuctionQueryFragment() {
        // empty
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        // Typed as AbsListView so that either a ListView or a GridView from the layout works;
        // onViewCreated relies on this field being set here.
        mListView = (AbsListView) view.findViewById(R.id.list);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView.setSelector(R.drawable.list_selector_holo_light);

        mListView.setOnItemClickListener(this);

        // The grid setup runs only when the resource flag is true and the inflated view really is
        // a GridView; otherwise the view keeps its inflated settings.
        boolean multiColumn = getResources().getBoolean(R.bool.flashauction_multi_column);
        if (multiColumn && mListView instanceof GridView) {
            GridView gridView = (GridView) mListView;
            // With AUTO_FIT and STRETCH_COLUMN_WIDTH the column width acts as a minimum. For
            // example, 1000px of width with 300px columns gives 3 columns, and the leftover width
            // is spread among them.
            int lotMinWidthDimen = getResources().getDimensionPixelSize(R.dimen.lot_min_width);
            gridView.setColumnWidth(lotMinWidthDimen);
            gridView.setNumColumns(GridView.AUTO_FIT);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getMenuDrawerActivity can return null, so the title is set only when the host is a menu
        // drawer activity.
        MenuDrawerActivity mda = getMenuDrawerActivity();
        if (null != mda) {
            mda.setTitle(R.string.menudrawer_flash_auctions);
        }

        mWrappedAdapter = new FlashAuctionsAdapter(getActivity());
        mAdapter = new EndlessLoaderAdapter(getActivity(), mWrappedAdapter);
        mAdapter.stopAppending();
        mListView.setAdapter(mAdapter);

        // Adds four sample offers to the inner adapter, then makes a single notifyDataSetChanged
        // call so the list refreshes once after all of them are in.
        mWrappedAdapter.addOffer(new MockupItem("Chateau Lafite Rothschild 2000", 1));
        mWrappedAdapter.addOffer(new MockupItem("Scrader Cabernet Sauvignon 2008", 2));
        mWrappedAdapter.addOffer(new MockupItem("Chateau Haut Brion 1989", 0));
        mWrappedAdapter.addOffer(new MockupItem("Chateau La Conseillante 1990", 0));
        mWrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callbacks)) {
            // Failing in onAttach makes a host without the callbacks break when the fragment is
            // attached, not later on the first click.
            throw new IllegalArgumentException("Activity must implement this fragment's callbacks");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        // Dropping the reference stops the fragment from holding a detached activity; a click
        // after this does nothing.
        mCallbacks = null;
        super.onDetach();
    }

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface Callbacks {
        /**
         * Callback for when an item has been selected.
         */
        void onFlashAuctionItemClick();
    }

    /**
     * @see android.widget.AdapterView.OnItemClickListener
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position and id are not passed on, so the callback does not tell the host which item
        // was tapped.
        if (mCallbacks != null) {
            mCallbacks.onFlashAuctionItemClick();
        }
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "ITEM QUERY";
    }
}
