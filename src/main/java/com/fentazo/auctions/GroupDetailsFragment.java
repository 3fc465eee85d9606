/*
 * Shows the lots that belong to one bid group of an auction, and lets the user change the group's
 * quantity, save, cancel, delete the group or go back to shopping. The group and the auction lot
 * summary come in as parcelables in the fragment arguments. Each onResume sends a lot query
 * filtered to the group's name and clears the list. The reply arrives on the EventBus as a
 * LotQueryResponseEvent, which fills the list, gives the group the user's current registration
 * bids and rebuilds the quantity spinner. Button presses go to the host activity through
 * Callbacks, and the save button shows a progress bar that a UserProfileRefreshedEvent hides
 * again.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentazo.auctions.adapter.BaseLotAdapter;
import com.fentazo.auctions.adapter.LotItemsAdapter;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.event.DeleteGroupErrorEvent;
import com.fentazo.auctions.event.LotQueryErrorEvent;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.Group;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.LogUtil;

import de.greenrobot.event.EventBus;

public class GroupDetailsFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * Argument key for the lot summary. newInstance writes under it and onCreateView reads it
     * back, so both must use this constant.
     */
    private static final String        AUCTION_LOT_KEY = "auctionLotSummary";
    /**
     * Set in onAttach from the host activity, and every button and list click is forwarded through
     * it.
     */
    private              Callbacks     mCallbacks;
    private              TextView      mHeaderTitleTextView;
    private              TextView      mHeaderDescriptionTextView;
    private              Spinner       mQuantitySpinner;
    private              AbsListView   mLotsListView;
    private              Button        mCancelButton;
    private              Button        mContinueShoppingButton;
    private              Button        mSaveChangesButton;
    private              Button        mDeleteGroupButton;
    private              TextView      mLotTitle;
    /**
     * The group on screen. The response handler gives it new bids, the spinner listener changes
     * its quantity in place, and this same object is handed to the callbacks.
     */
    private              GroupEntry mGroupEntry;
    private static final String         GROUP_KEY = "group";
    /**
     * Supplies the auction id for the lot query and the registration lookup, and the title and
     * artist text for the header.
     */
    private AuctionLotSummaryEntry mAuctionLotSummaryEntry;
    /**
     * Holds the lot rows. It is cleared when each query is sent and filled from the response.
     */
    private BaseLotAdapter             mWrappedAdapter;
    private       ProgressBar mProgressBar;
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String      TAG = getClass().getName();

    /**
     * onCreateView reads both entries from the arguments without checking for them, so create the
     * fragment through this method.
     */
    public static GroupDetailsFragment newInstance(GroupEntry groupEntry, AuctionLotSummaryEntry
            auctionLotSummaryEntry)
    {
        GroupDetailsFragment fragment = new GroupDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(GROUP_KEY, groupEntry);
        args.putParcelable(AUCTION_LOT_KEY, auctionLotSummaryEntry);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs this empty constructor to recreate the fragment. State comes back
     * through the arguments set by newInstance.
     */
    public GroupDetailsFragment()
    {
    }

    @Override
    protected String getAnalyticsScreenName()
    {
        // No analytics screen name is given for this screen.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_groupdetails, container, false);

        // Both entries are read before setTitle, which uses the group name, and before initViews,
        // which uses the lot summary for the header.
        mGroupEntry = getArguments().getParcelable(GROUP_KEY);
        mAuctionLotSummaryEntry = getArguments().getParcelable(AUCTION_LOT_KEY);
        // The adapter is created before initViews, because initViews attaches it to the list.
        mWrappedAdapter = LotItemsAdapter.createInstance(getActivity());
        getActivity().setTitle(getString(R.string.fragment_groupdetails_group, mGroupEntry.getName()));

        initViews(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Rethrows with a message that names the interface the host activity must implement.
        try
        {
            mCallbacks = (Callbacks) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.getClass().getName() + " must implement GroupDetailsFragment.Callbacks interface");
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registering here and unregistering in onStop means the onEventMainThread handlers run
        // only while the fragment is started. This window includes the query sent from onResume.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Asks for the lots again on every resume, so the list is reloaded after the user comes
        // back from another screen.
        this.callForGroupLots();
    }


    @Override
    public void onPause()
    {

        super.onPause();

        if (mLotsListView != null)
        {
            // The adapter is detached while paused. callForGroupLots attaches it again on the next
            // resume.
            mLotsListView.setAdapter(null);
        }

    }

    @Override
    public void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.view_groupdetails_cancel_button:
                // Passes the live group, including any quantity the spinner has written into it.
                mCallbacks.onCancelButtonClick(mGroupEntry);
                break;
            case R.id.view_groupdetails_continue_button:
                mCallbacks.onContinueShoppingClick();
                break;
            case R.id.view_groupdetails_save_button:
                mCallbacks.onSaveChangesButtonClick(mGroupEntry);
                // The bar stays visible until a UserProfileRefreshedEvent hides it.
                showProgressBar(true);
                break;
            case R.id.view_groupdetails_delete_button:
                mCallbacks.onDeleteGroupButtonClick(mGroupEntry);
                break;
        }
    }

    /**
     * Only shows the error to the user. No fragment state changes.
     */
    public void onEventMainThread(DeleteGroupErrorEvent event)
    {
        ClientErrorWrapper.showErrorCrouton(getActivity(), event.getError());
    }

    public void onEventMainThread(LotQueryResponseEvent event)
    {
        LogUtil.LOGD(TAG, "(%s) LotsResponse", event.getRequestUrl());
        // String.format puts the lot count into the transformed title text, so that text needs
        // exactly one integer format specifier.
        mLotTitle.setText(String.format(BrandingController.transformToHybridText(getString(R.string.fragment_groupdetails_lots)), event.getLots().size()));
        // Gives the group the bids from the user's registration for this auction before the
        // spinner is rebuilt, because prepareQuantitySpinner sizes the spinner from the group's
        // lots.
        mGroupEntry.updateLots(getUserController().getAuctionRegistration(mAuctionLotSummaryEntry.getAuction().getId()).getBids());
        // The response is appended, not set. Only callForGroupLots, which clears the adapter when
        // it sends the request, keeps old rows from staying in the list.
        mWrappedAdapter.addItems(event.getLots());
        mWrappedAdapter.notifyDataSetChanged();
        prepareQuantitySpinner();
    }

    public void onEventMainThread(LotQueryErrorEvent event)
    {
        // Query errors are only logged, and nothing on screen changes.
        LogUtil.LOGD(TAG, "(%s) ErrorResponse", event.getUrl());
    }

    public void onEventMainThread(UserProfileRefreshedEvent event)
    {
        // Rebuilds the spinner from the group's current lots and hides the progress bar that the
        // save click showed.
        prepareQuantitySpinner();
        showProgressBar(false);
    }

    private void initViews(View rootView)
    {
        // The header holds the cancel and save buttons, the quantity spinner, the lot title and
        // the progress bar. Those views are looked up in listHeader, and the rest are looked up in
        // rootView.
        View listHeader = this.getLayoutInflater(null)
                .inflate(R.layout.view_groupdetails_list_header, null);
        // The header is added inside initListView before setAdapter below, because ListView on
        // older Android versions rejects headers added after an adapter is set.
        initListView(rootView, listHeader);

        mLotsListView.setAdapter(this.mWrappedAdapter);
        mLotsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowid)
            {
                if (mCallbacks != null)
                {
                    // The row id is used as the adapter index instead of the click position, which
                    // also counts the header row.
                    mCallbacks.onItemSelected((int) rowid, GroupDetailsFragment.this.mWrappedAdapter.getItem((int) rowid));
                }
            }
        });

        mHeaderTitleTextView = (TextView) rootView.findViewById(R.id.view_groupdetails_header_title_textview);
        mHeaderTitleTextView.setText(this.mAuctionLotSummaryEntry.getAuction().getTitle());
        mHeaderDescriptionTextView = (TextView) rootView.findViewById(R.id.view_groupdetails_header_description_textview);
        mHeaderDescriptionTextView.setText(this.mAuctionLotSummaryEntry.getArtistName());
        mCancelButton = (Button) listHeader.findViewById(R.id.view_groupdetails_cancel_button);
        mCancelButton.setOnClickListener(this);
        mQuantitySpinner = (Spinner) listHeader.findViewById(R.id.view_groupdetails_quantity_spinner);
        mContinueShoppingButton = (Button) rootView.findViewById(R.id.view_groupdetails_continue_button);
        mContinueShoppingButton.setOnClickListener(this);
        mSaveChangesButton = (Button) listHeader.findViewById(R.id.view_groupdetails_save_button);
        mSaveChangesButton.setOnClickListener(this);
        mDeleteGroupButton = (Button) rootView.findViewById(R.id.view_groupdetails_delete_button);
        mDeleteGroupButton.setOnClickListener(this);
        mLotTitle = (TextView) listHeader.findViewById(R.id.view_groupdetails_listtitle_textview);
        // Shows the no-lots title until a response replaces it with the count.
        mLotTitle.setText(BrandingController.transformToHybridText(getString(R.string.fragment_groupdetails_nolots)));
        mProgressBar = (ProgressBar) listHeader.findViewById(R.id.progressBar);
    }

    private void initListView(View rootView, View listHeader)
    {
        // The field is typed as AbsListView, so the ListView cast below is needed to reach
        // addHeaderView.
        mLotsListView = (ListView) rootView.findViewById(R.id.view_groupdetails_lots_listview);
        ((ListView) mLotsListView).addHeaderView(listHeader);
    }

    private void callForGroupLots()
    {
        // Builds the lots URL for this auction, asks for all absentee bid lots, and limits them to
        // this group's name.
        String url = AuctionsApiURLs.getAuctionLotsUrl(mAuctionLotSummaryEntry.getAuction().getId());
        String paramUrl = new AuctionsApiUrlParamBuilder(url)
                .setAbsenteeBidLots(AuctionsApiUrlParamBuilder.AbsenteeBidRequestType.ALL)
                .setBidGroup(mGroupEntry.getName())
                .build();

        // The answer comes back later on the bus, as a LotQueryResponseEvent or a
        // LotQueryErrorEvent.
        BaseApplication.getAppInstance().getLotController().getLots(paramUrl, true);

        if (mLotsListView != null)
        {
            // Attaches the adapter again after onPause detached it.
            mLotsListView.setAdapter(this.mWrappedAdapter);
        }

        if (mWrappedAdapter != null)
        {
            // Removes the old rows so that addItems in the response handler does not stack a
            // second copy on top of them.
            mWrappedAdapter.clear();
        }
    }

    /**
     * The spinner offers 1 to size-1, or just 1 when the group has a single lot. For example, 4
     * lots give "1","2","3". With 0 lots the spinner is left empty.
     */
    private void prepareQuantitySpinner()
    {
        String[] quantityArray;

        int size = mGroupEntry.getLots().size();

        // With one lot, size minus one would give an empty array, so one entry is forced.
        if (size == 1)
        {
            quantityArray = new String[1];
        }
        else
        {
            // Math.max keeps the length at zero for an empty group instead of going negative.
            quantityArray = new String[Math.max(size - 1, 0)];
        }


        for (int i = 0; i < quantityArray.length; i++)
        {
            quantityArray[i] = String.valueOf(i + 1);
        }

        // A final copy of the array, so the listener below can read it.
        final String[] quantities = quantityArray;

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, quantities);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mQuantitySpinner.setAdapter(adapter);
        mQuantitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Writes the chosen string into the group, for example position 2 gives "3". It
                // skips the write when the value is already the same.
                if (!mGroupEntry.getQuantity().equals(quantities[position]))
                {
                    mGroupEntry.setQuantity(quantities[position]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                // Do nothing
            }
        });

        // The quantity string is parsed as a decimal integer and turned into a zero-based index.
        // For example, "5" gives 4, and with 4 lots the spinner has three entries, so the check
        // below lowers it to 2, which is "3".
        int selection = Integer.valueOf(mGroupEntry.getQuantity()) - 1;

        // A quantity of 0 or less selects the first entry.
        if (selection < 0)
        {
            selection = 0;
        }

        // Keep the initial selection within the spinner's range
        if (quantityArray.length > 0)
        {
            if (selection >= quantityArray.length)
            {
                selection = quantityArray.length - 1;
            }
        }

        mQuantitySpinner.setSelection(selection);
    }


    /**
     * The null check covers calls made before initViews has found the bar.
     */
    private void showProgressBar(boolean visible)
    {
        if (mProgressBar != null)
        {
            mProgressBar.setVisibility(visible? View.VISIBLE:View.GONE);
        }
    }

    /**
     * Implemented by the host activity. The three group methods receive the GroupEntry shown by
     * this fragment.
     */
    public interface Callbacks
    {
        public void onItemSelected(int position, AuctionLotSummaryEntry auctionLotSummaryEntry);

        void onCancelButtonClick(Group group);

        void onSaveChangesButtonClick(Group group);

        void onContinueShoppingClick();

        void onDeleteGroupButtonClick(Group group);
    }
}
