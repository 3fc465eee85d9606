/*
 * Base for lot list adapters, with createInstance overloads that all funnel into one private
 * factory. The factory tries a brand class loaded by name through its no-argument constructor and
 * silently falls back to LotItemsAdapterDefaultImpl. It then applies the header flag, context,
 * mode and all-lost flag, in that order, to whichever instance it got.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;

public abstract class LotItemsAdapter extends BaseLotAdapter {

	protected boolean mIsAllLost;
	
	public static final String TAG = LotItemsAdapter.class.getSimpleName();

	public static LotItemsAdapter createInstance(Context context) {
		// Defaults: no auction header, mode 0, not all lost.
		return createAdapterInstance(context, false, 0, false);
	}

	public static LotItemsAdapter createInstance(Context context, boolean includeAuctionHeader, int mode) {
		return createAdapterInstance(context, includeAuctionHeader, mode, false);
	}

	public static LotItemsAdapter createInstance(Context context, int mode) {
		return createAdapterInstance(context, false, mode, false);
	}

	public static LotItemsAdapter createInstance(Context context, int mode, boolean isAllLost) {
		return createAdapterInstance(context, false, mode, isAllLost);
	}

	private static LotItemsAdapter createAdapterInstance(Context context, boolean includeAuctionHeader, int mode, boolean isAllLost) {
		LotItemsAdapter lotsAdapter = null;

		// a brand implementation is optional; fall back to the default one
		try {
			Class<?> adapterClazz = Class.forName("com.fentazo.auctions.branding.LotItemsAdapterBrandImpl");
			// Needs an accessible no-argument constructor, because every setting is applied
			// afterwards through setters.
			lotsAdapter = (LotItemsAdapter) adapterClazz.newInstance();
		} catch (ClassNotFoundException e) {
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		}
		if (lotsAdapter == null) {
			lotsAdapter = new LotItemsAdapterDefaultImpl();
		}

		lotsAdapter.setIncludeAuctionHeader(includeAuctionHeader);
		lotsAdapter.setContext(context);
		lotsAdapter.setMode(mode);
		lotsAdapter.setAllLost(isAllLost);

		return lotsAdapter;
	}

	public abstract void setContext(Context ctx);

	public abstract void setMode(int mode);

	public abstract void setIncludeAuctionHeader(boolean flag);

	public abstract void setSelectedItem(int selectedItem);

	public abstract void clearSelectedItem();
	
	public void setAllLost(boolean isAllLost){
		// Stored here in the base class; the setters of the abstract methods are left to each
		// implementation.
		this.mIsAllLost=isAllLost;
	}
}
