/*
 * Shows auction lots as list rows, optionally with one header row in front of each auction's run
 * of lots. Adapter positions include the headers, while the base class's item list does not.
 * refreshHeaders records the header positions, and offsetPosition subtracts the headers before a
 * position to reach an item index. getView picks one of three row types (fake loading row, header,
 * regular lot) and fills recycled views through ViewHolder objects kept as view tags. Regular rows
 * also run per-row countdown timers and toggle a lot's watched state when the star is tapped.
 */
package com.fentazo.auctions.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.ui.widget.OverlayView;
import com.fentazo.auctions.ui.widget.OverlayViewHelper;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.LotStatusViewHelper;
import com.fentazo.auctions.util.TenantBuildRules;

import java.util.LinkedHashSet;
import java.util.Set;

public class LotItemsAdapterDefaultImpl extends LotItemsAdapter implements
        View.OnClickListener {

    public static final String TAG = LotItemsAdapterDefaultImpl.class.getSimpleName();

    /**
     * Row type codes returned by getItemViewType; getViewTypeCount reports 3 to match them, so
     * ListView only recycles a view into a row of the same type.
     */
    private static final int TYPE_REGULAR = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FAKE = 2;

    /**
     * Must be set before init runs, because init reads resources from this field, not from its
     * argument.
     */
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected Drawable mWatchedIndicator;
    protected Drawable mUnwatchedIndicator;
    /**
     * Shared by every row: newRegularView and bindRegularView replace it with the helper for the
     * auction being drawn, and a row whose auction is null keeps whichever helper was set last.
     */
    protected LotStatusViewHelper mLotsStatusViewHelper;
    /**
     * Adapter position of the highlighted row, or -1 when nothing is selected.
     */
    protected int mSelectedPos = -1;

    /**
     * Adapter positions (headers included) of header rows, in ascending order, because
     * refreshHeaders adds them in that order; getOffset's early break depends on that order. It
     * stays null until headers are enabled.
     */
    private Set<Integer> mHeaderPositions;
    private boolean mUseHeaders;
    /**
     * Stored by the mode constructor and setMode; -1 when no mode was given.
     */
    protected int mMode = -1;

    private View mFakeView;

    /**
     * Leaves the context, inflater and drawables null, so setContext must be called before any
     * view is built.
     */
    public LotItemsAdapterDefaultImpl() {

    }

    /**
     * specialHeaders enables header rows; init then creates the empty header set.
     */
    public LotItemsAdapterDefaultImpl(Context context, boolean specialHeaders) {
        mContext = context;
        mUseHeaders = specialHeaders;
        init(context);
    }

    public LotItemsAdapterDefaultImpl(Context context) {
        this(context, false);
    }

    /**
     * Delegates with headers off, then stores the mode.
     */
    public LotItemsAdapterDefaultImpl(Context context, int mode) {
        this(context, false);
        mMode = mode;
        mContext = context;
    }

    /**
     * Per-row view cache for regular lot rows, stored as the row view's tag so a recycled view
     * skips findViewById.
     */
    public static class ViewHolder {
        public OverlayView overlayView;
        public NetworkImageView thumbnail;
        public TextView artist;
        public TextView description;
        public TextView title;
        public TextView value;
        public TextView bid;
        public ImageView watchedLotIndicator;
        public TextView lotNumber;
        public ImageView selectedStateOverlay;
        public CountDownTimer timer;
        public TextView timeLeft;
    }

    /**
     * Header row cache; newHeaderView here fills only title and info, so viewDetailsLink, timeLeft
     * and timer stay null unless a subclass sets them.
     */
    static class HeaderViewHolder {
        public TextView title;
        public TextView info;
        public TextView viewDetailsLink;
        public TextView timeLeft;
        public CountDownTimer timer;
    }

    /**
     * Also drops the selection, since the old position would point at a row of the new data.
     */
    @Override
    public void clear() {
        super.clear();
        clearSelectedItem();
    }

    /**
     * Set the position of the selected lot item in the list
     *
     * @param selectedPos
     */
    public void setSelectedItem(int selectedPos) {
        mSelectedPos = selectedPos;
    }
    
    /**
     * -1 never equals an adapter position, so no row draws as selected.
     */
    public void clearSelectedItem() {
        mSelectedPos = -1;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * Whether a header row is shown before the lots of each auction
     *
     * @param includeAuctionHeaders
     */
    public void setIncludeAuctionHeader(boolean includeAuctionHeaders) {
        mUseHeaders = includeAuctionHeaders;
        // The set is only created if missing, so header positions already recorded survive
        // repeated calls.
        if (mUseHeaders && mHeaderPositions == null) {
            mHeaderPositions = new LinkedHashSet<Integer>();
        }
    }

    /**
     * init rebuilds the inflater and indicator drawables from the new context and, with headers
     * on, replaces the header set with an empty one.
     */
    public void setContext(Context context) {
        mContext = context;
        init(context);
    }

    /**
     * Converts the adapter position to an item index. A header and the first lot of its auction
     * map to the same item, which is how header rows find their auction.
     */
    @Override
    public AuctionLotSummaryEntry getItem(int position) {
        offsetPosition(position);
        return super.getItem(offsetPosition(position));
    }

    /**
     * Each header adds one row. Example: two auctions with 3 and 2 lots give 5 items plus 2
     * headers, so the count is 7.
     */
    @Override
    public int getCount() {
        int superCount = super.getCount();

        return mUseHeaders ? superCount + mHeaderPositions.size() : superCount;
    }

    /**
     * Headers are rebuilt before super notifies observers, so getCount already includes the new
     * headers when the list re-queries it.
     */
    @Override
    public void notifyDataSetChanged() {
        if (mUseHeaders) {
            refreshHeaders();
        }

        super.notifyDataSetChanged();
    }

    /**
     * Here headers are rebuilt after observers are told the data is invalid.
     */
    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();

        if (mUseHeaders) {
            refreshHeaders();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The fake check runs on the item behind the position, before the header check, so a fake
        // item is never reported as a header.
        if (mItems.get(offsetPosition(position)).isFake()) {
            return TYPE_FAKE;
        } else if (mUseHeaders && mHeaderPositions.contains(position)) {
            return TYPE_HEADER;
        } else {
            return TYPE_REGULAR;
        }
    }

    /**
     * Loading rows are never clickable, lot rows always are, and a header row is clickable only
     * when its auction is upcoming.
     */
    @Override
    public boolean isEnabled(int position) {
        int type = getItemViewType(position);
        if (type == TYPE_FAKE) {
            return false;
        } else if (type == TYPE_REGULAR) {
            return true;
        } else if (type == TYPE_HEADER) {
            //Return whether the header is for an upcoming auction
            return getItem(position).getAuction().isUpcoming();
        }
        return false;
    }

    public boolean isHeader(int position) {
        return getItemViewType(position) == TYPE_HEADER;
    }

    protected Context getContext() {
        return mContext;
    }

    protected Drawable getWatchIndicator() {
        return mWatchedIndicator;
    }

    protected int getSelectedPos() {
        return mSelectedPos;
    }

    /**
     * mHeaderPositions is created here when headers were enabled at construction time, or later by
     * setIncludeAuctionHeader(true).
     */
    private void init(Context context) {
        // Enabling headers here always starts from a new empty set, discarding earlier positions.
        if (mUseHeaders) {
            // LinkedHashSet retains order
            mHeaderPositions = new LinkedHashSet<Integer>();
        }
        mInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The watched star is tinted with the branding colour by a MULTIPLY filter; the unwatched
        // drawable keeps its own colours.
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController()
                .getColorManager();

        mWatchedIndicator = mContext.getResources().getDrawable(R.drawable
                .ic_watched_white);
        mWatchedIndicator.setColorFilter(colorManager
                .getWatchStarColor(), PorterDuff.Mode.MULTIPLY);
        mUnwatchedIndicator = mContext.getResources().getDrawable(R.drawable.ic_unwatched);
    }

    /**
     * Walks the base items in order and records an adapter position for each auction change.
     * Example with lots A,A,A,B,B: A's first lot puts a header at 0 (lot becomes 1), the next two
     * A lots raise lot to 3, and B's first lot puts a header at 3 + 1 = 4. The result is {0, 4},
     * and 7 rows in all.
     */
    private void refreshHeaders() {
        if (!mUseHeaders) {
            return;
        }

        // Rebuilt from scratch on every call, so stale positions never remain.
        mHeaderPositions.clear();
        int lot = 0;
        String lastAuctionId = null;

        for (AuctionLotSummaryEntry entry : (Iterable<AuctionLotSummaryEntry>) this::iterator) {

            // Fake entries get no header and are not counted in lot.
            if (entry.isFake()) {
                continue;
            }

            String auctionId = entry.getAuction().getId();
            // The first real entry always opens a header at position 0.
            if (lastAuctionId == null) {
                mHeaderPositions.add(lot);
                lot++;
                lastAuctionId = auctionId;
            } else if (lastAuctionId.equals(auctionId)) {
                lot++;
            } else {
                // Save the position of the header 
                int currentHeaderPosition = lot + mHeaderPositions.size();
                // The headers already recorded are added to lot because every earlier header
                // shifts this row down by one.
                mHeaderPositions.add(currentHeaderPosition);
                lot++;
                // Avoid a header being added next time around
                lastAuctionId = auctionId;
            }
        }
    }

    /**
     * Subtracts the number of headers strictly before the position. With headers {0, 4}: position
     * 4 gives 4 - 1 = 3 and position 5 gives 5 - 2 = 3, so B's header and B's first lot both map
     * to item 3.
     */
    @Override
    public int offsetPosition(final int position) {

        // Without a header set, positions and item indexes are the same.
        if (mHeaderPositions == null) {
            return position;
        }

        int offset = getOffset(position);
        int offsetPosition = position - offset;

        return offsetPosition;
    }

    /**
     * Customize in subclass for special header require.
     */
    protected View getHeaderView(int position, View convertView, ViewGroup parent) {

        // A recycled header view is reused as is; its tag is assumed to be a HeaderViewHolder.
        if (convertView == null) {
            convertView = newHeaderView(mInflater, position, parent);
        }

        // This is the first lot of the header's auction, because of the offset mapping in
        // offsetPosition.
        AuctionLotSummaryEntry lot = getItem(position);
        bindHeaderView(position, convertView, lot.getAuction(), lot);

        return convertView;
    }

    protected View newHeaderView(LayoutInflater inflater, int position, ViewGroup parent) {
        View v = inflater.inflate(R.layout.row_lot_item_header, parent, false);

        HeaderViewHolder holder = new HeaderViewHolder();
        holder.title = (TextView) v.findViewById(R.id.lblAuctionTitle);
        holder.info = (TextView) v.findViewById(R.id.lblAuctionInfo);
        v.setTag(holder);

        return v;
    }

    /**
     * Fills the title, then the info line with the start date, plus the location when the auction
     * has one.
     */
    protected void bindHeaderView(int position, View v, AuctionSummaryEntry auction,
            AuctionLotSummaryEntry le) {

        HeaderViewHolder holder = (HeaderViewHolder) v.getTag();

        String auctionTitle = auction.getTitle();
        holder.title.setText(auctionTitle);
        String locationTitle = auction.getLocationName();

        // The date goes in both format strings; which string is used depends only on whether the
        // location name is empty.
        String date = DateUtils.convertDateToFullString(auction.getStartTime());

        if (TextUtils.isEmpty(locationTitle)) {

            String fmt = mContext.getString(R.string.catalog_lot_header_info, date);
            holder.info.setText(fmt);

        } else {
            String fmt = mContext.getString(R.string.catalog_lot_header_info_w_location, date,
                    locationTitle);
            holder.info.setText(fmt);
        }

        // The details link appears only for upcoming auctions, matching isEnabled, which lets only
        // those headers be clicked.
        if (holder.viewDetailsLink != null) {
            if (auction.isUpcoming()) {
                holder.viewDetailsLink.setVisibility(View.VISIBLE);
            } else {
                holder.viewDetailsLink.setVisibility(View.GONE);
            }
        }
    }

    protected View getRegularView(int position, View convertView, ViewGroup parent) {

        // A view without a tag has no ViewHolder to bind into, so a new row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = newRegularView(mInflater, position, parent);
        }

        bindRegularView(position, convertView, getItem(position));

        return convertView;
    }

    /**
     * Builds the view tree and ViewHolder once per row view; bindRegularView then refills it for
     * each position the view is reused for.
     */
    @SuppressLint("NewApi")
    protected View newRegularView(LayoutInflater inflater, int position, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.row_lot_item, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.thumbnail = (NetworkImageView) view.findViewById(R.id.imgThumbnail);

        if(holder.thumbnail !=null)
            holder.thumbnail.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));

        holder.title = (TextView) view.findViewById(R.id.lblTitle);
        holder.artist = (TextView) view.findViewById(R.id.lblArtist);
        holder.description = (TextView) view.findViewById(R.id.lblDescription);
        holder.value = (TextView) view.findViewById(R.id.lblEstimate);
        holder.lotNumber = (TextView) view.findViewById(R.id.lblLotNumber);
        holder.watchedLotIndicator = (ImageView) view.findViewById(R.id.imgWatchIndicator);
        // New rows start with the unwatched star until bindRegularView sets the lot's real state.
        holder.watchedLotIndicator.setImageDrawable(mUnwatchedIndicator);
        holder.overlayView = (OverlayView) view.findViewById(R.id.overlayThumbnail);
        holder.bid = (TextView) view.findViewById(R.id.lblBid);
        holder.timeLeft = (TextView) view.findViewById(R.id.lblTimeLeft);

        view.setTag(holder);
        // The status helper is chosen from the auction of the item at this position;
        // bindRegularView replaces it with the helper for each bound row's auction.
        mLotsStatusViewHelper = LotStatusViewHelper.instantiate(getItem(position).getAuction());

        return view;
    }

    /**
     * Refills every field of a recycled row, so each branch below must set or clear its view;
     * otherwise text from the lot shown before would remain.
     */
    protected void bindRegularView(int position, View v, AuctionLotSummaryEntry le) {

        ViewHolder holder = (ViewHolder) v.getTag();

        String title = le.getTitle();
        String productionDate = le.getProductionDateString();

        SpannableStringBuilder sb = new SpannableStringBuilder();

        // With a production date the title goes through the lot_title_extended format; either way
        // the text is rendered as HTML below.
        if (title != null) {
            if (!TextUtils.isEmpty(productionDate)) {
                String name = mContext.getResources().getString(R.string
                                .lot_title_extended,
                        title,
                        productionDate);
                sb.append(name);
            } else {
                sb.append(title);
            }
        }

        // Cleared first because a recycled row may still hold another lot's price or bid.
        holder.value.setText("");
        holder.bid.setText("");
        holder.title.setText(Html.fromHtml(sb.toString()));

        String artist = le.getArtistName();

        if (holder.artist != null) {
            holder.artist.setText(artist);
        }

        // Without an artist line, the title takes two lines so the row keeps the same height.
        if(artist != null && !TextUtils.isEmpty(artist)){
            holder.title.setMinLines(1);
            holder.title.setMaxLines(1);
            holder.artist.setVisibility(View.VISIBLE);
        }
        else{
            holder.title.setMinLines(2);
            holder.title.setMaxLines(2);
            holder.artist.setVisibility(View.GONE);
        }

        String url = le.getThumbnailUrl();

        if (holder.thumbnail != null) {
            holder.thumbnail.setDefaultImageResId(R.drawable.ic_placeholder);

            // The old drawable is cleared so a recycled row does not show the previous lot's image
            // while the new URL loads.
            if (url != null) {
                holder.thumbnail.setImageDrawable(null);
                if(!DefaultBuildRules.getInstance().isUsingSquareLotListRowImage()) {
                    holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
                else{
                    holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                holder.thumbnail.setImageUrl(url, ImageLoaderWrapper.getImageLoader());
            } else {
                // Without a URL, a local no-picture icon is shown, always centred inside.
                holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.thumbnail.setLocalImageResource(R.drawable.icon_no_pic);
            }
        }

        if (holder.description != null) {
            String lotDesc = le.getTruncatedDescription();
            if (lotDesc != null) {
                holder.description.setText(lotDesc);
            } else {
                holder.description.setText("");
            }
        }

        AuctionSummaryEntry auction = le.getAuction();

        if (auction != null) {
            auction.isUpcoming();
        }

        CurrencyValue startingPrice = le.getStartingPrice();
        // Upcoming auctions show an estimate. A missing high estimate falls back to the low one,
        // so a single estimate still formats. With no estimate, a live auction shows its starting
        // price if the tenant rule allows; otherwise the value stays blank.
        if (auction != null && auction.isUpcoming()) {

            CurrencyValue estimateLow = le.getEstimateLow();
            CurrencyValue estimateHigh = le.getEstimateHigh();
            if (estimateHigh == null) {
                estimateHigh = estimateLow;
            }

            if (estimateLow != null) {
                String estValue = DefaultBuildRules.getInstance().getEstimateString(estimateLow, estimateHigh);

                String adjustedEstimateString =
                        mContext.getResources().getString(R.string
                                .lot_estimate, estValue);

                holder.value.setText(adjustedEstimateString);

            } else if (auction.isLiveAuction() && TenantBuildRules.getInstance()
                    .shouldDisplayStartingPrice() && startingPrice != null) {

                // Shown only when the auction is live, the tenant rule allows it and a starting
                // price exists.
                String startPriceString = CurrencyUtils.getSimpleCurrencyString
                        (startingPrice);
                String formattedString = String.format(mContext.getString(R.string.item_review_starting_price), startPriceString);

                holder.value.setText(String.format(formattedString));

            } else {
                holder.value.setText("");
            }
        } else {
            // Non-upcoming auctions show the sold price, and stay blank when there is no price or
            // its value string is empty.
            CurrencyValue soldFor = le.getSoldPrice();

            if (soldFor == null || TextUtils.isEmpty(soldFor.getValue())) {
                holder.value.setText("");
            } else {

                String soldForString = CurrencyUtils.getSimpleCurrencyString(soldFor);

                final String soldForForStringFormat =
                        mContext.getResources()
                                .getString(R.string.lot_soldfor, soldForString);

                holder.value.setText(soldForForStringFormat);
            }

        }

        // The lot identity is shown through the lot_number format string.
        String identity = le.getLotIdentity();

        String formatable =
                mContext.getResources().getString(R.string.lot_number, identity);

        holder.lotNumber.setText(formatable);

        /*Set the state for the selection view*/
        if(holder.selectedStateOverlay != null) {
            // The overlay block runs only when the holder has a selectedStateOverlay, which
            // newRegularView in this class does not set.
            if(mSelectedPos == position) {
                holder.selectedStateOverlay.setVisibility(View.VISIBLE);
                //Hide some views such as the title and description
                if(holder.artist != null)
                    holder.title.setVisibility(View.GONE);
                else
                    holder.description.setVisibility(View.GONE);

                if(holder.artist == null)
                    holder.description.setVisibility(View.GONE);

                //Hide value text view
                holder.value.setVisibility(View.GONE);
            }
            else {
                holder.selectedStateOverlay.setVisibility(View.GONE);
                /*Show view that were hidden*/
                if(holder.artist != null)
                    holder.title.setVisibility(View.VISIBLE);
                else
                    holder.description.setVisibility(View.VISIBLE);


                holder.value.setVisibility(View.VISIBLE);
            }
        }

        // Timed auctions with extended time get a live countdown. The timer is kept in the holder
        // so that rebinding the row cancels the previous row's timer before a new one starts.
        if (auction != null && auction.isTimedAuction() && le.hasExtendedTime()) {
            String timeLeft = DateUtils.convertDateToTimeLeftString(le.getTimeLeftInMillis());
            String format = mContext.getString(R.string.item_review_time_left, timeLeft);

            holder.timeLeft.setText(format);
            holder.timeLeft.setVisibility(View.VISIBLE);
            // le is an AuctionLotSummaryEntry, so the entry overload of setupTimer is chosen; its
            // ticks show millisUntilFinished.
            holder.timer = setupTimer(holder.timeLeft, holder.timer, le);
        } else {
            // Stops a timer left over from a lot this recycled row showed before.
            cancelTimer(holder.timer);
            holder.timeLeft.setVisibility(View.GONE);
        }

        // The tag is the adapter position, headers included; onClick converts it back through
        // getItem.
        holder.watchedLotIndicator.setOnClickListener(this);
        holder.watchedLotIndicator.setTag(position);

        if (le.isWatched()) {
            holder.watchedLotIndicator.setImageDrawable(mWatchedIndicator);
        } else {
            holder.watchedLotIndicator.setImageDrawable(mUnwatchedIndicator);
        }

        // mIsAllLost selects 1 for the overlay state, otherwise -1.
        if (holder.thumbnail != null) {
            OverlayViewHelper.getInstance().stateBasedOverlay(le, holder.overlayView,
                    holder.thumbnail,  mIsAllLost ? 1 : -1);
        }

        // Rows with a null auction reuse the last helper; the status text call receives the value
        // and bid views after the price text was set above.
        if (auction != null) {
            mLotsStatusViewHelper = LotStatusViewHelper.instantiate(auction);
        }
        mLotsStatusViewHelper.stateBasedStatusText(mContext, auction,
                le, holder.value, holder.bid, null);

        // This pass runs after the timer setup and, whenever the lot has extended time, sets the
        // label from getExtendedTimeLeftInMillis and shows it; otherwise it hides the label.
        if (holder.timeLeft != null) {

            if (le.hasExtendedTime()) {
                long millis = le.getExtendedTimeLeftInMillis();
                String dateString = DateUtils.convertDateToTimeLeftString(millis);
                String timeLeftString =
                        String.format(mContext.getString(R.string.item_review_time_left),
                                dateString);
                holder.timeLeft.setVisibility(View.VISIBLE);
                holder.timeLeft.setText(timeLeftString);
            } else {
                holder.timeLeft.setVisibility(View.GONE);
            }
        }
    }

   /**
    * Counts header positions below the position, stopping at the first header at or above it.
    * Example: with headers {0, 4}, position 6 counts 0 and 4 and returns 2.
    */
   public int getOffset(int position) {

        if (mHeaderPositions == null) {
            return 0;
        }

        int offset = 0;

        for (int headerPosition : mHeaderPositions) {

            if (headerPosition < position) {
                offset++;
            } else {
                break;
            }
        }

        return offset;
    }

    public int getPositionOffset(int position){
        return getOffset(position);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }
       
    /**
     * Loading rows are inflated fresh every time, ignoring convertView, and the last one is kept
     * in mFakeView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final View result;
        int type = getItemViewType(position);

        if (type == TYPE_FAKE) {
            mFakeView =
                    ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.row_lot_item_loading, parent, false);
            result = mFakeView;
        } else if (type == TYPE_HEADER) {
            result = getHeaderView(position, convertView, parent);
        } else {
            result = getRegularView(position, convertView, parent);
        }
        return result;
    }


    /**
     * With headers on, a header and its auction's first lot share an id, because both map to the
     * same item index.
     */
    @Override
    public long getItemId(int position) {
        if (mUseHeaders) {
            return offsetPosition(position);
        }

        return position;
    }

    /**
     * The view's tag holds the adapter position set in bindRegularView.
     */
    @Override
    public void onClick(View view) {
        Integer index = (Integer) view.getTag();
        
        if (index != null) {
            AuctionLotSummaryEntry item = getItem(index);
            // The listener is told first, with the raw adapter position and the item.
            if (mWatchLotItemListener != null) {
                mWatchLotItemListener.onWatchLotItemClick(index, item);
                
            }
            // Only registered users have the watched flag flipped locally, and the star is swapped
            // to match at once, without rebinding the row.
            if (AuthController.getInstance().isRegistered()) {
                ImageView v = (ImageView) view;
                item.setItemIsWatched(!item.isWatched());
                if (item.isWatched()) {
                    v.setImageDrawable(mWatchedIndicator);
                } else {
                    v.setImageDrawable(mUnwatchedIndicator);
                }
            }
        }
    }

    /**
     * Cancels the previous timer and starts a new one that ticks every 1000 ms for the auction's
     * remaining time. Each tick reads the auction's time left again instead of using
     * millisUntilFinished.
     */
    protected CountDownTimer setupTimer(final TextView timeLeftTv, CountDownTimer timer,
                                      final AuctionSummaryEntry auction) {

        if (timer != null) {
            timer.cancel();
        }

        timer = new CountDownTimer(auction.getTimeLeftInMillis(), 1000l) {

            @Override
            public void onTick(long millisUntilFinished) {
                String timeLeft = mContext.getString(R.string.auction_time_left,
                        DateUtils.convertDateToTimeLeftString(auction.getTimeLeftInMillis()));
                timeLeftTv.setText(timeLeft);
            }

            // When the countdown ends, the label is hidden.
            @Override
            public void onFinish() {
                timeLeftTv.setVisibility(View.GONE);
            }
        };

        timer.start();
        return timer;
    }

    /**
     * Same as the auction overload, but each tick formats millisUntilFinished, the timer's own
     * remaining time counted from the entry's time left at start.
     */
    protected CountDownTimer setupTimer(final TextView timeLeftTv, CountDownTimer timer,
            final AuctionLotSummaryEntry entry) {

        if (timer != null) {
            timer.cancel();
        }

        timer = new CountDownTimer(entry.getTimeLeftInMillis(), 1000l) {

            @Override
            public void onTick(long millisUntilFinished) {
                String timeLeft = mContext.getString(R.string.auction_time_left,
                        DateUtils.convertDateToTimeLeftString(millisUntilFinished));
                timeLeftTv.setText(timeLeft);
            }

            @Override
            public void onFinish() {
                timeLeftTv.setVisibility(View.GONE);
            }
        };

        timer.start();
        return timer;
    }

    /**
     * A null timer is ignored, so rows that never had a timer can call this.
     */
    protected void cancelTimer(CountDownTimer timer) {

        if (timer != null) {
            timer.cancel();
        }

    }
}
