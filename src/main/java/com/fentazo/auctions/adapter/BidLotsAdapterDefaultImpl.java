/*
 * Lays out each lot summary as a grid row under sticky group headers. getView inflates a
 * data-bound row once and caches its views in a ViewHolder tag. bindRegularView then fills the
 * title, artist, thumbnail, estimate or sold price, lot number, watch star, overlay, status text
 * and a per-row countdown. getHeaderId turns an item's bid group id into an index into mHeaders,
 * and getHeaderView uses that index to pick the GroupEntry or hide the header. mHeaders is the
 * caller's own list, edited in place by clear, addHeader, addHeaders and setHeaders, while
 * mLotsStatusViewHelper is a single field shared by every row.
 */
package com.fentazo.auctions.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.Configurations;
import com.fentazo.auctions.databinding.LayoutBidLotListItemBinding;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.ui.widget.OverlayView;
import com.fentazo.auctions.ui.widget.OverlayViewHelper;
import com.fentazo.auctions.ui.widget.SlantedRectangleDrawable;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.LotStatusViewHelper;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

import java.util.Collection;
import java.util.List;

public class BidLotsAdapterDefaultImpl extends BidLotsAdapter {
    /**
     * Shared by all rows: it is replaced on each inflate and on each bind whose auction is
     * non-null, so a row with a null auction uses whichever helper was set last.
     */
    protected LotStatusViewHelper mLotsStatusViewHelper;
    protected Context mContext;
    /**
     * The same list object passed to the constructor; positions in it are the header ids, so
     * reordering or editing it moves items between headers.
     */
    protected List<GroupEntry> mHeaders;
    /**
     * The default of -1 matches no position, and setSelectedItem does nothing here, so it changes
     * only if a subclass assigns it.
     */
    protected int mSelectedPos = -1;//check when list item is selected
    /**
     * Only the values 1 and 2 change the thumbnail overlay state; every other value maps to -1 in
     * bindRegularView.
     */
    protected int mMode = -1;
    private LayoutInflater mInflater;
    private Drawable mWatchedIndicator;
    private Drawable mUnwatchedIndicator;
    /**
     * Invoked when the details view of a header for a named group is clicked.
     */
    protected final OnGroupDetailsClickListener mListener;

    public BidLotsAdapterDefaultImpl(int mode, Context context, List<AuctionLotSummaryEntry> data,
                                     List<GroupEntry> headers,
                                     OnGroupDetailsClickListener listener) {
        // Layout ids of 0 are passed because both getView and getHeaderView are overridden here
        // and inflate their own layouts.
        super(context, data, 0, 0);
        mListener = listener;
        mContext = context;
        mHeaders = headers;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mWatchedIndicator = mContext.getResources().getDrawable(R.drawable.ic_watched_white);
        // MULTIPLY tints the white star with the brand's watch colour, while the unwatched icon is
        // used untinted.
        mWatchedIndicator.setColorFilter(BaseApplication.getAppInstance().getBrandingController()
                                                 .getColorManager().getWatchStarColor(),
                                         PorterDuff.Mode.MULTIPLY);
        mUnwatchedIndicator = mContext.getResources().getDrawable(R.drawable.ic_unwatched);
        mMode = mode;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row goes through getRegularView, so subclasses change rows by overriding
        // newRegularView or bindRegularView.
        return getRegularView(position, convertView, parent);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Header views are inflated once and recycled; the HeaderViewHolder in the tag spares
        // repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.layotut_group_info, parent, false);
            convertView.setTag(new HeaderViewHolder(convertView));
        }

        HeaderViewHolder viewHolder = (HeaderViewHolder) convertView.getTag();
        // The header id doubles as an index into mHeaders; a negative id hides the header.
        int headerIndex = (int) getHeaderId(position);
        if (headerIndex < 0) {
            viewHolder.parentLayout.setVisibility(View.GONE);
            return convertView;
        }
        viewHolder.parentLayout.setVisibility(View.VISIBLE);
        // headerIndex must be below mHeaders.size(); getHeaderId returns 0 for an empty group id,
        // so mHeaders must hold at least one entry whenever such items exist.
        GroupEntry header = mHeaders.get(headerIndex);
        prepareHeaderView(header, viewHolder);
        return convertView;
    }

    /**
     * Maps an item to a header index: a null bid entry goes to the last header, an empty group id
     * goes to 0, and otherwise the first header whose name equals the group id is used. For
     * example, with headers ["", "A", "B"], group "B" gives 2, group "C" gives -1 (hidden), and no
     * bid entry gives 2.
     */
    @Override
    public long getHeaderId(int position) {
        BidEntry bidEntry = getItem(position).getBidEntry();

        if (bidEntry == null) {
            // With an empty mHeaders this yields -1, so getHeaderView hides the header rather than
            // indexing the list.
            return mHeaders.size() - 1;
        }

        if (TextUtils.isEmpty(bidEntry.getGroupId())) {
            return 0;
        }

        int i = 0;
        for (GroupEntry g : mHeaders) {
            if (!TextUtils.isEmpty(g.getName())
                    && bidEntry.getGroupId().equals(g.getName())) {
                return i;
            }
            i++;
        }

        // No header name matches the group id, so getHeaderView hides this item's header.
        return -1;
    }

    protected View getRegularView(int position, View convertView, ViewGroup parent) {

        // Only views that carry a tag are reused, because bindRegularView casts the tag to
        // ViewHolder.
        if ((convertView == null) || (convertView.getTag() == null)) {
            convertView = newRegularView(mInflater, position, parent);
        }
        // Binding runs for new and recycled views alike, so each bound field must be set for every
        // item; otherwise a recycled row keeps its old content.
        bindRegularView(position, convertView, getItem(position));

        return convertView;
    }

    @SuppressLint("NewApi")
    protected View newRegularView(LayoutInflater inflater, int position, ViewGroup parent) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        // The ColorManager bound to the layout supplies branding colours to the row's binding
        // expressions.
        LayoutBidLotListItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.layout_bid_lot_list_item, parent, false);
        binding.setColorManager(colorManager);
        View view = binding.getRoot();

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.thumbnail = (NetworkImageView) view
                .findViewById(R.id.imgThumbnail);
        if (viewHolder.thumbnail != null) {
            // Set once at inflate, this background shows behind the thumbnail image on every later
            // rebind of the view.
            viewHolder.thumbnail.setBackgroundColor(mContext.getResources()
                                                            .getColor(R.color.no_image_background));
        }

        viewHolder.title = (TextView) view.findViewById(R.id.lblTitle);
        viewHolder.artist = (TextView) view.findViewById(R.id.lblArtist);

        viewHolder.description = (TextView) view
                .findViewById(R.id.lblDescription);
        viewHolder.value = (TextView) view.findViewById(R.id.lblEstimate);
        viewHolder.lotNumber = (TextView) view.findViewById(R.id.lblLotNumber);
        viewHolder.watchedLotIndicator = (ImageView) view
                .findViewById(R.id.imgWatchIndicator);
        // Only an initial image; bindRegularView picks the watched or unwatched drawable on each
        // bind.
        viewHolder.watchedLotIndicator.setImageDrawable(mWatchedIndicator);
        viewHolder.overlayView = (OverlayView) view.
                findViewById(R.id.overlayThumbnail);

        viewHolder.bid = (TextView) view.findViewById(R.id.lblBid);
        viewHolder.timeLeft = (TextView) view.findViewById(R.id.lblTimeLeft);

        // The ViewHolder stored in the tag is what getRegularView checks before reusing this view.
        view.setTag(viewHolder);

        // The status helper is chosen from the auction of the item at this position; the bound
        // rows replace it with the helper for their own auction.
        mLotsStatusViewHelper = LotStatusViewHelper.instantiate(getItem(position).getAuction());

        return view;
    }

    protected void bindRegularView(int position, View convertView, AuctionLotSummaryEntry data) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // Builds the title from the lot title and production date; a null title leaves the builder
        // empty, so the label is cleared rather than keeping recycled text.
        String title = data.getTitle();
        String date = data.getProductionDateString();
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (title != null) {
            if (!TextUtils.isEmpty(date)) {
                // For example, title "Vase" with date "1820" is formatted through
                // lot_title_extended with both values; an empty date uses the title alone.
                title = mContext.getResources().getString(R.string.lot_title_extended, title, date);
                builder.append(title);
            } else {
                builder.append(title);
            }
        }

        viewHolder.title.setText(builder.toString());

        String artist = data.getArtistName();

        if (viewHolder.artist != null) {
            viewHolder.artist.setText(artist);
        }

        // With an artist the title is limited to one line and the artist is shown; without one the
        // title gets exactly two lines and the artist line is hidden.
        if (artist != null && !TextUtils.isEmpty(artist)) {
            viewHolder.title.setMinLines(1);
            viewHolder.title.setMaxLines(1);
            viewHolder.artist.setVisibility(View.VISIBLE);

        } else {
            viewHolder.title.setMinLines(2);
            viewHolder.title.setMaxLines(2);
            viewHolder.artist.setVisibility(View.GONE);
        }

        String url = data.getThumbnailUrl();

        if (viewHolder.thumbnail != null) {
            // The placeholder is set before loading, so it shows while the URL image is fetched.
            viewHolder.thumbnail.setDefaultImageResId(R.drawable.ic_placeholder);

            if (url != null) {
                // Clears the drawable left by the previous item on a recycled row before the new
                // URL loads.
                viewHolder.thumbnail.setImageDrawable(null);

                Configurations configurations = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getConfigurations();

                if (configurations != null) {
                    // The scale type follows the branding configuration flag that says whether
                    // auction image cropping is disabled.
                    viewHolder.thumbnail.setScaleType(Utils.getThumbnailScaleType(configurations.isCroppingForAuctionImageDisabled()));
                }

                viewHolder.thumbnail.setImageUrl(url, ImageLoaderWrapper.getImageLoader());

            } else {
                // Without a URL, the local no-picture icon is shown centred inside the thumbnail.
                viewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                viewHolder.thumbnail
                        .setLocalImageResource(R.drawable.icon_no_pic);
            }
        }

        if (viewHolder.description != null) {
            String desc = data.getTruncatedDescription();

            if (desc != null) {
                viewHolder.description.setText(desc);

            } else {
                // An empty string clears the description a recycled row may still show.
                viewHolder.description.setText("");
            }

        }

        AuctionSummaryEntry auction = data.getAuction();

        if (auction != null) {
            auction.isUpcoming();
        }

        // Upcoming auctions show an estimate and all others show the sold price, and a null
        // auction goes to the sold-price branch. Example: a low of 100 with no high passes (100,
        // 100) to getEstimateString; a missing low blanks the label.
        if (auction != null && auction.isUpcoming()) {
            CurrencyValue low = data.getEstimateLow();
            CurrencyValue high = data.getEstimateHigh();

            if (high == null) {
                high = low;
            }

            if (low != null) {
                String estimateStr = DefaultBuildRules.getInstance().getEstimateString(low, high);

                String str = mContext.getResources().getString(
                        R.string.lot_estimate, estimateStr);

                viewHolder.value.setText(str);

            } else {
                viewHolder.value.setText("");
            }

        } else {
            CurrencyValue price = data.getSoldPrice();

            // The sold price is shown only when its value string is non-empty; otherwise the label
            // is blanked.
            if ((price != null) && (!TextUtils.isEmpty(price.getValue()))) {
                String str = mContext.getResources()
                                     .getString(R.string.lot_soldfor,
                                                CurrencyUtils.getSimpleCurrencyString(price));
                viewHolder.value.setText(str);

            } else {
                viewHolder.value.setText("");
            }
        }

        String lotIdentity = data.getLotIdentity();
        // The lot identity is wrapped in the lot_number string resource, even when it is null.
        String strLotNumber = mContext.getResources().getString(
                R.string.lot_number, lotIdentity);
        viewHolder.lotNumber.setText(strLotNumber);

        if (viewHolder.selectedStateOverlay != null) {
            if (mSelectedPos == position) {
                viewHolder.selectedStateOverlay.setVisibility(View.VISIBLE);

                if (viewHolder.artist != null) {
                    viewHolder.title.setVisibility(View.GONE);

                } else {
                    viewHolder.description.setVisibility(View.GONE);
                    viewHolder.description.setVisibility(View.GONE);
                }


            } else {
                viewHolder.selectedStateOverlay.setVisibility(View.GONE);

                if (viewHolder.artist != null) {
                    viewHolder.title.setVisibility(View.VISIBLE);

                } else {
                    viewHolder.description.setVisibility(View.VISIBLE);
                }

                viewHolder.value.setVisibility(View.VISIBLE);
            }
        }

        // A null auction counts as not timed.
        boolean isTimed = (auction == null ? false : auction
                .isTimedAuction());

        // A first pass at the time-left label, shown only for timed auctions with extended time;
        // the timeLeft block at the end of this method sets the final state.
        if (isTimed && data.hasExtendedTime()) {
            String value = DateUtils.convertDateToTimeLeftString(data
                                                                         .getTimeLeftInMillis());

            String outValue = mContext.getString(
                    R.string.item_review_time_left, value);

            viewHolder.timeLeft.setText(outValue);
            viewHolder.timeLeft.setVisibility(View.VISIBLE);

        } else {
            viewHolder.timeLeft.setVisibility(View.GONE);
        }

        // Chosen on every bind, because a recycled view may hold the other drawable.
        if (data.isWatched()) {
            viewHolder.watchedLotIndicator.setImageDrawable(mWatchedIndicator);

        } else {
            viewHolder.watchedLotIndicator
                    .setImageDrawable(mUnwatchedIndicator);
        }

        if (viewHolder.thumbnail != null) {
            // Maps the adapter mode to the overlay thumbnail mode
            int thumbnailState = -1;

            // Maps the adapter mode to an overlay thumbnail state: mode 2 gives 1, mode 1 gives 2,
            // and any other mode gives -1.
            if (mMode == 2) {
                thumbnailState = 1;

            } else if (mMode == 1) {
                thumbnailState = 2;
            }

            OverlayViewHelper helper = OverlayViewHelper.getInstance();
            helper.stateBasedOverlay(data, viewHolder.overlayView, viewHolder.thumbnail, thumbnailState);
        }

        // Refreshes the shared helper for this row's auction; with a null auction, the helper left
        // by the last inflate or bind is used.
        if (auction != null) {
            mLotsStatusViewHelper = LotStatusViewHelper.instantiate(auction);
        }
        // Runs after the estimate or sold text has been written, and receives the value and bid
        // labels to set the status text on them.
        mLotsStatusViewHelper.stateBasedStatusText(mContext, auction, data, viewHolder.value, viewHolder.bid, null);

        // Settles the time-left label last: with extended time it is shown and a countdown is
        // started whatever the auction type. Otherwise any countdown still attached to this
        // recycled row is cancelled and the label hidden.
        if (viewHolder.timeLeft != null) {
            if (data.hasExtendedTime()) {
                String value = DateUtils.convertDateToTimeLeftString(data.getExtendedEndTime());
                value = String.format(mContext.getString(R.string.item_review_time_left), value);
                viewHolder.timeLeft.setVisibility(View.VISIBLE);
                viewHolder.timeLeft.setText(value);
                // The timer is kept in the holder so the next bind of this view cancels it before
                // starting another.
                viewHolder.timer = setupTimer(viewHolder.timeLeft, viewHolder.timer, data);
            } else {
                cancelTimer(viewHolder.timer);
                viewHolder.timeLeft.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empties both the header list and the shared item list, then refreshes the grid.
     */
    public void clear() {
        mHeaders.clear();
        getItems().clear();
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged; callers refresh the grid after adding headers.
     */
    public void addHeader(GroupEntry group) {
        mHeaders.add(group);
    }

    public void addHeaders(Collection<GroupEntry> groups) {
        mHeaders.addAll(groups);
    }

    /**
     * Replaces the contents in place, so the list the caller first passed in changes too; header
     * ids of existing items may now point at different groups.
     */
    public void setHeaders(Collection<GroupEntry> groups) {
        mHeaders.clear();
        mHeaders.addAll(groups);
    }

    /**
     * Caches a row's views, found once in newRegularView, plus the countdown currently running for
     * that row.
     */
    private class ViewHolder {
        NetworkImageView thumbnail;
        TextView title;
        TextView artist;
        TextView description;
        TextView value;
        TextView lotNumber;
        ImageView watchedLotIndicator;
        OverlayView overlayView;
        ImageView selectedStateOverlay;
        TextView bid;
        TextView timeLeft;
        CountDownTimer timer;
    }

    /**
     * Holds the four views of the group header layout, looked up once per inflated header.
     */
    protected class HeaderViewHolder {
        public TextView nameAndLotsView;
        public TextView quantityView;
        public View groupDetailsView;
        public View parentLayout;

        public HeaderViewHolder(View layout) {
            nameAndLotsView = (TextView) layout
                    .findViewById(R.id.group_info_title);
            quantityView = (TextView) layout
                    .findViewById(R.id.group_info_quantity);
            groupDetailsView = layout.findViewById(R.id.group_info_show_details);
            parentLayout = layout.findViewById(R.id.group_info_layout);
        }
    }

    protected void prepareHeaderView(GroupEntry header, HeaderViewHolder viewHolder) {
        // When group bidding is off, every header is hidden and the header's group data is not
        // used.
        if (!TenantBuildRules.getInstance().isGroupBiddingEnabled()) {
            viewHolder.parentLayout.setVisibility(View.GONE);
        } else {
            // A group with an empty name is shown as a single lot with its lot count, and a named
            // group is shown with its name and lot count.
            String text = TextUtils.isEmpty(header.getName()) ? mContext.getString(R.string.user_bids_single,
                                                                                   header.getLotCount()) : mContext.getString(R.string.user_bids_group_name_and_lots,
                                                                                                                              header.getName(), header.getLotCount());

            prepareHeaderView(viewHolder, header, text);
        }
    }

    private void prepareHeaderView(HeaderViewHolder viewHolder,
                                   final GroupEntry group, String text) {
        // A group with an empty name is treated as a single lot, so both the details link and the
        // quantity are hidden.
        boolean isSingle = TextUtils.isEmpty(group.getName());
        viewHolder.groupDetailsView.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        viewHolder.quantityView.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        viewHolder.nameAndLotsView.setText(text);

        if (!isSingle) {
            // An empty quantity is shown as 1; otherwise the quantity string is passed as is to
            // the format.
            Object quantity = TextUtils.isEmpty(group.getQuantity()) ? 1 : group.getQuantity();
            String quantityText = mContext.getString(R.string.user_bids_group_quantity, quantity);
            viewHolder.quantityView.setText(quantityText);

            // Set only for named groups; a recycled header that switches to a single group keeps
            // its older listener, but its details view is hidden.
            viewHolder.groupDetailsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onGroupClick(group);
                }
            });
        }
    }

    protected SlantedRectangleDrawable createRectangleDravable() {
        return new SlantedRectangleDrawable(mContext.getResources().getColor(R.color.text_theme_color),
                                            SlantedRectangleDrawable.SlantType.SLANT_UPWARDS);
    }

    /**
     * Cancels the row's previous countdown, then starts a new one that ticks every second for the
     * entry's current time left, and returns it so the caller can store it in the holder.
     */
    protected CountDownTimer setupTimer(final TextView timeLeftTv, CountDownTimer timer,
                                              final AuctionLotSummaryEntry entry) {
        if (timer != null) {
            timer.cancel();
        }

        timer = new CountDownTimer(entry.getTimeLeftInMillis(), 1000) {
            @Override
            public void onTick(long ms) {
                // Each tick recomputes the text from the entry itself rather than from the ms
                // argument.
                String value = DateUtils.convertDateToTimeLeftString(entry.getTimeLeftInMillis());
                value = mContext.getString(R.string.item_review_time_left, value);
                timeLeftTv.setText(value);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the label is hidden rather than showing zero.
                timeLeftTv.setVisibility(View.GONE);
            }
        };
        timer.start();
        return timer;
    }

    protected void cancelTimer(CountDownTimer timer) {
        // Accepts null, because a row that never had extended time has no timer.
        if (timer != null) timer.cancel();
    }

    /**
     * Receives the GroupEntry whose header details view was clicked.
     */
    public interface OnGroupDetailsClickListener {
        void onGroupClick(GroupEntry group);
    }

    /**
     * Because this does nothing here, mSelectedPos keeps its -1 default in this class.
     */
    public void setSelectedItem(int position) {
        // Does nothing by default
    }

}
