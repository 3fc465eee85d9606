/*
 * Defines the base for adapters of auction summaries, and a factory that chooses the concrete
 * class at run time. createInstance tries
 * com.fentazo.auctions.branding.BidsAuctionAdapterBrandImpl by name, falls back to
 * BidsAuctionAdapterDefaultImpl if it is missing or cannot be instantiated, and then hands the
 * Context to whichever instance it got.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.util.LogUtil;

public abstract class BidsAuctionAdapter extends BaseAuctionSummaryAdapter {
    private static final String TAG = "BidsAuctionAdapter";

    public static BidsAuctionAdapter createInstance(Context context)  {
        return createAdapterInstance(context);
    }

    private static BidsAuctionAdapter createAdapterInstance(Context context) {
        BidsAuctionAdapter adapterImpl = null;

        try {
            Class<?> c = Class.forName("com.fentazo.auctions.branding.BidsAuctionAdapterBrandImpl");
            // Class.newInstance calls a no-argument constructor, so the brand class needs one it
            // can access.
            BidsAuctionAdapter BidsAuctionAdapter = (BidsAuctionAdapter) c.newInstance();

            if (BidsAuctionAdapter != null) {
                adapterImpl = BidsAuctionAdapter;
            }

        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            LogUtil.LOGD(TAG, "Using standard bids auction adapter impl");
            adapterImpl = new BidsAuctionAdapterDefaultImpl();
        }

        if (adapterImpl == null) {
            LogUtil.LOGD(TAG, "Using standard bids auction adapter impl");
            adapterImpl = new BidsAuctionAdapterDefaultImpl();
        }
        // Neither construction path takes a Context, so it is supplied here before the adapter is
        // returned.
        adapterImpl.setContext(context);
        return adapterImpl;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);
    public abstract void setContext(Context context);
}
