/*
 * Factory for the calendar list adapter: createInstance first tries to build the brand-specific
 * class by name through its no-argument constructor and then gives it the Context. When that class
 * is missing or cannot be instantiated or accessed, it falls back to the default implementation
 * built with the Context.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;

import com.fentazo.auctions.util.LogUtil;

public abstract class CalendarAdapter extends BaseAuctionSummaryAdapter {

    public static final String TAG = CalendarAdapter.class.getSimpleName();

    public static CalendarAdapter createInstance(Context context) {
        CalendarAdapter adapter = null;

        try {
            adapter = (CalendarAdapter) Class.forName("com.fentazo.auctions.branding." +
                "CalendarAdapterBrandImpl").newInstance();
            adapter.setContext(context);
        } catch (ClassNotFoundException e) {
            LogUtil.LOGD(TAG, "Using standard product impl");
            adapter = new CalendarAdapterDefaultImpl(context);
        } catch (InstantiationException e) {
            LogUtil.LOGD(TAG, "Using standard product impl");
            adapter = new CalendarAdapterDefaultImpl(context);
        } catch (IllegalAccessException e) {
            LogUtil.LOGD(TAG, "Using standard product impl");
            adapter = new CalendarAdapterDefaultImpl(context);
        } finally {
            // Covers any path that leaves the try without an adapter, so a default is assigned
            // before the return.
            if (adapter == null) {
                LogUtil.LOGD(TAG, "Using standard product impl");
                adapter = new CalendarAdapterDefaultImpl(context);
            }
        }

        return adapter;
    }

    public abstract void setContext(Context context);
}
