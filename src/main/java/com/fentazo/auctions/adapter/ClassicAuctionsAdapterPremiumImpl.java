/*
 * Builds premium auction rows on top of the default adapter. getView lets the parent bind the row,
 * reads the ViewHolder back from the row's tag, and then rewrites the type label, date lines, live
 * indicator, join button, lot-count case and location for the premium layout. onClick keeps the
 * parent's routing and adds the join-live button.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

import java.util.Date;

public class ClassicAuctionsAdapterPremiumImpl extends ClassicAuctionsAdapterDefaultImpl {

    /**
     * super(context) already stores the context and runs init; the two lines below assign it and
     * run init again.
     */
    public ClassicAuctionsAdapterPremiumImpl(Context context) {
        super(context);
        mContext = context;
        init(mContext);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The parent's getView always leaves a ViewHolder as the row's tag, so the cast below
        // relies on that.
        View mainView = super.getView(position, view, parent);

        ViewHolder viewHolder = (ViewHolder) mainView.getTag();
        final AuctionSummaryEntry auction = (AuctionSummaryEntry) getItem(position);

        // Auction type label and begin/end dates
        if (viewHolder.auctionType != null) {
            viewHolder.auctionType.setVisibility(View.VISIBLE);
            Date eventDate = auction.getStartTime();
            String formattedEventDate = DateUtils.convertDateToString(eventDate);
            Date now = new Date();
            // An auction counts as live now when it has a realtime server URL. The join button
            // depends only on that, while the outlined indicator also needs the tenant badge rule.
            // "begins" or "began" is chosen by comparing the live start with the current time.
            if (auction.isLiveAuction() || auction.isTimedThenLiveAuction()) {
                viewHolder.lblLiveIndicator.setBackground(createDrawableForLiveNowIndicator(mainView.getResources()));

                boolean isLiveNow = auction.getRealtimeServerUrl() != null;
                viewHolder.eventDateEnd.setVisibility(View.GONE);
                viewHolder.auctionType.setText(Utils.toSentenceCase(mContext.getString(R.string.auction_type_live)));

                int prefixKeyStringId;
                if (auction.getLiveAuctionStartTime().after(now)) {
                    prefixKeyStringId = R.string.live_auction_begins;
                } else {
                    prefixKeyStringId = R.string.live_auction_began;
                }

                boolean isBadgeVisible = isLiveNow && TenantBuildRules.getInstance().isAuctionListRowBadgeVisible();
                viewHolder.lblLiveIndicator.setVisibility(isBadgeVisible ? View.VISIBLE : View.GONE);
                viewHolder.btnJoinLiveAuction.setVisibility(isLiveNow ? View.VISIBLE : View.GONE);

                if (auction.isLiveAuction()) {
                    viewHolder.eventDate.setText(Utils.makeBoldTextUpToColon(
                            mContext.getString(R.string.text_event_date, mContext.getString(prefixKeyStringId), formattedEventDate)));
                } else {
                    // For timed-then-live auctions whose pre-bidding start is still ahead, an HTML
                    // line lists both the pre-bidding start and the live start. After that start,
                    // only the live start is shown, with the begins/began prefix.
                    String eventLiveStartDate = DateUtils.convertDateToString(auction.getLiveAuctionStartTime());
                    CharSequence spannedString;
                    if (eventDate.after(now)) {
                        spannedString = Utils.convertHtmlString(mContext.getString(R.string.text_event_date_with_pre_bidding,
                                    mContext.getString(R.string.pre_bidding_begins),
                                    formattedEventDate,
                                    mContext.getString(prefixKeyStringId),
                                    eventLiveStartDate));
                    } else {
                        spannedString =  Utils.makeBoldTextUpToColon(
                                mContext.getString(R.string.text_event_date, mContext.getString(prefixKeyStringId), eventLiveStartDate));
                    }

                    viewHolder.eventDate.setText(spannedString);
                }

            } else if (auction.isTimedAuction()) {
                viewHolder.lblLiveIndicator.setVisibility(View.GONE);
                viewHolder.btnJoinLiveAuction.setVisibility(View.GONE);

                int prefixKeyStringId;
                // For timed auctions the prefix follows whether the start is still ahead, and a
                // second line shows the end time with the "ends" label.
                if (auction.getStartTime().after(now)) {
                    prefixKeyStringId = R.string.begins;
                } else {
                    prefixKeyStringId = R.string.began;
                }

                viewHolder.eventDateEnd.setVisibility(View.VISIBLE);
                viewHolder.auctionType.setText(Utils.toSentenceCase(mContext.getString(R.string.auction_type_timed)));
                viewHolder.eventDate.setText(Utils.makeBoldTextUpToColon(
                        mContext.getString(R.string.text_event_date, mContext.getString(prefixKeyStringId), formattedEventDate)));

                String eventEndTime = DateUtils.convertDateToString(auction.getEndTime());
                viewHolder.eventDateEnd.setText(Utils.makeBoldTextUpToColon(mContext.getString(R.string.text_event_date, mContext.getString(R.string.ends), eventEndTime)));

            } else {
                viewHolder.auctionType.setVisibility(View.GONE);
                viewHolder.eventDate.setText("");
            }
        }

        // Lower-cases whatever the parent put in the label, for example "12 LOTS" becomes "12
        // lots"; this includes the view-details text.
        viewHolder.lotCount.setText(viewHolder.lotCount.getText().toString().toLowerCase());

        // Shows the raw location name, without the parent's upper-casing and dash, and shows the
        // divider only when the name is non-empty.
        if (viewHolder.eventLocation != null) {
            viewHolder.eventLocation.setVisibility(View.VISIBLE);
            String locationName = auction.getLocationName();
            viewHolder.eventLocation.setText(locationName);
            viewHolder.lblVerticalDivider.setVisibility(TextUtils.isEmpty(locationName) ? View.GONE : View.VISIBLE);
        }
        // Forces the date visible again because the parent hides it for timed auctions.
        viewHolder.eventDate.setVisibility(View.VISIBLE);

        return mainView;
    }

    /**
     * Builds a transparent rectangle with 4 px corners and a stroke whose width comes from the
     * dimension and whose colour is the join-auction colour. A new instance is created on every
     * bind.
     */
    private Drawable createDrawableForLiveNowIndicator(Resources resources) {
        GradientDrawable backgroundGradient = new GradientDrawable();
        backgroundGradient.setShape(GradientDrawable.RECTANGLE);
        backgroundGradient.setCornerRadii(new float[] { 4, 4, 4, 4, 4, 4, 4, 4 });

        backgroundGradient.setColor(Color.TRANSPARENT);
        backgroundGradient.setStroke((int) resources.getDimension(R.dimen.auction_premium_border_width_live_now_indicator),
                BaseApplication.getAppInstance().getBrandingController().getColorManager().getJoinAuctionColor());
        return backgroundGradient;
    }

    @Override
    public void onClick(View v) {
        // The parent handles calendar and bid-count taps, and this method adds join-live taps,
        // which resolve their entry through the same position tag.
        super.onClick(v);

        if (mListener != null) {
            if (v.getId() == R.id.btnJoinLiveAuction) {
                AuctionSummaryEntry currentAuction = getEntryFromView(v);
                if (currentAuction != null) {
                    mListener.onJoinLiveAuctionClick(currentAuction);
                }
            }
        }
    }

}
