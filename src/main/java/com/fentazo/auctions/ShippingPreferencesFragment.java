/*
 * Classic auction list whose adapter is a ShippingPreferencesAdapter; paging, the mode argument
 * and the wrapped adapter come from ClassicAuctionQueryFragment.
 */
package com.fentazo.auctions;

import android.os.Bundle;

import com.fentazo.auctions.adapter.BaseAuctionSummaryAdapter;
import com.fentazo.auctions.adapter.ClassicAuctionsAdapter;
import com.fentazo.auctions.adapter.ShippingPreferencesAdapter;

/**
 * Classic auction fragment which shows only shipping preferences items
 */
public class ShippingPreferencesFragment extends ClassicAuctionQueryFragment {
    /**
     * Factory method creates new instance of a fragment
     */
    public static ShippingPreferencesFragment createInstance() {
        // The no-argument form defaults to MODE_AUCTION_EVENTS.
        return createInstance(MODE_AUCTION_EVENTS);
    }


    public static ShippingPreferencesFragment createInstance(int mode) {
        ShippingPreferencesFragment fragment = new ShippingPreferencesFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_MODE, mode);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public BaseAuctionSummaryAdapter createWrapperAdapter() {
        BaseAuctionSummaryAdapter adapter = new ShippingPreferencesAdapter(this.getContext());

        // The listener is wired only if this adapter is also a ClassicAuctionsAdapter; otherwise
        // item events are not routed to this fragment.
        if (adapter instanceof ClassicAuctionsAdapter) {
            ((ClassicAuctionsAdapter) adapter).setListener(this);
        }

        return adapter;
    }

    @Override
    public void refresh() {
        // Clearing first keeps the old items from remaining beside the freshly loaded page.
        mWrappedAdapter.clear();
        loadPage();
    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }
}
