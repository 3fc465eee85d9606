/*
 * Holds the auction summaries behind a list adapter. Subclasses supply getView and reach the items
 * through mItems or iterator.
 */
package com.fentazo.auctions.adapter;

import android.widget.BaseAdapter;

import com.fentazo.auctions.svc.node.AuctionSummaryEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class BaseAuctionSummaryAdapter extends BaseAdapter {

	protected List <AuctionSummaryEntry> mItems = new ArrayList<AuctionSummaryEntry> ();

	public BaseAuctionSummaryAdapter() {
		
	}
	
	@Override
	public Object getItem (int position) {
		return mItems.get(position);
	}

	@Override
	public int getCount () {
		return mItems.size ();
	}

	public void addItem (AuctionSummaryEntry item) {
		// Skips an entry already present as judged by equals, whereas addItems appends the whole
		// collection without that check.
		if (!mItems.contains(item)) {
			mItems.add(item);
		}
	}

	public void addItems (Collection<AuctionSummaryEntry> items) {
		mItems.addAll(items);
	}
	
	protected Iterator<AuctionSummaryEntry> iterator() {
		return mItems.iterator();
	}

	public void clear () {
		mItems.clear ();
	}

	@Override
	public long getItemId (int id) {
		return 0;
	}

}
