/*
 * Binds each auction summary entry into a list row showing a cover thumbnail, title, start time
 * and a combined groups-and-bids count. getView inflates or recycles the row, then passes the
 * thumbnail and count views to two private helpers that fill them. The Context from setContext is
 * used for inflation, colors and strings, so it must be set before the list asks for any row.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.Configurations;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.Utils;

import java.util.Date;

public class BidsAuctionAdapterDefaultImpl extends BidsAuctionAdapter {

    /**
     * Set only through setContext; getView, the placeholder color lookup and the count string all
     * read it.
     */
    protected Context mContext;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_bid_auction_list_item, parent, false);

            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new ViewHolder(convertView);

            // Bind the data efficiently with the holder.
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        // The cast assumes every item the base adapter holds is an AuctionSummaryEntry.
        final AuctionSummaryEntry item = (AuctionSummaryEntry) getItem(position);

        prepareThumbnailView(holder.thumbnail, item.getCoverThumbnailUrl());

        holder.title.setText(item.getTitle());

        Date startDate = item.getStartTime();
        // The time text is filled only when the entry has a start time; DateUtils turns it into
        // the full display string.
        if (startDate != null) {
            final String time =  DateUtils.convertDateToFullString(startDate);
            holder.time.setText(time);
        }

        // The registration entry supplies both counts and is read without a null check, so every
        // item is expected to carry one.
        RegistrationEntry registration = item.get_registrationEntry();

        prepareGroupBidsCount(holder.groupAndBidsCount, registration.getGroupsCount(),
                registration.getSingleBidsCount());

        return convertView;
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Holds the row's four child views, looked up once per inflated row by their ids in the bid
     * auction item layout.
     */
    private class ViewHolder {
        NetworkImageView thumbnail;
        TextView title;
        TextView time;
        TextView groupAndBidsCount;

        private ViewHolder(View convertView) {
            thumbnail = (NetworkImageView) convertView.findViewById(R.id.bid_auction_item_thumbnail);
            title = (TextView) convertView.findViewById(R.id.bid_auction_item_title);
            time = (TextView) convertView.findViewById(R.id.bid_auction_item_time);
            groupAndBidsCount = (TextView) convertView.findViewById(R.id.bid_auction_item_groups_bids_count);
        }
    }

    private void prepareThumbnailView(final NetworkImageView thumbnailView,
                                      final String coverThumbnailUrl) {

        // A null or empty URL takes the placeholder branch below.
        if (!TextUtils.isEmpty(coverThumbnailUrl)) {
            thumbnailView.setBackgroundDrawable(null);

            // Branding configuration decides the scale type: Utils maps the cropping-disabled flag
            // to a ScaleType, and with no configuration loaded the view keeps its current scale
            // type.
            Configurations configurations =
                    BaseApplication.getAppInstance().getBrandingController()
                            .getConfigurationManager().getConfigurations();

            if (configurations != null) {
                thumbnailView
                        .setScaleType(Utils.getThumbnailScaleType(configurations
                                .isCroppingForAuctionImageDisabled()));
            }

            thumbnailView.setImageUrl(coverThumbnailUrl, ImageLoaderWrapper
                    .getImageLoader());
        } else {
            thumbnailView.setBackgroundColor(mContext.getResources().getColor(R.color.no_image_background));
            thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // A null URL replaces any URL left on a recycled row before the local no-image
            // drawable is set, centered inside on the no-image background color.
            thumbnailView.setImageUrl(null, ImageLoaderWrapper.getImageLoader());
            thumbnailView.setLocalImageResource(R.drawable.icon_no_pic);
        }
    }
    /**
     * Groups are passed before bids, so for 2 groups and 5 bids the resource's first placeholder
     * gets 2 and the second gets 5.
     */
    private void prepareGroupBidsCount(TextView groupsAndBids, int groups, int bids) {
        groupsAndBids.setText(mContext.getString(R.string.group_bids_count, groups, bids));
    }
}
