/*
 * Builds the rows of the past-auctions list, each showing an auction's thumbnail, title, lot
 * count, live or timed type, a date badge and an HTML description. getView inflates a new row
 * through data binding with the branding colour manager and caches its child views in a ViewHolder
 * tag, or reuses that holder on a recycled row, then fills it from the AuctionSummaryEntry at that
 * position. The inflater and context come from init, which both the Context constructor and
 * setContext run, so an instance made with the no-argument constructor must get setContext before
 * any row is requested. fillBadgeView turns the auction's start time plus an offset into the
 * badge's weekday, day and month labels.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.Configurations;
import com.fentazo.auctions.databinding.RowPastAuctionItemBinding;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.ServerDateFormat;
import com.fentazo.auctions.util.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PastAuctionsAdapterDefaultImpl extends PastAuctionsAdapter
{
    protected LayoutInflater mInflater;
    private ServerDateFormat mDateFormatter;
    protected Context mContext;

    /**
     * Used by the fallback path in PastAuctionsAdapter, which calls setContext right after
     * construction.
     */
    public PastAuctionsAdapterDefaultImpl()
    {
    }

    public PastAuctionsAdapterDefaultImpl(Context context)
    {
        mContext = context;
        init(context);
    }

    @Override
    public void setContext(Context context)
    {
        mContext = context;
        init(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        // Only a brand-new row is inflated and given a holder; a recycled row already carries one
        // as its tag.
        if (convertView == null)
        {
            ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
            RowPastAuctionItemBinding layoutBinding = DataBindingUtil.inflate(mInflater, R.layout.row_past_auction_item, parent, false);
            layoutBinding.setColorManager(colorManager);
            convertView = layoutBinding.getRoot();
            holder = new ViewHolder();
            holder.thumbnail = (NetworkImageView) convertView.findViewById(R.id.imgThumbnail);
            // The no-image background and placeholder are set once per inflated row; the no-URL
            // branch sets the background again because the URL branch removes it.
            holder.thumbnail.setBackgroundColor(mContext.getResources().getColor(
                    R.color.no_image_background));
            holder.thumbnail.setDefaultImageResId(R.drawable.ic_placeholder);
            holder.title = (TextView) convertView.findViewById(R.id.lblTitle);
            holder.imgAuctionType = (ImageView)convertView.findViewById(R.id.imgAuctionType);
            holder.auctionType = (TextView) convertView.findViewById(R.id.lblAuctionType);
            holder.lotCount = (TextView) convertView.findViewById(R.id.lblLotCount);
            holder.auctionBadge = convertView.findViewById(R.id.auctionBadge);

            // auctionBadge may be absent from the layout, so each use of it is guarded.
            if (holder.auctionBadge != null)
            {
                holder.auctionBadge.setVisibility(View.VISIBLE);
            }

            holder.description = (TextView) convertView.findViewById(R.id.lblDescription);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AuctionSummaryEntry item = (AuctionSummaryEntry) getItem(position);

        // fill data
        String title = item.getTitle();
        holder.title.setText(title);

        String thumbnailUrl = item.getCoverThumbnailUrl();
        if (thumbnailUrl != null )
        {
            // Background and old drawable are cleared so the loaded picture replaces what a
            // recycled row showed before.
            holder.thumbnail.setBackgroundDrawable(null);
            holder.thumbnail.setImageDrawable(null);
            Configurations auctionAppConfiguration = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getConfigurations();
            // The scale type follows the app's cropping setting only when configurations are
            // available; otherwise the view keeps the scale type it already had.
            if (auctionAppConfiguration != null){
                boolean disableCropping = auctionAppConfiguration.isCroppingForAuctionImageDisabled();
                holder.thumbnail.setScaleType(Utils.getThumbnailScaleType(disableCropping));
            }
            holder.thumbnail.setImageUrl(thumbnailUrl, ImageLoaderWrapper.getImageLoader());
        }
        else
        {
            // With no URL the no-image background is restored, a null URL is passed to the loader
            // and the local no-picture icon is shown centered without cropping.
            holder.thumbnail.setBackgroundColor(mContext.getResources().getColor(R.color.no_image_background));
            holder.thumbnail.setScaleType(ScaleType.CENTER_INSIDE);
            holder.thumbnail.setImageUrl(null, ImageLoaderWrapper.getImageLoader());
            holder.thumbnail.setLocalImageResource(R.drawable.icon_no_pic);
        }

        int lotCount = item.getLotCount();
        String lot;
        // lotCount both picks the plural form and fills it in, e.g. 1 selects the singular text
        // and 12 the plural text containing 12; the result then goes through
        // BrandingController.transformToHybridText.
        lot = mContext.getResources().getQuantityString(R.plurals.auction_lot_count, lotCount, lotCount);
        String text = BrandingController.transformToHybridText(lot);
        holder.lotCount.setText(text);

        // An auction with no lots hides the count label entirely.
        if (lotCount > 0)
        {
            holder.lotCount.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.lotCount.setVisibility(View.GONE);
        }

        if (holder.auctionType != null)
        {
            // restore visibility hidden by a recycled row
            holder.auctionType.setVisibility(View.VISIBLE);
            // Timed-then-live auctions get the live label, timed-only auctions the timed label,
            // and any other type hides the label.
            if (item.isLiveAuction() || item.isTimedThenLiveAuction())
            {
                holder.auctionType.setText(mContext.getString(R.string.auction_type_live));
            }
            else
            {
                if (item.isTimedAuction())
                {
                    holder.auctionType.setText(mContext.getString(R.string.auction_type_timed));
                }
                else
                {
                    holder.auctionType.setVisibility(View.GONE);
                }
            }
        }

        if (holder.imgAuctionType != null)
        {
            // restore visibility hidden by a recycled row
            holder.imgAuctionType.setVisibility(View.VISIBLE);
            // The icon follows the same three cases as the type label above, with its own
            // visibility reset first.
            if (item.isLiveAuction() || item.isTimedThenLiveAuction())
            {
                holder.imgAuctionType.setImageResource(R.drawable.live);
            }
            else
            {
                if (item.isTimedAuction())
                {
                    holder.imgAuctionType.setImageResource(R.drawable.timed);
                }
                else
                {
                    holder.imgAuctionType.setVisibility(View.GONE);
                }
            }
        }

        if (holder.auctionBadge != null)
        {
            // Timed auctions show a start and an end date with a divider; the end is the start
            // plus getDurationInMillis, so a duration of 172800000 ms puts the end badge two days
            // after the start. Other auctions show only the start date.
            if (item.isTimedAuction())
            {
                View badgeDateFrom = holder.auctionBadge.findViewById(R.id.badgeDateFrom);
                View badgeDateTo = holder.auctionBadge.findViewById(R.id.badgeDateTo);
                View badgeDivider = holder.auctionBadge.findViewById(R.id.badgeDivider);

                badgeDateFrom.setVisibility(View.VISIBLE);
                badgeDateTo.setVisibility(View.VISIBLE);
                badgeDivider.setVisibility(View.VISIBLE);

                fillBadgeView(item, badgeDateFrom, 0);
                fillBadgeView(item, badgeDateTo, item.getDurationInMillis());
            }
            else
            {
                View badgeDateFrom = holder.auctionBadge.findViewById(R.id.badgeDateFrom);
                View badgeDateTo = holder.auctionBadge.findViewById(R.id.badgeDateTo);
                View badgeDivider = holder.auctionBadge.findViewById(R.id.badgeDivider);

                badgeDateFrom.setVisibility(View.VISIBLE);
                badgeDateTo.setVisibility(View.GONE);
                badgeDivider.setVisibility(View.GONE);

                fillBadgeView(item, badgeDateFrom, 0);
            }
        }

        String description = item.getTruncatedDescription();

        if (holder.description!=null)
        {
            // A null or empty description hides the label; otherwise the text is rendered from
            // HTML.
            if(TextUtils.isEmpty(description))
            {
                holder.description.setVisibility(View.GONE);
            }else
            {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(Html.fromHtml(description));
            }
        }

        return convertView;
    }

    /**
     * Run by both the Context constructor and setContext, so each setContext call replaces the
     * inflater and date formatter.
     */
    protected void init(Context context)
    {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDateFormatter = new ServerDateFormat();
    }

    /**
     * Adds durationToAdd milliseconds to the auction's start time, which must be non-null, and
     * writes the result's short weekday and month names, upper-cased in the default locale, and
     * its day of month into the badge's labels; the calendar uses the device's default time zone.
     */
    protected void fillBadgeView(AuctionSummaryEntry item, View badgeView, long durationToAdd)
    {
        TextView lblDateOfWeek = (TextView) badgeView.findViewById(R.id.lblDateDayOfWeek);
        TextView lblDateOfMonth = (TextView) badgeView.findViewById(R.id.lblDateDayOfMonth);
        TextView lblMonth = (TextView) badgeView.findViewById(R.id.lblMonth);

        Date date = item.getStartTime();
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(date.getTime() + durationToAdd);
        String dayOfWeek = instance.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()).toUpperCase();
        String month = instance.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()).toUpperCase();
        int dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);

        lblDateOfWeek.setText(dayOfWeek);
        lblMonth.setText(month);
        lblDateOfMonth.setText(String.valueOf(dayOfMonth));
    }

    /**
     * Holds the child views looked up once when a row is inflated; getView stores it as the row's
     * tag.
     */
    public static class ViewHolder
    {
        public NetworkImageView thumbnail;
        public TextView title;
        public TextView description;
        public TextView auctionType;
        public ImageView imgAuctionType;
        public TextView lotCount;
        public View auctionBadge;
        TextView saleTotal;
    }
}
