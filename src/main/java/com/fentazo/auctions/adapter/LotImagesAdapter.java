/*
 * Renders lot thumbnails for a list or grid built on BaseLotAdapter. getView reuses a row only
 * when the row carries a ViewHolder tag, and otherwise builds a new one through newView. It then
 * either binds the entry's thumbnail, state overlay, watch star and lot identity, or returns a
 * freshly inflated loading row for a fake entry. The loading row has no tag, so when it comes back
 * as convertView the tag check sends it through newView again. mSize should be set, through the
 * two-argument constructor or setImageSize, before rows are created, because newView applies it to
 * each new row.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.ui.widget.OverlayView;
import com.fentazo.auctions.ui.widget.OverlayViewHelper;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ImageLoaderWrapper;

public class LotImagesAdapter extends BaseLotAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Side length given to both the thumbnail and the overlay in newView; it stays 0 if the
     * one-argument constructor is used and setImageSize is never called.
     */
    private int mSize;
    /**
     * Read once from the branding color manager; each new row tints its watch star with it.
     */
    private int mWatchStarColor;
    /**
     * Holds only the latest loading row; a new one is inflated for every fake entry.
     */
    private View mFakeView;

    public LotImagesAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mWatchStarColor = BaseApplication.getAppInstance().getBrandingController()
                .getColorManager().getWatchStarColor();
        mContext = context;
    }

    public LotImagesAdapter(Context context, int size) {
        this(context);
        setImageSize(size);
    }

    private View newView(int position, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.row_lot_item_image, parent, false);

        ViewHolder viewHolder = new ViewHolder();

        viewHolder.image = (NetworkImageView) view.findViewById(R.id.imgThumbnail);
        viewHolder.image.setDefaultImageResId(R.drawable.ic_placeholder);

        ViewGroup.LayoutParams params = viewHolder.image.getLayoutParams();
        // Writes into the inflated layout params, making the thumbnail a square of mSize; later
        // setImageSize calls affect only rows created after them.
        params.height = params.width = mSize;

        viewHolder.watchIndicator = (ImageView) view.findViewById(R.id.imgWatchIndicator);
        // MULTIPLY keeps the star's shape and shading while taking on the brand color.
        viewHolder.watchIndicator.setColorFilter(mWatchStarColor, PorterDuff.Mode.MULTIPLY);
        
        viewHolder.overlayView = (OverlayView) view.findViewById(R.id.overlayThumbnail);
        
        params = viewHolder.overlayView.getLayoutParams();
        params.height = params.width = mSize;
        
        viewHolder.lotNumber = (TextView) view.findViewById(R.id.lblLotNumber);

        view.setTag(viewHolder);

        return view;
    }

    static class ViewHolder {
        NetworkImageView image;
        ImageView watchIndicator;
        OverlayView overlayView;
        TextView lotNumber;
    }

    private void bindView(int position, AuctionLotSummaryEntry entry, View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        String thumbnail = entry.getThumbnailUrl();

        if (thumbnail != null) {
            viewHolder.image.setImageUrl(thumbnail, ImageLoaderWrapper.getImageLoader());
        } else {
            // Without a thumbnail URL the image gets a null URL and the local no-picture icon,
            // centred inside the view.
            viewHolder.image.setImageUrl(null, ImageLoaderWrapper.getImageLoader());
            viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.image.setLocalImageResource(R.drawable.icon_no_pic);
        }

        OverlayViewHelper.getInstance().stateBasedOverlay(entry, viewHolder.overlayView, viewHolder.image);
        
        // Visibility is set in both branches because a recycled row may still show the star of its
        // previous lot.
        if (entry.isWatched()) {
            viewHolder.watchIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.watchIndicator.setVisibility(View.GONE);
        }

        viewHolder.lotNumber.setText(entry.getLotIdentity());        
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null || view.getTag() == null) {
            view = newView(position, parent);
        }

        // The row is built or reused before the entry is checked, so a fake entry still costs a
        // newView call when no tagged convertView is available.
        AuctionLotSummaryEntry entry = getItem(position);

        if (!entry.isFake()) {
            bindView(position, entry, view);
        } else {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mFakeView = inflater.inflate(R.layout.row_lot_item_loading, parent, false);
            return mFakeView;
        }

        return view;
    }

    public void setImageSize(int size) {
        mSize = size;
    }
}
