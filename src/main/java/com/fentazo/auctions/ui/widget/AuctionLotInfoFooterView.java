/*
 * Shows a one-row summary of an auction lot: title, optional artist, lot number, thumbnail and
 * current bid. Every constructor leads to init, which inflates the footer layout through data
 * binding attached to this frame, passes it the app's branding color manager and caches the child
 * views. The update methods then fill those cached views. updateAuctionInfoFooterContainer sets
 * every field and ends by calling updateAuctionInfoFooterCurrentBid, which can also be called
 * alone to refresh just the bid.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.databinding.ViewAuctioninfoFooterBinding;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.PercentageUtils;

import java.math.BigDecimal;

public class AuctionLotInfoFooterView extends FrameLayout {

    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mLotNumber;
    private TextView mCurrentBid;
    private NetworkImageView mNetworkImageView;
    private OverlayView mOverlayView;

    public AuctionLotInfoFooterView(Context context) {
        this(context, null, 0);
    }

    public AuctionLotInfoFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuctionLotInfoFooterView(
            Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is attached to this view (last argument true), so its views become
        // descendants of the frame. The findViewById calls below depend on that.
        ViewAuctioninfoFooterBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(getContext()), R.layout.view_auctioninfo_footer, this, true);
        binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());

        mTitle = (TextView) findViewById(R.id.lblFooterTitle);
        mSubtitle = (TextView) findViewById(R.id.lblFooterDescription);
        mLotNumber = (TextView) findViewById(R.id.lblImageLotNumber);
        mNetworkImageView = (NetworkImageView) findViewById(R.id.imgBottomLotThumbnail);
        mOverlayView = (OverlayView) findViewById(R.id.overlayBottomThumbnail);
        mCurrentBid = (TextView) findViewById(R.id.lblFooterBid);
    }

    public void updateAuctionInfoFooterContainer(AuctionLotSummaryEntry lot, String lotNumTitle, BigDecimal bid) {
        mTitle.setText(lot.getTitle());

        // Without an "artist", the title may take two lines. With an "artist", the title and the artist name
        // get one line each.

        String artist = lot.getArtistName();
        if (artist == null || TextUtils.isEmpty(artist)) {
            mSubtitle.setVisibility(View.GONE);
            mTitle.setMaxLines(2);
        } else {
            mSubtitle.setVisibility(View.VISIBLE);
            mSubtitle.setMaxLines(1);
            mTitle.setMaxLines(1);
        }
        mSubtitle.setText(lot.getArtistName());

        String lotNumberText = String.valueOf(lotNumTitle);
        mLotNumber.setText(lotNumberText);

        mNetworkImageView.setDefaultImageResId(R.drawable.ic_placeholder);
        mNetworkImageView.setImageUrl(lot.getThumbnailUrl(), ImageLoaderWrapper.getImageLoader());
        OverlayViewHelper.getInstance().now(mOverlayView, mNetworkImageView, false);

        // The bid refresh runs last, so a full update and a bid-only update format the bid the
        // same way.
        updateAuctionInfoFooterCurrentBid(lot, bid);

    }

    public void updateAuctionInfoFooterCurrentBid(AuctionLotSummaryEntry lot, BigDecimal bid) {
        String formattedBid;
        // Percentage-bidding auctions show the bid as a percentage, others as money in the lot's
        // currency. Either result fills the placeholder in the current-bid string resource.
        if (lot.getAuction().isPercentageBidding()) {
            formattedBid = PercentageUtils.getPercentageString(bid);
        } else {
            formattedBid = getCurrencyString(lot, bid);
        }

        mCurrentBid.setText(String.format(
                getContext().getString(R.string.bidding_room_current_bid),
                formattedBid));
    }

    private String getCurrencyString(AuctionLotSummaryEntry lot, BigDecimal bid) {
        if (lot == null) {
            return null;
        }
        // The currency value is built from the bid's decimal string and the lot's currency code.
        return CurrencyUtils.getSimpleCurrencyString(new CurrencyValue(String.valueOf(bid), lot.getCurrencyCode()));
    }
}
