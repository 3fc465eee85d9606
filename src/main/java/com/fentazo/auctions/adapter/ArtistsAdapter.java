/*
 * Backs a list of followed artists, where each row shows a thumbnail, the artist name and an
 * unfollow button. Rows are recycled through a ViewHolder kept in the view tag. The adapter itself
 * is the click listener for every button: it finds the row through the position stored in the
 * button's tag and passes the position and entry to the registered onArtistsActionClickListener.
 * The add, clear and remove methods change the list without notifying the list view, so callers
 * call notifyDataSetChanged afterwards.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.util.ImageLoaderWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArtistsAdapter extends BaseAdapter implements View.OnClickListener{

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ArtistSummaryEntry> mItems;
	private onArtistsActionClickListener mListener;
	
	public interface onArtistsActionClickListener {
		public void onUnfollowClick (int position, ArtistSummaryEntry artist);
	}
	
	static class ViewHolder {
		NetworkImageView imgThumbnail;
		TextView artistName;
		Button unwatchArtist;
	}

	public ArtistsAdapter (Context context) {
		this.mContext = context;
		this.mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItems = new ArrayList<ArtistSummaryEntry> ();
	}

	public int getCount () {

		return mItems.size();
	}

	public ArtistSummaryEntry getItem (int position) {

		return mItems.get(position);
	}

	@Override
	public long getItemId (int position) {

		return 0;
	}

	public void addItem (ArtistSummaryEntry entry) {

		mItems.add(entry);
	}

	public void addItems (Collection<ArtistSummaryEntry> items) {

		mItems.addAll(items);
	}

	public void clear () {

		mItems.clear();
	}

	public void removeItemAt (int position) {

		// Removes by index through the int overload of List.remove, so later rows shift down by
		// one; an index out of range throws.
		mItems.remove(position);
	}

	public void setListener (onArtistsActionClickListener listener) {
		this.mListener = listener;
	}
	
	@Override
	public View getView (int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_artist, parent, false); 
			holder = new ViewHolder ();
			holder.imgThumbnail = (NetworkImageView)convertView.findViewById(R.id.imgThumbnail);
			holder.artistName = (TextView)convertView.findViewById(R.id.lblArtist);
			holder.unwatchArtist = (Button)convertView.findViewById(R.id.btnUnwatchArtist);
			// The holder is stored in the tag so that the else branch can fetch it when this row
			// is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ArtistSummaryEntry node = getItem(position);

		// The thumbnail is set only when the layout contains that view.
		if (holder.imgThumbnail != null) {
			String url = node.getCoverThumbnailUrl();
			
			// Each branch sets the background and scale type, so a recycled row does not keep the
			// settings left by the other branch.
			if (url != null) {
				holder.imgThumbnail.setBackgroundColor(0x0);
				holder.imgThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.imgThumbnail.setImageUrl(url, ImageLoaderWrapper.getImageLoader());
			} else {
				holder.imgThumbnail.setImageUrl(null, ImageLoaderWrapper.getImageLoader());
				holder.imgThumbnail.setBackgroundColor(mContext.getResources().getColor(R.color.no_image_background));
				holder.imgThumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.imgThumbnail.setLocalImageResource(R.drawable.ic_no_artist);
			}
		}
		
		String nameLabel = node.getName();
		holder.artistName.setText(nameLabel);
		
		holder.unwatchArtist.setOnClickListener(this);
		// The position is stored on every bind because recycled buttons move between rows; onClick
		// reads it back to find the entry.
		holder.unwatchArtist.setTag(Integer.valueOf(position));
		
		return convertView;
	}

	@Override
	public void onClick (View v) {
		
		// Views without an Integer tag are ignored. With no listener set, a click does nothing
		// beyond the lookup.
		Integer tag = (Integer)v.getTag();
		
		if (tag != null) {
			ArtistSummaryEntry node = getItem (tag);
			
			if (mListener != null) {
				mListener.onUnfollowClick(tag, node);
			}
		}
	}
}
