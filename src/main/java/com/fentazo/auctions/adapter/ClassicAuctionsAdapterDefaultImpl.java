/*
 * Builds and fills list rows for auction summaries. getView inflates a premium or standard
 * data-bound layout, chosen by a tenant rule, and caches its child views in a ViewHolder kept as
 * the row's tag. It then fills the holder from the AuctionSummaryEntry at that position. Clickable
 * children carry their row position as a tag, and onClick turns that tag back into an entry
 * through getEntryFromView before calling the listener. init must run, through the context
 * constructor or setContext, before the first row is inflated, because it creates the inflater and
 * the shared lot-count background.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.Configurations;
import com.fentazo.auctions.databinding.RowClassicauctionItemBinding;
import com.fentazo.auctions.databinding.RowClassicauctionItemPremiumBinding;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.WebViewActivity;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.ui.widget.SlantedRectangleDrawable;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.TextViewUtils;
import com.fentazo.auctions.util.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Default row binder; the premium subclass calls its getView first and then overwrites parts of
 * the row.
 */
public class ClassicAuctionsAdapterDefaultImpl extends ClassicAuctionsAdapter {

    public static final String TAG = ClassicAuctionsAdapterDefaultImpl.class.getSimpleName();

    /**
     * Used for resources and strings and to start the web view activity; set by the context
     * constructor or by setContext.
     */
    protected Context mContext;

    /**
     * Created in init; it stays null until init runs, so inflating a new row needs init to have
     * run first.
     */
    private LayoutInflater mInflater;

    /**
     * One drawable instance shared as the lot-count background by every row this adapter inflates.
     */
    private SlantedRectangleDrawable mLotCountDrawable;

    /**
     * Leaves the context, inflater and drawable unset, so setContext must be called before any row
     * is built.
     */
    public ClassicAuctionsAdapterDefaultImpl() {
        super();
    }

    public ClassicAuctionsAdapterDefaultImpl(Context context) {
        super();
        mContext = context;
        init(mContext);
    }

    /**
     * Child views are looked up once per inflated row. A field is null when the inflated layout
     * has no view with that id, which is why getView null-checks most of them.
     */
    public static class ViewHolder {
        public NetworkImageView thumbnail;
        public TextView title;
        public TextView lotCount;
        public TextView bidsCount;
        public TextView description;
        public TextView eventDate;
        public TextView eventDateEnd;
        public TextView eventLocation;
        public Button btnAddToCalendar;
        public Button btnViewLots;
        public TextView auctionType;
        public ImageView auctionTypeImg;
        public TextView timeLeft;
        public View timedAuctionBadge;
        public View viewLiveNow;
        public View prebiddingContainer;
        public TextView lblLiveAuctionDate;
        public TextView lblPreBiddingDate;
        public TextView lblVerticalDivider;
        public TextView lblLiveIndicator;
        public Button btnJoinLiveAuction;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and look up views only when there is no recycled row; a recycled row already
        // carries its holder as its tag.
        if (view == null) {
            BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();
            ColorManager colorManager = brandingController.getColorManager();
            // Both layouts get the same ColorManager through data binding, so colour handling is
            // the same whichever layout the tenant gets.
            if (TenantBuildRules.getInstance().hasPremiumLayout()) {
                RowClassicauctionItemPremiumBinding rowClassicauctionItemPremiumBinding = DataBindingUtil.inflate(
                        mInflater, R.layout.row_classicauction_item_premium, parent, false);
                rowClassicauctionItemPremiumBinding.setColorManager(colorManager);
                view = rowClassicauctionItemPremiumBinding.getRoot();
            } else {
                RowClassicauctionItemBinding rowClassicauctionItemBinding = DataBindingUtil.inflate(
                        mInflater, R.layout.row_classicauction_item, parent, false);
                rowClassicauctionItemBinding.setColorManager(colorManager);
                view = rowClassicauctionItemBinding.getRoot();
            }
            viewHolder = new ViewHolder();
            viewHolder.thumbnail = (NetworkImageView) view.findViewById(R.id.imgThumbnail);
            viewHolder.title = (TextView) view.findViewById(R.id.lblTitle);
            viewHolder.lotCount = (TextView) view.findViewById(R.id.lblLotCount);
            viewHolder.bidsCount = (TextView) view.findViewById(R.id.lblBidCount);
            viewHolder.description = (TextView) view.findViewById(R.id.lblDescription);
            viewHolder.eventDate = (TextView) view.findViewById(R.id.lblEventDate);
            viewHolder.eventDateEnd = (TextView) view.findViewById(R.id.lblEventDateEnd);
            viewHolder.eventLocation = (TextView) view.findViewById(R.id.lblLocation);
            viewHolder.btnAddToCalendar = (Button) view.findViewById(R.id.btnAddToCalendar);
            viewHolder.auctionType = (TextView) view.findViewById(R.id.lblAuctionType);
            viewHolder.auctionTypeImg = (ImageView) view.findViewById(R.id.imgAuctionType);
            viewHolder.timeLeft = (TextView) view.findViewById(R.id.lblTimeLeft);
            viewHolder.prebiddingContainer = view.findViewById(R.id.prebiddingDateContainer);
            viewHolder.lblLiveAuctionDate = (TextView) view.findViewById(R.id.lblLiveAuctionDate);
            viewHolder.lblPreBiddingDate = (TextView) view.findViewById(R.id.lblPreBiddingDate);
            viewHolder.lblVerticalDivider = (TextView) view.findViewById(R.id.lblVerticalDivider);
            viewHolder.lblLiveIndicator = (TextView) view.findViewById(R.id.lblLiveIndicator);
            viewHolder.btnJoinLiveAuction = (Button) view.findViewById(R.id.btnJoinLiveAuction);

            View liveBadge = view.findViewById(R.id.live_now_badge);
            // If the live label resource is empty, the badge's top text is hidden rather than
            // shown blank. This line expects every layout to contain live_now_badge.
            if (TextUtils.isEmpty(mContext.getResources().getString(R.string.label_live))) {
                TextView textView = (TextView) liveBadge.findViewById(R.id.tv_live_now_top);
                textView.setVisibility(View.GONE);
            }
            viewHolder.viewLiveNow = liveBadge;
            viewHolder.timedAuctionBadge = view.findViewById(R.id.timed_auction_badge);

            // Runs only if the layout gives the lot-count label a background. The start padding
            // becomes the drawable's left offset plus padding_1X so the text clears the slant: for
            // example, an offset of 12 px and padding of 8 px gives 20 px.
            if (viewHolder.lotCount.getBackground() != null) {
                viewHolder.lotCount.setBackground(mLotCountDrawable);
                int paddingStart = mLotCountDrawable.getLeftOffset() + mContext.getResources().getDimensionPixelSize(R.dimen.padding_1X);
                viewHolder.lotCount.setPadding(paddingStart, viewHolder.lotCount.getPaddingTop(), viewHolder.lotCount.getPaddingRight(), viewHolder.lotCount.getPaddingBottom());
            }

            // Stores the holder so that recycled rows skip all the findViewById calls.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final AuctionSummaryEntry auction = (AuctionSummaryEntry) getItem(position);
        // Listeners and position tags are set on every bind because a recycled row may now show a
        // different position. getEntryFromView reads these Integer tags back.
        if (viewHolder.btnAddToCalendar != null) {
            viewHolder.btnAddToCalendar.setOnClickListener(this);
        }
        if (viewHolder.btnJoinLiveAuction != null) {
            viewHolder.btnJoinLiveAuction.setOnClickListener(this);
            viewHolder.btnJoinLiveAuction.setTag(position);
        }

        // Set value on ui
        if (auction.getTitle() != null) {
            viewHolder.title.setText(auction.getTitle());
        }
        if (viewHolder.btnViewLots != null) {
            viewHolder.btnViewLots.setTag(position);
        }
        if (viewHolder.btnAddToCalendar != null) {
            viewHolder.btnAddToCalendar.setTag(position);
        }

        if (viewHolder.viewLiveNow != null) {
            // The live badge needs all four conditions: a realtime server URL, a non-premium
            // layout, an auction that is not timed, and a tenant that shows row badges.
            boolean showBadge = auction.getRealtimeServerUrl() != null
                    && !DefaultBuildRules.getInstance().hasPremiumLayout()
                    && !auction.isTimedAuction()
                    && TenantBuildRules.getInstance().isAuctionListRowBadgeVisible();
            viewHolder.viewLiveNow.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        }

        String coverImageUrl = auction.getCoverThumbnailUrl();

        // With a cover URL, the image loads over a grey background, using a scale type taken from
        // the cropping setting when configurations exist. Without one, the URL is cleared and the
        // no-picture icon is drawn centred on the no-image colour.
        viewHolder.thumbnail.setDefaultImageResId(R.drawable.ic_placeholder);
        if (coverImageUrl != null) {
            // Loads the thumbnail for this auction
            viewHolder.thumbnail.setBackgroundColor(mContext.getResources().getColor(R.color.grey_cc));
            Configurations configurations = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getConfigurations();
            if (configurations != null) {
                viewHolder.thumbnail.setScaleType(Utils.getThumbnailScaleType(configurations.isCroppingForAuctionImageDisabled()));
            }

            viewHolder.thumbnail.setImageUrl(coverImageUrl, ImageLoaderWrapper.getImageLoader());
        } else {
            viewHolder.thumbnail.setBackgroundColor(mContext.getResources().getColor(R.color.no_image_background));
            viewHolder.thumbnail.setImageUrl(null, ImageLoaderWrapper.getImageLoader());
            viewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.thumbnail.setImageResource(R.drawable.icon_no_pic);
        }

        int lotCount = auction.getLotCount();
        // The count selects the plural form and is also the format argument: for example, 3 picks
        // the "other" form and puts 3 into it.
        String lotCountText = mContext.getResources().getQuantityString(
                R.plurals.auction_lot_count, lotCount, lotCount);
        viewHolder.lotCount.setText(BrandingController.transformToHybridText(lotCountText));
        // For real estate hybrid tenants, an auction with exactly one lot shows "view details" in
        // place of the count.
        if (lotCount == 1 && TenantBuildRules.getInstance().isRealEstateHybrid()) {
            viewHolder.lotCount.setText(mContext.getString(R.string.view_details));
            viewHolder.lotCount.setVisibility(View.VISIBLE);
        } else if (lotCount > 0) {
            viewHolder.lotCount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lotCount.setVisibility(View.GONE);
        }
        if (mMode == MODE_MY_BIDS) {
            viewHolder.lotCount.setVisibility(View.GONE);
        }

        // Looks up the current user's registration for this auction
        RegistrationEntry regEntry = BaseApplication.getAppInstance().getUserController().getAuctionRegistration(auction.getId());
        // The bid count shows only when the user has a registration with at least one bid. For
        // example, 2 bids formats "2" through the plural resource. The position tag lets onClick
        // send taps on lblBidCount to onViewBidsClick.
        if (viewHolder.bidsCount != null) {
            if (regEntry != null) {
                if (regEntry.getBidsCount() > 0) {
                    String strBids = String.valueOf(regEntry.getBidsCount());
                    String bidCount = mContext.getResources().getQuantityString(R.plurals.auction_bid_count, regEntry.getBidsCount(), strBids);
                    viewHolder.bidsCount.setText(bidCount);
                    viewHolder.bidsCount.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.bidsCount.setVisibility(View.GONE);
                }
            } else {
                viewHolder.bidsCount.setVisibility(View.GONE);
            }

            viewHolder.bidsCount.setOnClickListener(this);
            viewHolder.bidsCount.setTag(position);
        }

        // Event Date
        Date auctionStartTime = auction.getStartTime();
        if (auctionStartTime != null) {
            String formattedDate;
            // Upcoming live auctions show only a time string and every other auction shows the
            // full date string. A null start time leaves the label's existing text as it was.
            if (auction.isUpcoming() && auction.isLiveAuction()) {
                formattedDate = DateUtils.convertDateToTimeString(auctionStartTime);
            } else {
                formattedDate = DateUtils.convertDateToFullString(auctionStartTime);
            }
            viewHolder.eventDate.setText(formattedDate);
        }
        if (viewHolder.eventLocation != null) {
            String locationName = auction.getLocationName();
            // A null location is treated as empty, and an empty location clears the label. A
            // non-empty name renders as, for example, " - PARIS".
            if (locationName == null) {
                locationName = "";
            }
            if (!TextUtils.isEmpty(locationName)) {
                viewHolder.eventLocation.setText(String.format(" - %1$s", locationName.toUpperCase(Locale.getDefault())));
            } else {
                viewHolder.eventLocation.setText("");
            }
        }

        // Live and timed-then-live auctions share the live label, timed auctions get the timed
        // label, and any other type hides the label. The icon below uses the same mapping.
        if (viewHolder.auctionType != null) {
            viewHolder.auctionType.setVisibility(View.VISIBLE);
            if (auction.isLiveAuction() || auction.isTimedThenLiveAuction()) {
                viewHolder.auctionType.setText(mContext.getString(R.string.auction_type_live));
            } else if (auction.isTimedAuction()) {
                viewHolder.auctionType.setText(mContext.getString(R.string.auction_type_timed));
            } else {
                viewHolder.auctionType.setVisibility(View.GONE);
            }
        }
        if (viewHolder.auctionTypeImg != null) {
            viewHolder.auctionTypeImg.setVisibility(View.VISIBLE);
            if (auction.isLiveAuction() || auction.isTimedThenLiveAuction()) {
                viewHolder.auctionTypeImg.setImageResource(R.drawable.live);
            } else if (auction.isTimedAuction()) {
                viewHolder.auctionTypeImg.setImageResource(R.drawable.timed);
            } else {
                viewHolder.auctionTypeImg.setVisibility(View.GONE);
            }
        }

        // End badge and divider are reset to visible on each bind because an earlier bind of this
        // recycled row may have hidden them. A same-day auction then hides the end half.
        if (viewHolder.timedAuctionBadge != null) {
            View beginBadge = viewHolder.timedAuctionBadge.findViewById(R.id.badgeDateFrom);
            View endBadge = viewHolder.timedAuctionBadge.findViewById(R.id.badgeDateTo);
            View divider = viewHolder.timedAuctionBadge.findViewById(R.id.badgeDivider);

            // Set default values
            endBadge.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);

            if (auction.isTheSameDay()) {
                endBadge.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }

            // Timed auctions show a start badge and an end badge at start plus duration. For
            // example, a Monday 30th start with a two-day duration in a 30-day month gives WED / 2
            // on the end badge. Other types show the date badge only while the live badge is
            // hidden, so the two badges never show together. Here viewLiveNow must not be null.
            if (auction.isTimedAuction()) {
                viewHolder.timedAuctionBadge.setVisibility(View.VISIBLE);
                fillBadgeView(auction, beginBadge, 0);
                fillBadgeView(auction, endBadge, auction.getDurationInMillis());
            } else if (viewHolder.viewLiveNow.getVisibility() == View.GONE) {
                viewHolder.timedAuctionBadge.setVisibility(View.VISIBLE);
                fillBadgeView(auction, beginBadge, 0);

                // A zero duration means there is no end date to show, so the end half and the
                // divider are hidden.
                if (auction.getDurationInMillis() == 0) {
                    endBadge.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                } else {
                    fillBadgeView(auction, endBadge, auction.getDurationInMillis());
                }
            } else {
                viewHolder.timedAuctionBadge.setVisibility(View.GONE);
            }

            // The tenant badge rule overrides every visibility set above.
            if (!TenantBuildRules.getInstance().isAuctionListRowBadgeVisible()) {
                viewHolder.timedAuctionBadge.setVisibility(View.GONE);
            }
        }

        if (viewHolder.timeLeft != null) {
            // Timed auctions replace the date and location with a time-left line whose end is
            // start plus duration: for example, a 10:00 start with 3,600,000 ms ends at 11:00. An
            // empty time-left result leaves the label blank. eventLocation and eventDate must
            // exist in any layout that has timeLeft.
            if (auction.isTimedAuction()) {
                viewHolder.timeLeft.setVisibility(View.VISIBLE);
                viewHolder.eventLocation.setVisibility(View.GONE);
                viewHolder.eventDate.setVisibility(View.GONE);

                Date startTime = auction.getStartTime();

                String timeLeft = "";

                if (startTime != null) {
                    long endTimeMillis = startTime.getTime() + auction.getDurationInMillis();

                    String timeLeftText = DateUtils.convertDateToTimeLeftString(new Date(endTimeMillis));
                    if(!timeLeftText.isEmpty()){
                        timeLeft = mContext.getString(R.string.auction_time_left, timeLeftText);
                    }

                    viewHolder.timeLeft.setText(timeLeft);
                } else {
                    viewHolder.timeLeft.setVisibility(View.GONE);
                }
            } else {
                // Date and location are made visible again because this recycled row may last have
                // shown a timed auction.
                viewHolder.timeLeft.setVisibility(View.GONE);
                viewHolder.eventLocation.setVisibility(View.VISIBLE);
                viewHolder.eventDate.setVisibility(View.VISIBLE);
            }
        }

        String truncatedDescription = auction.getTruncatedDescription();
        if (viewHolder.description != null) {
            // Links inside the HTML description open in WebViewActivity as a page that is not
            // top-level. The lambda's null return is what the callback type requires.
            if (truncatedDescription == null || TextUtils.isEmpty(truncatedDescription)) {
                viewHolder.description.setVisibility(View.GONE);
            } else {
                viewHolder.description.setVisibility(View.VISIBLE);
                TextViewUtils.setTextViewHTMLLinks(viewHolder.description, truncatedDescription, (url) -> {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.ARG_PAGE, url);
                    intent.putExtra(WebViewActivity.ARG_TOP_LEVEL, false);
                    mContext.startActivity(intent);
                    return null;
                });
            }
        }

        // Applies the tenant rule again after every earlier branch, so it has the final say on
        // both badges. viewLiveNow is assumed to be present here.
        if(!TenantBuildRules.getInstance().isAuctionListRowBadgeVisible()){
            viewHolder.viewLiveNow.setVisibility(View.GONE);
            if (viewHolder.timedAuctionBadge != null) {
                viewHolder.timedAuctionBadge.setVisibility(View.GONE);
            }
        }

        // Only timed-then-live auctions show the pre-bidding block, with the live start and the
        // pre-bidding start each formatted and stripped of dashes. Every other row hides the
        // block.
        if (auction.isTimedThenLiveAuction() && viewHolder.prebiddingContainer != null) {
            viewHolder.prebiddingContainer.setVisibility(View.VISIBLE);
            viewHolder.lblLiveAuctionDate.setText(String.format(
                    mContext.getString(R.string.live_auction_begins_at),
                    DateUtils.convertDateAndTimeToFullString(auction.getLiveAuctionStartTime()).replace("-", "")));
            viewHolder.lblPreBiddingDate.setText(String.format(mContext.getString(R.string.prebidding_begins_at),
                    DateUtils.convertDateAndTimeToFullString(auction.getStartTime()).replace("-", "")));
        } else if(viewHolder.prebiddingContainer != null) {
            viewHolder.prebiddingContainer.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Subclasses must call this so calendar and bid-count taps keep reaching the listener. A tap
     * is ignored when there is no listener or when the view's tag maps to no entry.
     */
    @CallSuper
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            AuctionSummaryEntry currentAuction = getEntryFromView(v);
            if (currentAuction != null) {
                if (v.getId() == R.id.btnAddToCalendar) {
                    mListener.onAddToCalendarClick(currentAuction);
                } else if (v.getId() == R.id.lblBidCount){
                    mListener.onViewBidsClick(currentAuction);
                }
            }
        }
    }

    /**
     * Expects the Integer position tag set in getView. A missing tag returns null, and a tag of
     * any other type would throw ClassCastException.
     */
    @Nullable
    protected final AuctionSummaryEntry getEntryFromView(View v) {
        Integer position = (Integer) v.getTag();
        if (position != null) {
            return (AuctionSummaryEntry) getItem(position);
        }
        return null;
    }

    /**
     * Runs init again so that the inflater and lot-count drawable are rebuilt from the new
     * context.
     */
    @Override
    public void setContext(Context context) {
        mContext = context;
        init(mContext);
    }

    /**
     * The mode is read while binding, so it affects only rows bound after this call.
     */
    @Override
    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * The drawable colour is read from mContext, not from the parameter, so mContext must already
     * be assigned; every caller shown does that first. mutate() keeps changes to this instance out
     * of any shared drawable state.
     */
    protected void init(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLotCountDrawable =
            new SlantedRectangleDrawable(
                mContext.getResources().getColor(R.color.text_theme_color),
                        SlantedRectangleDrawable.SlantType.SLANT_DOWNWARDS);
        mLotCountDrawable.mutate();
    }

    /**
     * Fills a date badge with the short weekday and month names, upper-cased in the default
     * locale, and the day of the month. These come from the start time plus timeAdjustment: 0
     * gives the start day, and the duration gives the end day. The start time must not be null.
     */
    protected void fillBadgeView(AuctionSummaryEntry auction, View badge, long timeAdjustment) {
        TextView day = (TextView) badge.findViewById(R.id.lblDateDayOfWeek);
        TextView numberDay = (TextView) badge.findViewById(R.id.lblDateDayOfMonth);
        TextView month = (TextView) badge.findViewById(R.id.lblMonth);

        Date startTime = auction.getStartTime();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startTime.getTime() + timeAdjustment);

        int numberDayValue = cal.get(Calendar.DAY_OF_MONTH);

        String dayValue = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()).toUpperCase();
        String monthValue = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()).toUpperCase();

        day.setText(dayValue);
        month.setText(monthValue);
        numberDay.setText(String.valueOf(numberDayValue));
    }

}
