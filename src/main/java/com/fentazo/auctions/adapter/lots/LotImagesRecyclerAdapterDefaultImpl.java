/*
 * Shows lots as image tiles, with one extra first row reserved for an auction header. getOffset
 * adds that row and getOffsetPosition subtracts it, so adapter position 0 is the header and each
 * later position maps one lower into mItems. In header mode, with a fragment manager and summary
 * entry set, the header row receives an auction info fragment once per adapter. Every other row
 * shows a thumbnail, a state overlay, a watch star and the lot number.
 */
package com.fentazo.auctions.adapter.lots;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.ClassicAuctionInfoFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.ui.widget.OverlayView;
import com.fentazo.auctions.ui.widget.OverlayViewHelper;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ImageLoaderWrapper;

public class LotImagesRecyclerAdapterDefaultImpl extends LotListRecyclerAdapter {

    @Override
    protected int getOffset() {
        // Reserves one more row than the base class does, for the header at position 0.
        return super.getOffset() + 1;
    }
    @Override
    protected int getOffsetPosition(int pos) {
        // Reverses the extra header row, so each adapter position maps one lower than the base
        // mapping gives.
        return super.getOffsetPosition(pos) - 1;
    }

    /**
     * Set once the header fragment transaction is committed, so rebinding the header row does not
     * replace the fragment again.
     */
    private boolean mIsFragmentInflated;

    public LotImagesRecyclerAdapterDefaultImpl() {
    }

    @Override
    public int getItemCount() {
        // Adds the getOffset rows to the base count, so position 0 exists for the header even with
        // no lots.
        return super.getItemCount() + getOffset();
    }

    @Override
    public LotViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LotViewHolder viewHolder;

        if (viewType == ITEM_TYPE_NORMAL) {
            final View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.row_lot_item_image, parent, false);

            viewHolder = new LotImageViewHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.row_lot_auctiondetails_header, parent, false);

            viewHolder = new AuctionInfoHeaderViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final LotViewHolder viewHolder, int adapterPosition) {
        if (viewHolder instanceof AuctionInfoHeaderViewHolder) {
            // The fragment goes into R.id.fragmentContainer only in
            // MODE_IMAGES_WITH_AUCTION_HEADER and only the first time. In
            // MODE_SEARCH_RESULTS_GRID, which the factory also routes here, position 0 is still a
            // header row, but nothing is placed in it.
            if (mFragmentManager != null && mAuctionSummaryEntry != null && !mIsFragmentInflated && mMode == MODE_IMAGES_WITH_AUCTION_HEADER) {
                mIsFragmentInflated = true;
                mFragmentManager.beginTransaction().replace(R.id.fragmentContainer, ClassicAuctionInfoFragment.createInstance(mAuctionSummaryEntry)).commit();
            }

            return;
        }

        final LotImageViewHolder imageViewHolder = (LotImageViewHolder) viewHolder;
        final int position = getOffsetPosition(adapterPosition);
        final AuctionLotSummaryEntry auctionLotEntry = mItems.get(position);

        // When setFake returns true, this bind gives the row no image, overlay, watch star or lot
        // number.
        if (imageViewHolder.setFake(auctionLotEntry.isFake())) {
            return;
        }

        final String url = auctionLotEntry.getThumbnailUrl();
        if (url != null) {
            imageViewHolder.image.setImageUrl(url, ImageLoaderWrapper.getImageLoader());
        } else {
            // null out the images, otherwise they carry over to the next row.
            imageViewHolder.image.setImageUrl(null, ImageLoaderWrapper.getImageLoader());
            imageViewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageViewHolder.image.setLocalImageResource(R.drawable.icon_no_pic);
        }

        OverlayViewHelper.getInstance().stateBasedOverlay(auctionLotEntry, imageViewHolder.overlayView, imageViewHolder.image);

        if (auctionLotEntry.isWatched()) {
            imageViewHolder.watchIndicator.setVisibility(View.VISIBLE);
        } else {
            imageViewHolder.watchIndicator.setVisibility(View.GONE);
        }

        imageViewHolder.lotNumber.setText(auctionLotEntry.getLotIdentity());
        // Stores the mItems index on the holder, not the adapter position.
        imageViewHolder.mPosition = position;
    }

    @Override
    public int getItemViewType(int position) {
        // The first row is the auction info header
        return position == 0 ? ITEM_TYPE_AUCTION_HEADER : ITEM_TYPE_NORMAL;
    }


    public class LotImageViewHolder extends LotViewHolder {
        NetworkImageView image;
        OverlayView overlayView;
        ImageView watchIndicator;
        TextView lotNumber;

        public LotImageViewHolder(final View areaView) {
            super(areaView);
            image = (NetworkImageView) areaView.findViewById(R.id.imgThumbnail);
            overlayView = (OverlayView) areaView.findViewById(R.id.overlayThumbnail);
            watchIndicator = (ImageView) areaView.findViewById(R.id.imgWatchIndicator);
            lotNumber = (TextView) areaView.findViewById(R.id.lblLotNumber);
            applyBranding();
        }

        private void applyBranding() {
            // Tints the watch star with the brand color using MULTIPLY. This is done once per
            // holder at creation, not on each bind.
            Drawable star = ContextCompat.getDrawable(getContext(), R.drawable.ic_watch_indicator);
            star.setColorFilter(BaseApplication.getAppInstance().getBrandingController()
                    .getColorManager().getWatchStarColor(), PorterDuff.Mode.MULTIPLY);

            watchIndicator.setImageDrawable(star);
        }
    }
}
