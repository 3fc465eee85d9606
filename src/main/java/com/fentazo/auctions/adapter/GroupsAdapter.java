/*
 * Feeds a grid of groups in which two fixed cells come first, followed by one cell per GroupEntry
 * in the public groups list. getCount, getItem and getView all shift list indexes by
 * POSITION_OFFSET, so grid position 2 shows groups.get(0). getView reuses row views through a
 * ViewHolder stored as the view tag. It fills the two fixed cells from string resources and clears
 * their count, quantity and price.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.Group;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.util.CurrencyUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupsAdapter extends BaseAdapter {
	/**
	 * Number of fixed leading cells; getPositionOffset returns it for turning a grid position back
	 * into a list index.
	 */
	private static final int POSITION_OFFSET = 2;
	
	static class ViewHolder {
		TextView groupNameTextView;
		TextView lotCountTv;
		TextView quantity;
		TextView price;
	}
	
	/**
	 * The constructor replaces this with the caller's list by reference, so the adapter reads the
	 * caller's list and not a copy.
	 */
	public List<GroupEntry> groups = new ArrayList<GroupEntry>();
	
	private Context mContext;
	
	public GroupsAdapter(Context context,List<GroupEntry> myGroups) {
		mContext = context;
		groups = myGroups;
	}
	@Override
	public int getCount() {

		// The first 2 cells in the gridview will always be 'No Group' and 'Create a new group'
		return groups.size() + POSITION_OFFSET;
	}

	@Override
	public Object getItem(int position) {
		// The fixed cells have no group; other positions map to groups index position - POSITION_OFFSET
		if (position < POSITION_OFFSET) {
			return null;
		}
		return groups.get(position - POSITION_OFFSET);
	}

	@Override
	public long getItemId(int position) {
		// Ids are grid positions, so an id names a slot, not a particular group.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view without a tag has no ViewHolder, so it is inflated afresh just like a
		// missing view.
		if (convertView == null || convertView.getTag()==null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.view_grouplist_row, parent, false);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.groupNameTextView = (TextView) convertView.findViewById(R.id.view_grouplist_groupname_textview);
			holder.lotCountTv = (TextView) convertView.findViewById(R.id.view_grouplist_lotcount_textview);
			holder.quantity = (TextView) convertView.findViewById(R.id.view_grouplist_quantity_textview);
			holder.price = (TextView) convertView.findViewById(R.id.view_grouplist_total_price_textview);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Positions 0 and 1 are the fixed cells; their other fields are cleared because a recycled
		// view may still show a group's values.
		if (position==0||position==1) {
			if (position==0) {
				holder.groupNameTextView.setText(mContext.getString(R.string.groups_adapter_nogroup));
			} else {
				holder.groupNameTextView.setText(mContext.getString(R.string.groups_adapter_newgroup));
			}
			holder.lotCountTv.setText("");
			holder.price.setText("");
			holder.quantity.setText("");
		} else {
			// Example: position 3 reads groups.get(1).
			GroupEntry group = groups.get(position - POSITION_OFFSET);
			holder.groupNameTextView.setText("GROUP "+group.getName());
			holder.lotCountTv.setText("("+group.getLotCount()+" lots)");
			holder.price.setText(CurrencyUtils.getSimpleCurrencyString(group.getTotalPrice()));
			holder.quantity.setText("Quantity:"+group.getQuantity());
		}	
		
		return convertView;
	}
	
	public List<GroupEntry> getGroupEntryList(){
		List<GroupEntry> entryList = new ArrayList<GroupEntry>();
		// Builds a new list, so callers can change it without touching the adapter's list; null
		// entries are dropped because instanceof is false for null.
		for (Group g : groups) {
			if (g instanceof GroupEntry) {
				entryList.add((GroupEntry)g);
			}
		}
		
		return entryList;
	}
	
	public int getPositionOffset() {
		return POSITION_OFFSET;
	}


}
