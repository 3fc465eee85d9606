/*
 * Shows local image files as thumbnails in an ArrayAdapter-backed list. Each row view is inflated
 * once with a ViewHolder kept in its tag. On every getView the image view is pointed at the file's
 * URI through the shared image loader and is center-cropped to a square whose side is the height
 * given at construction.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.util.ImageLoaderWrapper;

import java.io.File;
import java.util.List;

public class SellProcessResultImagesAdapter extends ArrayAdapter<File> {

    private LayoutInflater mInflater;

    /**
     * Used as both the requested width and height, so every thumbnail is square.
     */
    private int mHeight;

    public SellProcessResultImagesAdapter(Context context, List<File> data, int height) {
        super(context, 0, data);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHeight = height;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row view gets its holder stored as the tag, so recycled views can skip the
        // findViewById lookups.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.row_sell_process_result_image, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        File file = getItem(position);

 // For a null item, a recycled row keeps showing whatever image it last had.
 if (file != null) {

            // The file's URI is passed where an image URL is expected; width and height are both
            // mHeight.
            holder.image.setImageUrl(Uri.fromFile(file).toString(), ImageLoaderWrapper.getImageLoader(), mHeight, mHeight, ImageView.ScaleType.CENTER_CROP);
        }

        return convertView;
    }

    static class ViewHolder {
        NetworkImageView image;

        ViewHolder(View row) {
            image = (NetworkImageView) row.findViewById(R.id.imgThumbnail);
        }
    }
}
