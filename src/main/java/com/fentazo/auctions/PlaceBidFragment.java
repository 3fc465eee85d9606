/*
 * Serves as the common base and factory for the bid placement screen. Each newInstance gets a
 * fragment from createFragmentInstance, which picks a bundled branded class by reflection or falls
 * back to a default. It then attaches an arguments bundle holding a two-slot parcelable array of
 * lot entry and group, plus a mode or an auction entry depending on the overload. The host learns
 * of user actions through the Callbacks interface held in mCallbacks.
 */
package com.fentazo.auctions;

import android.os.Bundle;
import android.os.Parcelable;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.TenantBuildRules;

public class PlaceBidFragment extends BaseFragment {
    private static final String TAG = "PlaceBidFragment";

    /**
     * These are keys for the arguments bundle. PARCELABLES_KEY holds an array indexed by
     * AUCTION_DETAIL_KEY and GROUP_KEY below.
     */
    protected static final String AUCTION_ENTRY_KEY = "com.fentazo.auctions.AuctionSummaryEntry";
    protected static final String GROUP_ENTRY_KEY = "com.fentazo.auctions.GroupEntry";
    protected static final String PARCELABLES_KEY = "parcelables";
    /**
     * Mode values are stored under MODE_KEY by the three-argument newInstance.
     */
    public static final int MODE_ABSENTEE_BID = 11;
    public static final int MODE_PROXY_BID = 12;
    protected static final String MODE_KEY = ".Mode";
    protected Callbacks mCallbacks;
    /**
     * Slot 0 of the parcelable array holds the lot entry and slot 1 holds the group entry.
     */
    protected static final int AUCTION_DETAIL_KEY = 0;
    protected static final int GROUP_KEY = 1;
    protected GroupEntry mGroupEntry;
    protected AuctionLotSummaryEntry mAuctionLotSummaryEntry;
    /**
     * Absentee bidding is the field's default, kept when no other mode is assigned.
     */
    protected int mMode = MODE_ABSENTEE_BID;

    /**
     * These are the actions the bid screen reports back to its host, with amounts passed as text.
     */
    public interface Callbacks {
        void onPlaceBidClick(String amount);
        void onUpdateBid(String amount);
        void onDeleteBid();
        void onSelectButtonClick();
        void onLoginToPlaceBid();
    }

    public static PlaceBidFragment newInstance(GroupEntry groupEntry, AuctionLotSummaryEntry entry, int mode) {
        PlaceBidFragment fragment = createFragmentInstance(entry);

        Bundle args = new Bundle();
        Parcelable parcelables[] = new Parcelable[2];
        parcelables[AUCTION_DETAIL_KEY] = entry;
        parcelables[GROUP_KEY] = groupEntry;
        args.putParcelableArray(PARCELABLES_KEY, parcelables);
        args.putInt(MODE_KEY, mode);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same as the overload above, but without MODE_KEY in the arguments.
     */
    public static PlaceBidFragment newInstance(GroupEntry groupEntry, AuctionLotSummaryEntry entry) {
        PlaceBidFragment fragment = createFragmentInstance(entry);

        Bundle args = new Bundle();
        Parcelable parcelables[] = new Parcelable[2];
        parcelables[AUCTION_DETAIL_KEY] = entry;
        parcelables[GROUP_KEY] = groupEntry;
        args.putParcelableArray(PARCELABLES_KEY, parcelables);
        fragment.setArguments(args);

        return fragment;
    }

    public static PlaceBidFragment newInstance(AuctionSummaryEntry entry) {
        // No lot entry exists here, so the fragment's lot field is null and both array slots are
        // null. The auction entry travels under its own key instead.
        PlaceBidFragment fragment = createFragmentInstance(null);

        Bundle args = new Bundle();
        Parcelable parcelables[] = new Parcelable[2];
        parcelables[AUCTION_DETAIL_KEY] = null;
        parcelables[GROUP_KEY] = null;
        args.putParcelableArray(PARCELABLES_KEY, parcelables);
        args.putParcelable(AUCTION_ENTRY_KEY, entry);
        fragment.setArguments(args);

        return fragment;
    }

    // Prefers a branded implementation when one is bundled, otherwise falls back to a default one
    private static PlaceBidFragment createFragmentInstance(AuctionLotSummaryEntry entry) {
        // Order of choice: first the branded class. If that cannot be loaded or instantiated and
        // the tenant rules ask for the V2 screen, the branded V2 class is tried, then the default
        // V2 class. Without the V2 rule the default class is used.
        PlaceBidFragment fragment = null;

        try {
            // The reflective newInstance needs a public no-argument constructor, and the cast
            // assumes the class extends PlaceBidFragment.
            Class clazz = Class.forName("com.fentazo.auctions.branding.PlaceBidFragmentBrandImpl");
            fragment = (PlaceBidFragment) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            LogUtil.LOGD(TAG, "Using standard placebid fragment impl");

            // All three catch blocks run this same fallback. The inner catch swallows any V2
            // loading failure, and its finally supplies the default V2 class whenever fragment is
            // still null.
            if (TenantBuildRules.getInstance().usePlaceBidV2Fragment()) {
                try {
                    Class clazz = Class.forName("com.fentazo.auctions.branding.PlaceBidV2FragmentBrandImpl");
                    fragment = (PlaceBidFragment) clazz.newInstance();
                } catch (ClassNotFoundException|java.lang.InstantiationException|IllegalAccessException ex) {

                } finally {
                    if (fragment == null) {
                        fragment = new PlaceBidV2FragmentDefaultImpl();
                    }
                }
            } else {
                fragment = new PlaceBidFragmentDefaultImpl();
            }
        } catch (java.lang.InstantiationException e) {
            LogUtil.LOGD(TAG, "Using standard placebid fragment impl");

            if (TenantBuildRules.getInstance().usePlaceBidV2Fragment()) {
                try {
                    Class clazz = Class.forName("com.fentazo.auctions.branding.PlaceBidV2FragmentBrandImpl");
                    fragment = (PlaceBidFragment) clazz.newInstance();
                } catch (ClassNotFoundException|java.lang.InstantiationException|IllegalAccessException ex) {

                } finally {
                    if (fragment == null) {
                        fragment = new PlaceBidV2FragmentDefaultImpl();
                    }
                }
            } else {
                fragment = new PlaceBidFragmentDefaultImpl();
            }
        } catch (IllegalAccessException e) {
            LogUtil.LOGD(TAG, "Using standard placebid fragment impl");

            if (TenantBuildRules.getInstance().usePlaceBidV2Fragment()) {
                try {
                    Class clazz = Class.forName("com.fentazo.auctions.branding.PlaceBidV2FragmentBrandImpl");
                    fragment = (PlaceBidFragment) clazz.newInstance();
                } catch (ClassNotFoundException|java.lang.InstantiationException|IllegalAccessException ex) {

                } finally {
                    if (fragment == null) {
                        fragment = new PlaceBidV2FragmentDefaultImpl();
                    }
                }
            } else {
                fragment = new PlaceBidFragmentDefaultImpl();
            }
        } finally {
            // The outer finally repeats the fallback whenever fragment is still null on exit, so
            // fragment is non-null below whenever the method returns normally.
            if (fragment == null) {
                LogUtil.LOGD(TAG, "Using standard placebid fragment impl");

                if (TenantBuildRules.getInstance().usePlaceBidV2Fragment()) {
                    try {
                        Class clazz = Class.forName("com.fentazo.auctions.branding.PlaceBidV2FragmentBrandImpl");
                        fragment = (PlaceBidFragment) clazz.newInstance();
                    } catch (ClassNotFoundException|java.lang.InstantiationException|IllegalAccessException ex) {

                    } finally {
                        if (fragment == null) {
                            fragment = new PlaceBidV2FragmentDefaultImpl();
                        }
                    }
                } else {
                    fragment = new PlaceBidFragmentDefaultImpl();
                }
            }
        }

        // The lot entry is set directly on the instance as well as being placed in the arguments
        // array by the callers.
        fragment.mAuctionLotSummaryEntry = entry;
        return fragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }

    public void setGroupEntry(Parcelable entry) {

    }
}
