/*
 * Builds and binds auction-lot list rows in the hybrid row layout, on top of
 * LotItemsAdapterDefaultImpl and the context, inflater, indicator drawables, selected position and
 * status helper it provides. getRegularView reuses a recycled row only when it carries a holder
 * tag; otherwise newRegularView inflates the layout and caches its child views in a ViewHolder
 * stored as the row's tag. bindRegularView then fills the row from the lot at that position: title
 * and artist, thumbnail, estimate or sold price, time left with its countdown, watch state,
 * overlay, status text and address. Most fields are set on both branches of their checks, so a
 * recycled row does not keep the previous lot's values.
 */
package com.fentazo.auctions.adapter;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.ui.widget.OverlayView;
import com.fentazo.auctions.ui.widget.OverlayViewHelper;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.LotStatusViewHelper;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

/**
 * Overrides only the creation and binding of regular rows; all other adapter behaviour comes from
 * LotItemsAdapterDefaultImpl.
 */
@Deprecated
public class LotItemsAdapterHybridDefaultImpl extends LotItemsAdapterDefaultImpl
{
    @Override
    protected View getRegularView(int position, View convertView, ViewGroup parent)
    {
        // A view without a tag is inflated again, because bindRegularView casts the tag to
        // ViewHolder and reads its fields.
        if(convertView == null || convertView.getTag() == null)
        {
            convertView = newRegularView(mInflater, position, parent);
        }
        bindRegularView(position, convertView, getItem(position));

        return convertView;
    }

    @Override
    @SuppressLint("NewApi")
    protected View newRegularView(final LayoutInflater inflater, final int position,
            ViewGroup parent)
    {
        View view = mInflater.inflate(R.layout.row_classicauction_hybrid_item, parent, false);
        ViewHolder holder = new ViewHolder();

        holder.lblAuctionName = (TextView) view.findViewById(R.id.lblAuctionName);

        holder.thumbnail = (NetworkImageView)view.findViewById(R.id.imgThumbnail);

        if (holder.thumbnail != null)
        {
            // The transparent background is set once per inflated row; binding does not change it.
            holder.thumbnail.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }

        holder.title = (TextView)view.findViewById(R.id.lblTitle);
        holder.artist = (TextView) view.findViewById(R.id.lblArtist);

        holder.description = (TextView)view.findViewById(R.id.lblDescription);
        holder.value = (TextView)view.findViewById(R.id.lblEstimate);
        holder.watchedLotIndicator = (ImageView)view.findViewById(R.id.imgWatchIndicator);
        // Starting image only; bindRegularView picks the watched or unwatched drawable for each
        // lot.
        holder.watchedLotIndicator.setImageDrawable(mUnwatchedIndicator);

        holder.overlayView = (OverlayView) view.findViewById(R.id.overlayThumbnail);

        holder.bid = (TextView)view.findViewById(R.id.lblBid);
        holder.timeLeft = (TextView)view.findViewById(R.id.lblTimeLeft);
        // The holder tag is what getRegularView checks to decide whether a row can be reused.
        view.setTag(holder);

        // The status helper is chosen from the auction of the item at this position; the bound
        // rows replace it with the helper for their own auction.
        mLotsStatusViewHelper = LotStatusViewHelper.instantiate(getItem(position).getAuction());

        return view;
    }

    @Override
    protected void bindRegularView(final int position, View view, AuctionLotSummaryEntry item)
    {
        ViewHolder holder = (ViewHolder)view.getTag();
        String title = item.getTitle();
        String productionDate = item.getProductionDateString();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (title != null)
        {
            if (!TextUtils.isEmpty(productionDate))
            {
                // With both a title and a production date, the extended title string combines
                // them; a null title leaves the builder empty, so the title label is cleared
                // rather than keeping a recycled row's text.
                sb.append(mContext.getResources().getString(R.string.lot_title_extended, title, productionDate));
            }
            else
            {
                sb.append(title);
            }
        }

        // YES we can use Spanned strings for this ;D
        holder.title.setText(Html.fromHtml(sb.toString()));
        String artistName = item.getArtistName();
        if (holder.artist != null)
        {
            holder.artist.setText(artistName);
        }

        // Without an artist the title may wrap to two lines and the artist label is hidden; with
        // an artist, the title is held to a single line and the artist is shown.
        if (artistName == null || TextUtils.isEmpty(artistName))
        {
            holder.title.setMinLines(2);
            holder.title.setMaxLines(2);
            holder.artist.setVisibility(View.GONE);
        } else
        {
            holder.title.setMinLines(1);
            holder.title.setMaxLines(1);
            holder.artist.setVisibility(View.VISIBLE);
        }

        String url = item.getThumbnailUrl();
        if (holder.thumbnail != null)
        {
            // The placeholder resource is set on every bind, before the URL or local image is
            // chosen.
            holder.thumbnail.setDefaultImageResId(R.drawable.ic_placeholder);

            if (url != null)
            {
                // Drops the previous lot's image from a recycled row before the new URL is
                // requested.
                holder.thumbnail.setImageDrawable(null);

                // Square-image rows crop the picture to fill the frame; other rows fit the whole
                // picture inside it.
                if (!DefaultBuildRules.getInstance().isUsingSquareLotListRowImage())
                {
                    holder.thumbnail.setScaleType(ScaleType.CENTER_INSIDE);
                } else
                {
                    holder.thumbnail.setScaleType(ScaleType.CENTER_CROP);
                }

                holder.thumbnail.setImageUrl(url, ImageLoaderWrapper.getImageLoader());
            } else
            {
                // With no URL the local no-picture icon is shown centered without cropping.
                holder.thumbnail.setScaleType(ScaleType.CENTER_INSIDE);
                holder.thumbnail.setLocalImageResource(R.drawable.icon_no_pic);
            }
        }

        if (holder.description != null)
        {
            // If the description does not exist, clear the text (view recycling)
            String description = item.getTruncatedDescription();
            if (description != null)
            {
                holder.description.setText(description);
            }
            else
            {
                holder.description.setText("");
            }
        }

        AuctionSummaryEntry parentAuction = item.getAuction();
        // A lot with no parent auction counts as not upcoming, so it takes the sold-price branch.
        boolean isUpcoming = parentAuction != null && parentAuction.isUpcoming();
        if (isUpcoming)
        {
            String estimateText = Utils.getEstimateValueText(item);

            if (!TextUtils.isEmpty(estimateText))
            {
                // Upcoming lots show the estimate in one of two format strings, the premium one
                // when the tenant's build rules enable the premium layout.
                holder.value.setText(mContext.getString(TenantBuildRules.getInstance().hasPremiumLayout() ?
                        R.string.lot_estimate_premium :
                        R.string.lot_estimate, estimateText));
            }
            else
            {
                // If the value/estimate does not exist, clear the text (view recycling)
                holder.value.setText("");
            }
        }
        else
        {
            CurrencyValue soldPrice = item.getSoldPrice();
            // Only a sold price whose value string is non-empty is shown; a missing price or an
            // empty value clears the label.
            if (soldPrice != null && !TextUtils.isEmpty(soldPrice.getValue()))
            {
                String amountWithCurrencyCode =
                        mContext.getResources().getString(R.string.lot_soldfor,
                                CurrencyUtils.getSimpleCurrencyString(soldPrice));
                holder.value.setText(amountWithCurrencyCode);
            }
            else
            {
                // If the value/estimate does not exist, clear the text (view recycling)
                holder.value.setText("");
            }

        }

        // When the layout provides a selection overlay, the selected row shows it and hides the
        // title (or the description when there is no artist view) and the value; other rows show
        // them again.
        if (holder.selectedStateOverlay != null)
        {
            if (mSelectedPos == position)
            {
                holder.selectedStateOverlay.setVisibility(View.VISIBLE);
                if (holder.artist != null)
                {
                    holder.title.setVisibility(View.GONE);
                }
                else
                {
                    holder.description.setVisibility(View.GONE);
                    holder.description.setVisibility(View.GONE);
                }
                holder.value.setVisibility(View.GONE);
            }
            else
            {
                holder.selectedStateOverlay.setVisibility(View.GONE);
                if (holder.artist != null)
                {
                    holder.title.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.description.setVisibility(View.VISIBLE);
                }
                holder.value.setVisibility(View.VISIBLE);
            }
        }

            // Only timed auctions with extended time show the time-left label and a countdown; the
            // timer returned by setupTimer is kept in the holder so a later bind of this row can
            // pass it back or cancel it.
            if (parentAuction != null && parentAuction.isTimedAuction() && item.hasExtendedTime())
            {
                String timeLeftText =
                        mContext.getString(R.string.item_review_time_left,
                        DateUtils.convertDateToTimeLeftString(item.getTimeLeftInMillis()));
                holder.timeLeft.setText(timeLeftText);
                holder.timeLeft.setVisibility(View.VISIBLE);
                holder.timer = setupTimer(holder.timeLeft, holder.timer, item);
            }
            else
            {
                // Hands any timer left in the holder by an earlier bind to cancelTimer, since this
                // lot shows no countdown.
                cancelTimer(holder.timer);
                holder.timeLeft.setVisibility(View.GONE);
            }

            // Taps on the watch indicator go to the adapter itself, and the position is stored as
            // the indicator's tag for that handler.
            holder.watchedLotIndicator.setOnClickListener(this);
            holder.watchedLotIndicator.setTag(position);
            if (item.isWatched())
            {
                holder.watchedLotIndicator.setImageDrawable(mWatchedIndicator);
            }
            else
            {
                holder.watchedLotIndicator.setImageDrawable(mUnwatchedIndicator);
            }
            // The overlay is applied only when the layout has a thumbnail; the last argument is 1
            // when mIsAllLost is set and -1 otherwise.
            if (holder.thumbnail!=null) {
                OverlayViewHelper.getInstance().stateBasedOverlay(item, holder.overlayView, holder.thumbnail, mIsAllLost ? 1 : -1);
            }

            // The status helper is rebuilt for this lot's auction on each bind; a lot without an
            // auction reuses the helper left by the previous row or by newRegularView.
            if (parentAuction != null) {
                mLotsStatusViewHelper = LotStatusViewHelper.instantiate(parentAuction);
            }
            // It receives the value and bid labels after the estimate or sold text was set above.
            mLotsStatusViewHelper.stateBasedStatusText(mContext, parentAuction, item, holder.value, holder.bid, null);

            // This runs after the timed-auction block, so for any lot with extended time the label
            // ends visible and showing the time derived from getExtendedEndTime; other lots have
            // it hidden.
            if (holder.timeLeft != null)
            {
                if (item.hasExtendedTime())
                {
                    String remainingTime =
                            DateUtils.convertDateToTimeLeftString(item.getExtendedEndTime());
                    String itemTimeLeft =
                            String.format(mContext.getString(R.string.item_review_time_left),
                            remainingTime);
                    holder.timeLeft.setVisibility(View.VISIBLE);
                    holder.timeLeft.setText(itemTimeLeft);
                }
                else
                {
                    holder.timeLeft.setVisibility(View.GONE);
                }
            }

            if (item.getAddress() != null)
            {
                // The auction-name label shows the address's first line and its city, joined by a
                // comma and a space.
                String addressText = String.format("%1$s, %2$s", item.getAddress().getAddressLineOne(),
                item.getAddress().getCity());

                holder.lblAuctionName.setText(addressText);
            }
        }

        /**
         * Child views found once per inflated row, plus the row's countdown timer, kept as the
         * row's tag so binding does not repeat the findViewById calls.
         */
        static class ViewHolder
        {
            private TextView lblAuctionName;
            public NetworkImageView thumbnail;

            public TextView title;
            public TextView artist;
            public TextView description;
            public TextView value;
            public TextView timeLeft;
            /**
             * Belongs to the row rather than to a lot, so it stays with the view when the row is
             * recycled for another position.
             */
            public CountDownTimer timer;
            public ImageView watchedLotIndicator;
            public TextView bid;
            public OverlayView overlayView;
            public ImageView selectedStateOverlay;
        }
    }
