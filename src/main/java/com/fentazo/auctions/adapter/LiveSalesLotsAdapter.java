/*
 * Base for the tabbed lot lists of a live sale, with a factory that picks the implementation at
 * run time. createAdapterInstance first tries a brand class loaded by name, built through its
 * (FragmentManager, AuctionSummaryEntry, int) constructor. It falls back to
 * LiveSalesLotsAdapterDefaultImpl when loading or constructing that class throws one of the caught
 * exceptions.
 */
package com.fentazo.auctions.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public abstract class LiveSalesLotsAdapter extends FragmentPagerAdapter {
	private static final String TAG = LiveSalesLotsAdapter.class.getName();
	
	public static LiveSalesLotsAdapter createAdapterInstance(FragmentManager fm, AuctionSummaryEntry auction, int mode) {
		LiveSalesLotsAdapter lotsAdapter = null;
		try {
			// A missing brand class raises ClassNotFoundException, which is printed; the fallback
			// below then handles it.
			Class<?> adapterClazz = Class.forName("com.fentazo.auctions.branding.LiveSalesLotsAdapterBrandImpl");
			Constructor<?> constructor = adapterClazz.getConstructor(new Class[] { FragmentManager.class, AuctionSummaryEntry.class, int.class });
			lotsAdapter = (LiveSalesLotsAdapter) constructor.newInstance(new Object[] { fm, auction, mode });
			if (lotsAdapter != null)
				return lotsAdapter;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} finally {
			// only logged when no brand implementation is used
			if (lotsAdapter == null) {
				LogUtil.LOGD(TAG, "Using standard adapter impl");
			}
		}
		// Reached only when reflection did not yield an adapter.
		return new LiveSalesLotsAdapterDefaultImpl(fm, auction, mode);
	}

	public abstract List<String> getTitles();
	public abstract void refreshAll();
	
	protected LiveSalesLotsAdapter(FragmentManager fm) {
		super(fm);
	}
	
	protected String getString(int stringId) {
		// Strings come from the application's base context, because a pager adapter holds no
		// Context of its own.
		return BaseApplication.getAppInstance().getBaseContext().getString(stringId);
	}
}
