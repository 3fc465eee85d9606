/*
 * Default timeline adapter, used when no brand implementation is available. It inflates the
 * standard timeline row. On bind it either shows the fake placeholder row or fills in the watch
 * star, thumbnail, lot identity and overlay for the lot, and it records the row position that the
 * holder's click handler uses.
 */
package com.fentazo.auctions.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.ui.widget.OverlayViewHelper;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ImageLoaderWrapper;

public class TimelineRecyclerAdapterDefaultImpl extends TimelineRecyclerAdapter {

    @Override
    public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_timeline_item, parent, false);
        return new TimelineViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TimelineViewHolder holder, int position) {
        // While no list has been set, rows are left unbound.
        if (null != mItems) {
            AuctionLotSummaryEntry lotEntry = mItems.get(position);

            // Fake lots show only the placeholder container, and the rest of the binding is
            // skipped.
            if (holder.setFake(lotEntry.isFake())) {
                return;
            }

            holder.mWatchIndicator.setVisibility(lotEntry.isWatched() ? View.VISIBLE : View.GONE);

            holder.mLotImage.setDefaultImageResId(R.drawable.ic_placeholder);
            String imageUrl =  lotEntry.getThumbnailUrl();

            if (null != imageUrl) {
                // Clears the recycled image first so the previous lot's picture does not show
                // while the new one loads.
                holder.mLotImage.setImageDrawable(null);
                // Square row images are cropped to fill; otherwise the whole image is fitted
                // inside.
                if(!DefaultBuildRules.getInstance().isUsingSquareLotListRowImage()) {
                    holder.mLotImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    holder.mLotImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                holder.mLotImage.setImageUrl(imageUrl, ImageLoaderWrapper.getImageLoader());
            } else {
                // Without a URL, the image view is given a null URL and then the placeholder is
                // set directly.
                holder.mLotImage.setImageUrl(null, ImageLoaderWrapper.getImageLoader());
                holder.mLotImage.setImageResource(R.drawable.ic_placeholder);
            }


            holder.mLotNumber.setText(lotEntry.getLotIdentity());
            // The click handler reads this to look up the tapped lot.
            holder.mPosition = position;

            // Only set timer for current position
            if (position == mLivePosition && lotEntry.isLive()) {
                OverlayViewHelper.getInstance().now(holder.mOverlayView, holder.mLotImage);
            } else {
                // overlay state: -1 for timed-then-live auctions, 3 otherwise
                OverlayViewHelper.getInstance().stateBasedOverlay(lotEntry, holder.mOverlayView,
                        holder.mLotImage, lotEntry.getAuction().isTimedThenLiveAuction() ? -1 : 3);
            }

        }
    }
}
