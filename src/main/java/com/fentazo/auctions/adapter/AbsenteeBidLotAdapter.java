/*
 * Builds row views for lots on top of BaseLotAdapter's list, paging and fast scroll. For a new row
 * it inflates the layout and looks up its image and text views into a ViewHolder; a recycled
 * convertView is returned as it is.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;

public class AbsenteeBidLotAdapter extends BaseLotAdapter {

	private Context mContext;

	public AbsenteeBidLotAdapter (Context context) {
		this.mContext = context;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With attachToRoot set to false, the list view adds the row itself, while the parent
			// still supplies the layout parameters.
			convertView = inflater.inflate(R.layout.row_artist, parent, false); 
			holder = new ViewHolder ();
			holder.imageView = (ImageView)convertView.findViewById(R.id.view_groupdetails_row_imageview);
			holder.titleTextView = (TextView)convertView.findViewById(R.id.view_groupdetails_row_title_textview);
			holder.authorTextView = (TextView)convertView.findViewById(R.id.view_groupdetails_row_author_textview);
			holder.lotNumberTextView= (TextView)convertView.findViewById(R.id.view_groupdetails_row_lots_textview);
			holder.bidTextView= (TextView)convertView.findViewById(R.id.view_groupdetails_row_bid_textview);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	/**
	 * Holds the looked-up child views of one row, so a recycled row need not search its view tree
	 * again.
	 */
	static class ViewHolder {

		ImageView imageView;
		TextView titleTextView;
		TextView authorTextView;
		TextView lotNumberTextView;
		TextView bidTextView;
	}
}
