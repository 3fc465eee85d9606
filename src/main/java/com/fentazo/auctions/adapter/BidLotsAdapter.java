/*
 * Provides the base adapter for auction lots shown in a sticky-header grid, and a factory that
 * picks the concrete adapter at run time. createInstance looks up
 * com.fentazo.auctions.branding.BidLotsAdapterBrandImpl by name and calls its five-argument
 * constructor. If any of the caught reflective failures occurs, it logs and builds
 * BidLotsAdapterDefaultImpl with the same arguments instead. Subclasses read the place-bid and
 * watch listeners through protected fields set by the two setters, and reach the backing list
 * through getItems.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.util.LogUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleArrayAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public abstract class BidLotsAdapter extends StickyGridHeadersSimpleArrayAdapter<AuctionLotSummaryEntry> {

    private static final String TAG = "BidLotsAdapter";

    public interface WatchLotItemListener {
        void onWatchLotItemClick(int section, AuctionLotSummaryEntry data);
    }

    public interface PlaceBidItemListener {
        void onPlaceBidItemClick(int section, AuctionLotSummaryEntry data);
    }

    /**
     * Null until setPlaceBidItemListener is called, so subclasses reading it must handle null.
     */
    protected PlaceBidItemListener mPlaceBidItemListener;

    protected WatchLotItemListener mWatchLotItemListener;

    /**
     * The list given to the library's adapter, which keeps this same list (not a copy) as its items.
     */
    private final List<AuctionLotSummaryEntry> mItems;

    /**
     * Keeps the caller's list reference exactly as given; the header and item layout ids pass
     * straight to the library adapter.
     */
    protected BidLotsAdapter(Context context, List<AuctionLotSummaryEntry> data, int headerResId, int itemResId) {
        super(context, data, headerResId, itemResId);
        mItems = data;
    }

    /**
     * Returns the live list, so edits made through it change the adapter's items once
     * notifyDataSetChanged runs.
     */
    protected List<AuctionLotSummaryEntry> getItems() {
        return mItems;
    }

    public static BidLotsAdapter createInstance(int mode, Context context, List<AuctionLotSummaryEntry> data,
                                                List<GroupEntry> headers,
                                                BidLotsAdapterDefaultImpl.OnGroupDetailsClickListener listener) {
        return createAdapterInstance(mode, context, data, headers, listener);
    }

    private static BidLotsAdapter createAdapterInstance(int mode, Context context,
                                                        List<AuctionLotSummaryEntry> data,
                                                        List<GroupEntry> headers,
                                                        BidLotsAdapterDefaultImpl.OnGroupDetailsClickListener listener) {
        try {
            // getConstructor matches only public constructors with exactly these parameter types,
            // so the brand class must declare (int, Context, List, List,
            // OnGroupDetailsClickListener); the int mode is boxed into argsObj and unboxed by
            // reflection.
            Class[] argsClass = new Class[]{int.class, Context.class, List.class, List.class,
                                            BidLotsAdapterDefaultImpl.OnGroupDetailsClickListener.class};
            Object[ ] argsObj = new Object[] {mode, context, data, headers, listener};
            Class<?> c = Class.forName("com.fentazo.auctions.branding.BidLotsAdapterBrandImpl");
            Constructor constructor = c.getConstructor(argsClass);
            BidLotsAdapter bidLotsAdapter = (BidLotsAdapter)constructor.newInstance(argsObj);

            if (bidLotsAdapter != null) {
                return bidLotsAdapter;
            }

        } catch (ClassNotFoundException e) {
            // Each caught reflective failure prints its stack trace and then falls through to the
            // default adapter below.
            e.printStackTrace();

        } catch (InstantiationException e) {
            e.printStackTrace();

        } catch (IllegalAccessException e) {
            e.printStackTrace();

        } catch (NoSuchMethodException e) {
            e.printStackTrace();

        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Reached after any caught failure; the default adapter gets the same five arguments that
        // the brand constructor would have received.
        LogUtil.LOGD(TAG, "Using standard bids auction adapter impl");
        return new BidLotsAdapterDefaultImpl(mode, context, data, headers, listener);
    }

    public void setPlaceBidItemListener(PlaceBidItemListener placeBidItemListener) {
        mPlaceBidItemListener = placeBidItemListener;
    }

    public void setWatchLotItemListener(WatchLotItemListener watchLotItemListener) {
        mWatchLotItemListener = watchLotItemListener;
    }

}
