/*
 * Binds one auction lot summary to a row layout that shows the lot number, a thumbnail, a watch
 * indicator and an overlay. Every constructor runs init, which inflates the layout, caches the
 * child views, hides the alternative fake row and tints the watch icon with the branding colour.
 * After that, setEntry can be called at any time, and again on a reused view.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ImageLoaderWrapper;

public class TimelinePopupItemView extends LinearLayout {
    protected TextView mLotNumber;
    protected NetworkImageView mLotImage;
    protected RelativeLayout mTimelineRowContainer;
    protected RelativeLayout mFakeRowContainer;
    protected ImageView mWatchIndicator;
    protected OverlayView mOverlayView;
    protected Drawable mWatchIndicatorDrawable;

    public TimelinePopupItemView(Context context) {
        super(context);
        init();
    }

    public TimelinePopupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimelinePopupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from each constructor. The casts rely on the inflated layout holding these ids with
     * these view types; otherwise construction fails with a ClassCastException, or with a
     * NullPointerException at the first visibility call.
     */
    private void init() {
        inflate(getContext(), R.layout.row_timeline_item, this);
        mLotNumber = (TextView) findViewById(R.id.lotNumber);
        mLotImage = (NetworkImageView) findViewById(R.id.imgLotThumbnail);
        mWatchIndicator = (ImageView) findViewById(R.id.imgWatchIndicator);
        mOverlayView = (OverlayView) findViewById(R.id.overlay);
        mTimelineRowContainer = (RelativeLayout) findViewById(R.id.timelineRow);
        mFakeRowContainer = (RelativeLayout) findViewById(R.id.fakeRow);

        mFakeRowContainer.setVisibility(View.GONE);
        mTimelineRowContainer.setVisibility(View.VISIBLE);

        mWatchIndicatorDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_watch_indicator);
        // The branding lookup is skipped in the layout editor, where the icon keeps its own
        // colours. SRC_ATOP paints the brand colour over the icon's opaque pixels and keeps its
        // shape.
        if (!isInEditMode()) {
            mWatchIndicatorDrawable.setColorFilter(BaseApplication.getAppInstance().getBrandingController()
                    .getColorManager().getWatchStarColor(), PorterDuff.Mode.SRC_ATOP);
        }

        mWatchIndicator.setImageDrawable(mWatchIndicatorDrawable);

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_base_color));
    }

    public void setEntry(AuctionLotSummaryEntry entry) {
        // A null entry leaves the row showing whatever it displayed before.
        if (entry == null) {
            return;
        }

        // GONE rather than INVISIBLE, so an unwatched lot reserves no space for the icon.
        mWatchIndicator.setVisibility(entry.isWatched() ? View.VISIBLE : View.GONE);

        // Without a thumbnail URL the image view is reset to the placeholder, so a recycled view
        // does not keep its previous image.
        mLotImage.setDefaultImageResId(R.drawable.ic_placeholder);

        String thumbnailUrl = entry.getThumbnailUrl();
        if (thumbnailUrl != null) {
            mLotImage.setImageDrawable(null);
            // Square row images fill the view and crop the overflow. Otherwise the whole thumbnail
            // is shown, scaled down only if it is larger than the view.
            if (!DefaultBuildRules.getInstance().isUsingSquareLotListRowImage()) {
                mLotImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                mLotImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            mLotImage.setImageUrl(thumbnailUrl, ImageLoaderWrapper.getImageLoader());
        } else {
            mLotImage.setImageUrl(null, ImageLoaderWrapper.getImageLoader());
            mLotImage.setImageResource(R.drawable.ic_placeholder);
        }

        mLotNumber.setText(entry.getLotIdentity());
        OverlayViewHelper.getInstance().now(mOverlayView, mLotImage, true);
    }
}
