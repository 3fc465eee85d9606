/*
 * Shows a grid of consignment photo slots backed by a LocalConsignmentImagesDelegate, where each
 * position either holds a recorded image file or is an empty slot that shows a hint view. getCount
 * pads the slot count so at least the default number of slots exist and one empty slot follows the
 * highest filled position. getView and hasPhotoAt both check a position against highestPosition
 * before reading a record, so slots past it count as empty. setSize should be called before rows
 * are first inflated, because the size is applied only when a new row is created.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fentazo.auctions.R;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.LocalConsignmentImagesDelegate;

public class ConsignmentImagesAdapter extends BaseAdapter {

    private static final String TAG = "ConsignmentImagesAdapter";

    private LayoutInflater mInflater;
    private LocalConsignmentImagesDelegate mImagesMeta;
    private ImageLoaderWrapper mImageLoader;
    /**
     * Pixel width and height given to each thumbnail's layout params; it stays zero until setSize
     * is called.
     */
    private int mSize;
    private int mDefaultSize;

    public ConsignmentImagesAdapter(Context context, int defaultCount, LocalConsignmentImagesDelegate imagesMeta) {
        mInflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImagesMeta = imagesMeta;
        mImageLoader = ImageLoaderWrapper.getImageLoader();
        mDefaultSize = defaultCount;
    }

    /**
     * For example, with highestPosition 2 and a default of 5 the count is max(4, 5) = 5; with
     * highestPosition 6 it is max(8, 5) = 8, which covers indexes 0 to 6 plus one empty slot at 7.
     */
    @Override
    public int getCount() {

        // this is to make sure at least "defaultCount" items are displayed (even if they are empty)
        // and even when a position is selected that is not directly after the first "hole":
        // e.g. selecting the empty item 5 before 3 is selected
        return Math.max(mImagesMeta.highestPosition() + 2, mDefaultSize);

    }

    @Override
    public LocalConsignmentImagesDelegate.LocalConsignmentImageRecord getItem(int position) {
        return mImagesMeta.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Swaps the delegate without calling notifyDataSetChanged, so the caller must do that for the
     * grid to redraw.
     */
    public void setImagesMeta(LocalConsignmentImagesDelegate imagesMeta) {
        mImagesMeta = imagesMeta;
    }

    public void setSize(int size) {
        mSize = size;
    }

    public boolean hasPhotoAt(int position) {
        return (position <= mImagesMeta.highestPosition()) && (mImagesMeta.get(position) != null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.row_consignment_image, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.progressBar = (ProgressBar)convertView.findViewById(R.id.progressBar);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imgThumbnail);
            viewHolder.hintView = convertView.findViewById(R.id.addImgMsg);

            ViewGroup.LayoutParams lp = viewHolder.imageView.getLayoutParams();

            // Only freshly inflated rows get the size; recycled rows keep the size they were
            // created with, so a later setSize affects new rows only.
            lp.width = mSize;
            lp.height = mSize;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LocalConsignmentImagesDelegate.LocalConsignmentImageRecord record
                = (position <= mImagesMeta.highestPosition()) ? getItem(position) : null;
        if (record != null) {
            // Clears the drawable left by a recycled row, so the previous slot's photo does not
            // show while the loader fetches this file.
            viewHolder.imageView.setImageDrawable(null);
            mImageLoader.displayImage(record.file, viewHolder.imageView);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.hintView.setVisibility(View.GONE);
        } else {
            // Slots beyond highestPosition, or with no record, show only the hint view.
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.hintView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        ProgressBar progressBar;
        ImageView imageView;
        View hintView;
    }

}
