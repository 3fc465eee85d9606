/*
 * Lists the auctions where the user is registered and has placed at least one bid, using the
 * query, adapter and empty-view handling of ClassicAuctionQueryFragment. sendRequest asks the
 * auction controller for auctions with IsRegistered.ALWAYS; the response arrives through EventBus,
 * is filtered against the user controller's registration entries, has the matching registration
 * attached to each kept summary, and goes to onResponseSuccess. Empty-result errors pick a
 * past-bids or placed-bids message depending on mMode.
 */
package com.fentazo.auctions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.fentazo.auctions.adapter.BaseAuctionSummaryAdapter;
import com.fentazo.auctions.adapter.ClassicAuctionsAdapter;
import com.fentazo.auctions.event.GetAuctionsErrorEvent;
import com.fentazo.auctions.event.GetAuctionsResponseEvent;
import com.fentazo.auctions.svc.err.ClientEmptyResultsException;
import com.fentazo.auctions.svc.job.auction.GetAuctionsJob;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.widget.EmptyViewLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment class which represents auctions user has registered at.
 */
public class UserRegistrationsFragment extends ClassicAuctionQueryFragment {

    /**
     * Name reported to analytics through getAnalyticsScreenName.
     */
    public static final String SCREEN_NAME = "BidAuctionsScreen";

    @Override
    public boolean handleColumnCount() {
        return false;
    }

    /**
     * Instantiates new UserRegistrationsFragment with given requested mode.
     * @param mode Requested fragment mode.
     * @return Instantiated UserRegistrationsFragment.
     */
    public static UserRegistrationsFragment createInstance(final int mode) {
            // The mode is stored under the base class key ARG_MODE; showError compares mMode with
            // MODE_PAST_AUCTION_EVENTS.
            UserRegistrationsFragment fragment = new UserRegistrationsFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_MODE, mode);
            fragment.setArguments(args);

            return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bids_auctions, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps a repeated start from registering this subscriber twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart so unregistering happens only when a registration exists.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(final View view) {
        // Tapping the empty view leads to upcoming auctions through the host callbacks; all other
        // clicks go to the base class.
        if (view.getId() == R.id.emptyViewLayout) {
            if(mCallbacks != null) {
                mCallbacks.onUpcomingAuctionsClick();
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    public BaseAuctionSummaryAdapter createWrapperAdapter() {
        // The my-bids adapter mode is used, with this fragment as its listener.
        ClassicAuctionsAdapter classicAuctionsAdapter = ClassicAuctionsAdapter.createInstance(getActivity(),
                                                                                              ClassicAuctionsAdapter.MODE_MY_BIDS);
        classicAuctionsAdapter.setListener(this);

        return classicAuctionsAdapter;
    }

    @Override
    public AbsListView initAbsListView() {
        return (GridView) findViewById(R.id.bids_auctions_grid);
    }

    @Override
    public void sendRequest(String tag) {
        // The tag is passed through unchanged and IsRegistered.ALWAYS limits the query to
        // registered auctions.
        getBaseApplication().getAuctionController().getAuctions(tag, GetAuctionsJob.IsRegistered.ALWAYS);
    }

    @Override
    public void onEventMainThread(final GetAuctionsResponseEvent getAuctionsResponseEvent) {
        // The list is filtered to bid auctions before the base class receives it.
        onResponseSuccess(prepareAuctionsList(getAuctionsResponseEvent.entries), null);
    }

    @Override
    public void onEventMainThread(final GetAuctionsErrorEvent getAuctionsErrorEvent) {
        onResponseError(new Exception(getAuctionsErrorEvent.getError()));
    }

    @Override
    protected void showError(final Exception error) {
        // Without an empty view no error is shown at all.
        if (null != mEmptyView) {
            // Empty results get a bids-specific message; any other error uses the base class
            // display.
            if(error instanceof ClientEmptyResultsException) {
                if (mMode == MODE_PAST_AUCTION_EVENTS) {
                    EmptyViewLayout.Helper.displayNoPastBids(mEmptyView);
                } else {
                    EmptyViewLayout.Helper.displayNoPlacedBids(mEmptyView);
                }
            } else {
                super.showError(error);
            }
        }
    }

    /**
     * For example summaries A, B and C with registrations for A (2 bids) and B (0 bids) yield only
     * A, with its registration attached. Each summary scans all registrations, so the cost grows
     * with both list sizes.
     */
    private List<AuctionSummaryEntry> prepareAuctionsList(final List<AuctionSummaryEntry> auctionSummaryEntries) {
        List<AuctionSummaryEntry> resultList = new ArrayList<>();
        for(AuctionSummaryEntry auctionSummaryEntry : auctionSummaryEntries){
            RegistrationEntry auctionRegistration = getAuctionRegistration(auctionSummaryEntry.getId());
            // Add only registered auctions with bids
            if (auctionRegistration != null && auctionRegistration.getAllBidsCount() > 0) {
                auctionSummaryEntry.setRegistrationEntry(auctionRegistration);
                resultList.add(auctionSummaryEntry);
            }
        }
        return resultList;
    }

    /**
     * Returns registration entry referring to passed in auction id.
     * @param auctionId Id of the auction to get registration entry for.
     * @return Registration entry for specified auction.
     */
    private RegistrationEntry getAuctionRegistration(final String auctionId) {
        // Linear search in the controller's array; the first entry whose auction id equals the
        // argument wins.
        RegistrationEntry[] registrationEntryList = getBaseApplication().getUserController().getRegistrationEntries();
        for(RegistrationEntry registrationEntry : registrationEntryList) {
            if(registrationEntry.getAuctionId().equals(auctionId)) {
                return registrationEntry;
            }
        }

        // Null means the user is not registered for that auction, and the caller drops it.
        return null;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return SCREEN_NAME;
    }
}
