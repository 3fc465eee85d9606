/*
 * Supplies three lot-query pages for a live sale: all lots, won lots and lost lots, titled from
 * string resources. The constructor builds every fragment once, so getItem only indexes into
 * mItems, and refreshAll and setMode reach every page. Each page gets a fresh
 * AuctionsApiUrlParamBuilder on the auction's lot URL, so one page's filters never carry into
 * another.
 */
package com.fentazo.auctions.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.BooleanQueryValue;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.StatusField;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;

import java.util.ArrayList;
import java.util.List;

public class LiveSalesLotsAdapterDefaultImpl extends LiveSalesLotsAdapter {
	
	private List<String> mTitles = new ArrayList<>();
	/**
	 * Filled once in the constructor, one entry per getCount position; it stays empty when the
	 * auction is null, and getItem then throws IndexOutOfBoundsException.
	 */
	private List<LotQueryFragment> mItems = new ArrayList<>();
	private AuctionSummaryEntry mAuction;
	private int mMode;

	protected LiveSalesLotsAdapterDefaultImpl(FragmentManager fm) {
		super(fm);
	}
	
	public LiveSalesLotsAdapterDefaultImpl(FragmentManager fm, AuctionSummaryEntry auction, int mode) {
		super(fm);
		this.mAuction = auction;
		this.mMode = mode;

		if (mAuction != null) {
			fillFragmentItemList();
		}
		mTitles.clear();

		mTitles.add(getString(R.string.activity_livesales_lots_all));
		mTitles.add(getString(R.string.activity_livesales_live_won));
		mTitles.add(getString(R.string.activity_livesales_live_lost));
	}
	
	@Override
	public Fragment getItem(int position) {
		return mItems.get(position);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return (position < mTitles.size()) ? mTitles.get(position) : "no title";
	}

	@Override
	public List<String> getTitles() {
		return mTitles;
	}

	@Override
	public int getCount() {
		return 3;
	}

	public void setMode(int mode) {
		// Pushes the mode to fragments already built; mMode keeps its constructor value.
		for (LotQueryFragment queryFragment : mItems) {
			queryFragment.setMode(mode);
		}
	}
	
	private void fillFragmentItemList() {
		// Example: getCount of 3 builds fragments for itemNo 0, 1 and 2, in tab order.
		for (int x = 0; x < getCount(); x++) {
			mItems.add(generateLotQueryFragment(x));
		}
	}

	private LotQueryFragment generateLotQueryFragment(int itemNo) {
		final AuctionsApiUrlParamBuilder lotParams = new AuctionsApiUrlParamBuilder(mAuction.getLotUrl());
		if (itemNo == 0) {
			// Page 0 uses the bare lot URL with no filters.
			return LotQueryFragment.createInstance(lotParams.build(), mMode);
		} else if (itemNo == 1) {
			// Won lots in the states sold, expired or reserve not met, by ascending lot number;
			// setStatus is called once per state.
			lotParams
				.setWonOnly()
				.setStatus(StatusField.SOLD)
				.setStatus(StatusField.EXPIRED)
				.setStatus(StatusField.RESERVE_NOT_MET)
				.orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC);
			return LotQueryFragment.createInstance(lotParams.build(), mMode);
		} else if (itemNo == 2) {
			lotParams
				.setLostOnly()
				.setStatus(StatusField.SOLD)
				.setStatus(StatusField.EXPIRED)
				.setStatus(StatusField.RESERVE_NOT_MET)
				.orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC);
			// The lost page differs from the won page only in setLostOnly and in the extra true
			// argument to createInstance.
			return LotQueryFragment.createInstance(lotParams.build(), mMode, true);
	} else if (itemNo == 3) {
            lotParams.setWatched(BooleanQueryValue.ALWAYS_TRUE)
                    .orderBy(OrderByField.AUCTION_DATE, OrderValue.ASC)
                    .orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC);
            return LotQueryFragment.createInstance(lotParams
                    .build(), mMode);
	}

		return null;
	}

	@Override
	public void refreshAll() {
		for (LotQueryFragment fragment : mItems) {
			// Every page built in the constructor reloads, including pages not on screen.
			fragment.refresh();
		}
	}
}
