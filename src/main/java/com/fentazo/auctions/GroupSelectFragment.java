/*
 * Lets the user choose which bid group a lot's bid goes into, with the lot header from the
 * inherited place-bid screen shown above a list of the existing groups. The list is built from the
 * user's registration for the lot's auction. Each bid that has a group id is placed in the group
 * the registration gives for it, or in a new one with quantity "1". Bids with the same group name
 * are merged into one entry, and the result is sorted. In the list, position 0 reports no group,
 * position 1 asks for a new group with a generated name, and later positions report a real group,
 * all through Callbacks to the host activity.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentazo.auctions.adapter.GroupsAdapter;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.FragmentGroupselectBinding;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.Group;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.GroupNameHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GroupSelectFragment extends PlaceBidV2FragmentDefaultImpl
{
    private static final String AUCTION_LOT_ENTRY_KEY = "auctionLotSummaryEntry";
    protected GroupSelectFragment.Callbacks mCallbacks;
    protected ListView       mGroupsListView;
    protected GroupsAdapter  mGroupsAdapter;
    /**
     * GroupsAdapter is built on this same list object. prepareList therefore refills it in place
     * and then notifies the adapter, instead of assigning a new list.
     */
    protected List<GroupEntry> mGroupList = new ArrayList<>();
    /**
     * Maps each grouped bid to the entry looked up for it. That entry can differ from the merged
     * object kept in mGroupList. prepareList only adds to this map and never clears it.
     */
    protected HashMap<BidEntry, GroupEntry> mGroupMap = new HashMap<>();
    protected AuctionLotSummaryEntry mAuctionLotSummaryEntry;

    /**
     * Only the lot summary is passed. The groups are read later from the user's registration.
     */
    public static GroupSelectFragment newInstance(AuctionLotSummaryEntry auctionLotSummaryEntry)
    {
        GroupSelectFragment fragment = new GroupSelectFragment();
        Bundle args = new Bundle();
        args.putParcelable(AUCTION_LOT_ENTRY_KEY, auctionLotSummaryEntry);
        fragment.setArguments(args);
        return fragment;
    }

    public GroupSelectFragment()
    {
    }

    @Override
    protected String getAnalyticsScreenName()
    {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        // The binding gets the branding ColorManager, so the layout can color its views from it.
        FragmentGroupselectBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_groupselect, container, false);
        binding.setColorManager(colorManager);
        View rootView = binding.getRoot();

        // The adapter must exist before prepareList, which notifies it, and before initViews,
        // which attaches it.
        mGroupsAdapter = new GroupsAdapter(getActivity(), mGroupList);
        // The lot summary must be read before prepareList, which needs its auction id.
        mAuctionLotSummaryEntry = getArguments().getParcelable(AUCTION_LOT_ENTRY_KEY);
        getActivity().setTitle(getString(R.string.fragment_groupselect_selectgroup));
        prepareList();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            // Rethrows with a message that names the required interface.
            mCallbacks = (GroupSelectFragment.Callbacks) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.getClass().getName() + " must implement GroupSelectFragment.Callbacks interface");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    /**
     * This screen does not use the base class hooks for loader results and bid list refreshes.
     */
    @Override
    public void onLoadFinished(Loader<List<String>> loader, List<String> data)
    {
    }

    @Override
    public void refreshBidList()
    {
    }

    /**
     * Rebuilds the groups from the registration as it is now.
     */
    public void refreshGroupList()
    {
        this.prepareList();
    }

    @Override
    public void initViews(View rootView)
    {
        // The select button only triggers back navigation. The choice itself is reported by the
        // list click handler.
        mSelectButton = (Button) rootView.findViewById(R.id.view_placebid_chosengroup_button);
        mSelectButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                GroupSelectFragment.this.getActivity().onBackPressed();
            }
        });

        mArtistTextView = (TextView) rootView.findViewById(R.id.lblArtist);
        mLotNumberTextView = (TextView) rootView.findViewById(R.id.lblLotNumber);
        mLotTitleTextView = (TextView) rootView.findViewById(R.id.lblLotTitle);
        mEstimateTextView = (TextView) rootView.findViewById(R.id.lblEstimate);
        mCurrentBidTextView = (TextView) rootView.findViewById(R.id.lblCurrentBid);
        mThumbnailImageView = (NetworkImageView) rootView.findViewById(R.id.imgLotThumbnail);
        mBidLayout = (LinearLayout) rootView.findViewById(R.id.bidLayout);

        // Fills the header from the same lot summary argument that onCreateView read.
        setHeader(getArguments().getParcelable(AUCTION_LOT_ENTRY_KEY));

        mGroupsListView = (ListView) rootView.findViewById(R.id.view_groupselect_listview);
        mGroupsListView.setAdapter(mGroupsAdapter);
        mGroupsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions 0 and 1 are fixed rows ahead of the groups. Row 0 reports null, and
                // row 1 asks for a new group with a free generated name.
                if (position == 0)
                {
                    mCallbacks.onGroupSelected(null);
                }
                else if (position == 1)
                {
                    mCallbacks.onNewGroupButtonClick(prepareNewGroupName());
                }
                else
                {
                    // Removes the adapter's fixed rows from the position. For example, with an
                    // offset of 2, position 4 maps to mGroupList index 2.
                    int pos = position - mGroupsAdapter.getPositionOffset();
                    Group group = mGroupList.get(pos);
                    mCallbacks.onGroupSelected(group);
                }
            }
        });

        setCurrentBid();
    }

    private void prepareList()
    {
        mGroupList.clear();

        RegistrationEntry registrationEntry = BaseApplication.getAppInstance().getUserController()
                .getAuctionRegistration(mAuctionLotSummaryEntry.getAuction().getId());

        List<GroupEntry> list = new ArrayList<>();

        // Bids with an empty or missing group id are skipped. The rest are gathered into groups by
        // name.
        for (BidEntry entry : registrationEntry.getBids())
        {
            String groupId = entry.getGroupId();

            if (TextUtils.isEmpty(groupId) || groupId == null)
            {
                continue;
            }

            // Takes the group data from the registration. If the registration has none for this
            // id, a new entry with quantity "1" is created.
            GroupEntry data = registrationEntry.getEitherOr().getGroup(groupId);
            if (data == null)
            {
                data = new GroupEntry(groupId, "1", 1);
            }

            mGroupMap.put(entry, data);
            // Looks for an already collected group with the same name. The first bid of a name
            // adds its own entry to the list, and later bids join that entry's lots.
            GroupEntry groupEntry = getGroup(data, list);

            if (groupEntry == null)
            {
                data.getLots().add(entry);
                // Called after each bid is added, so the confirmation check sees the updated lots.
                data.checkAndSetIfConfirmed();
                list.add(data);
            }
            else
            {
                groupEntry.getLots().add(entry);
                groupEntry.checkAndSetIfConfirmed();
            }
        }

        // sort the list
        Collections.sort(list, new GroupEntry.GroupEntryComparator());
        // The shared list is filled only after sorting, and then the adapter is told to redraw.
        mGroupList.clear();
        mGroupList.addAll(list);
        mGroupsAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search by name. Returns null when no collected group matches.
     */
    private GroupEntry getGroup(GroupEntry data, List<GroupEntry> list)
    {
        for (GroupEntry entry : list)
        {
            if (entry.getName().equals(data.getName()))
            {
                return entry;
            }
        }

        return null;
    }

    /**
     * GroupNameHelper picks the new name from the groups currently held by the adapter.
     */
    private String prepareNewGroupName()
    {
        GroupNameHelper nameHelper = new GroupNameHelper();
        nameHelper.setGroupEntries(this.mGroupsAdapter.getGroupEntryList());

        return nameHelper.getName();
    }

    /**
     * Implemented by the host activity. onGroupSelected receives null for the no-group row.
     */
    public interface Callbacks
    {
        public void onNewGroupButtonClick(String groupName);

        public void onGroupSelected(Group group);
    }
}
