/*
 * Binds a flat list of auction lots to a RecyclerView, with optional leading rows for an auction
 * info header and a lot count, or an empty-state row when there are no lots. getOffset,
 * getItemViewType and getItemCount must agree on how many non-lot rows come first, because
 * getOffsetPosition subtracts that offset to turn an adapter position into an index into mItems.
 * Binding a lot row runs a fixed series of setup helpers that each drive one view of the holder
 * from the lot, its auction and tenant build rules. Watch-indicator clicks come back through
 * onClick, which uses the list index stored in the view's tag.
 */
package com.fentazo.auctions.adapter.lots;

import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.ClassicAuctionInfoFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.ui.widget.OverlayView;
import com.fentazo.auctions.ui.widget.OverlayViewHelper;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.LotStatusViewHelper;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

/**
 * Adapter for lot rows that also listens for clicks on each row's watch indicator.
 */
public class LotListRecyclerAdapterDefaultImpl extends LotListRecyclerAdapter implements View.OnClickListener {

    /**
     * Ensures the auction info fragment is added to the header container only once for this
     * adapter instance, however often the header row is rebound.
     */
    protected boolean mIsFragmentInflated;

    /**
     * Position 0 is the auction header and position 1 the lot count, unless the tenant uses the
     * premium layout or the mode is 6. Each returned extra type is recorded in
     * additionalItemTypes. The empty check comes after the header check, so an empty list still
     * keeps its header at position 0.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0 && !TenantBuildRules.getInstance().hasPremiumLayout() && mMode != 6) {
            viewType = ITEM_TYPE_AUCTION_HEADER;
            additionalItemTypes.add(viewType);
            return viewType;
        }

        // With no lots, each remaining row is an empty view: the auction header mode gets the
        // compact layout and every other mode gets the full-height one.
        if (mItems.size() == 0) {
            return mMode == MODE_WITH_AUCTION_HEADER ? ITEM_TYPE_EMPTY : ITEM_TYPE_EMPTY_FULL;
        }

        if (position == 1 && mMode != 6 && !TenantBuildRules.getInstance().hasPremiumLayout()) {
            additionalItemTypes.add(ITEM_TYPE_LOT_COUNT);
            return ITEM_TYPE_LOT_COUNT;
        }

        return ITEM_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero lots, but the leading rows from getOffset are still counted.
        return (mItems == null ? 0 : mItems.size()) + getOffset();
    }

    /**
     * Non-premium tenants add two rows (header and count), except in mode 6, where only the base
     * offset is used. Premium tenants add one row, the empty view, only when the list is empty.
     * For example, non-premium in another mode with a base offset of 0 gives 2, so adapter
     * position 2 maps to lot index 0.
     */
    @Override
    protected int getOffset() {
        int offset = 0;

        if (TenantBuildRules.getInstance().hasPremiumLayout()) {
            if (mItems.size() == 0) {
                offset = 1;
            } else {
                offset = 0;
            }
        } else {
            offset = 2;
        }

        if (!TenantBuildRules.getInstance().hasPremiumLayout()) {
            return mMode == 6 ? super.getOffset() : offset + super.getOffset();
        } else {
            return super.getOffset() + offset;
        }
    }

    @Override
    protected int getOffsetPosition(int position) {
        // Removes this class's leading rows from whatever index the base class computes.
        return super.getOffsetPosition(position)-getOffset();
    }

    /**
     * The watch drawables are rebuilt on every holder creation and tinted with the branding watch
     * star color. This must happen before a lot holder is built, because its constructor puts
     * mUnwatchedIndicator on the indicator.
     */
    @Override
    public LotViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LotViewHolder holder = null;
        ColorManager manager = BaseApplication.getAppInstance().getBrandingController().getColorManager();

        mWatchedIndicator = mContext.getResources().getDrawable(R.drawable.ic_watched_white);
        mWatchedIndicator.setColorFilter(manager.getWatchStarColor(), PorterDuff.Mode.MULTIPLY);
        mUnwatchedIndicator = mContext.getResources().getDrawable(R.drawable.ic_unwatched);
        if (viewType == ITEM_TYPE_LOT_COUNT) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_lot_count, viewGroup, false);
            holder = new LotCountViewHolder(itemView);
        } else if (viewType == ITEM_TYPE_AUCTION_HEADER) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_lot_auctiondetails_header, viewGroup, false);
            holder = new AuctionInfoHeaderViewHolder(itemView);
        } else if (viewType == ITEM_TYPE_EMPTY) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_lot_empty_view, viewGroup, false);
            holder = new EmptyViewHolder(itemView);
        } else if (viewType == ITEM_TYPE_EMPTY_FULL) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_lot_empty_view_full, viewGroup, false);
            holder = new EmptyViewHolder(itemView);
        } else {
            // Lot rows use the premium row layout for premium tenants, so the views found in the
            // holder depend on the layout and some may be absent.
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(TenantBuildRules.getInstance().hasPremiumLayout() ? R.layout.row_lot_item_premium : R.layout.row_lot_item,
                            viewGroup, false);
            holder = new LotViewHolderDefaultImpl(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(LotViewHolder viewHolder, int position) {
        // The header row only hosts a fragment container. The fragment is attached on the first
        // bind that has a fragment manager and an auction summary, and only in
        // MODE_WITH_AUCTION_HEADER.
        if (viewHolder instanceof AuctionInfoHeaderViewHolder) {
            if (mFragmentManager != null && mAuctionSummaryEntry != null && !mIsFragmentInflated) {
                if (mMode == MODE_WITH_AUCTION_HEADER) {
                    mIsFragmentInflated = true;
                    mClassicAuctionInfoFragment = ClassicAuctionInfoFragment.createInstance(mAuctionSummaryEntry);
                    mFragmentManager.beginTransaction().replace(R.id.fragmentContainer, mClassicAuctionInfoFragment).commit();
                }
            }

            return;
        } else if (viewHolder instanceof LotCountViewHolder) {
            // The count comes from the base class getItemCount, not this override, which would
            // also count the leading rows.
            if (super.getItemCount() > 0) {
                LotCountViewHolder lotCountViewHolder = (LotCountViewHolder) viewHolder;
                lotCountViewHolder.lotCount.setText(
                        BrandingController.transformToHybridText(String
                                .format(mContext.getResources()
                                .getQuantityString(R.plurals.auction_lot_count, super.getItemCount(), super.getItemCount()))));
            }

            return;
        } else if (viewHolder instanceof EmptyViewHolder) {
            // An empty row shows the error only when a lot query exception has been recorded;
            // otherwise the layout is left as inflated.
            if (mLotQueryException != null) {
                showError(((EmptyViewHolder) viewHolder).emptyView);
            }
            return;
        }

        // The index is computed before the empty check; the check then keeps mItems.get from
        // running on an empty or null list.
        final int pos = getOffsetPosition(position);

        if (mItems == null || mItems.size() == 0) {
            return;
        }

        LotViewHolderDefaultImpl holder = (LotViewHolderDefaultImpl) viewHolder;
        AuctionLotSummaryEntry item = mItems.get(pos);
        holder.mPosition = pos;

        // When setFake reports true for a fake entry, the row is left without any lot data bound.
        if (holder.setFake(item.isFake())) {
            return;
        }

        if (mMode == 6 && holder.divider != null) {
            holder.divider.setVisibility(View.GONE);
        }

        AuctionSummaryEntry auction = item.getAuction();

        // set here the validation that belongs to the premium layer, so we don't
        // spread these conditions throughout
        boolean isPremiumlayout = TenantBuildRules.getInstance().hasPremiumLayout();

        // Order matters: setupStartingPrice reads holder.bid's visibility, so it runs after
        // setupBidStatus, which hands holder.bid to the status helper.
        setupLotNumber(holder, item);
        setupTitle(holder, item);
        setupArtist(holder, item);
        setupLotImage(holder, item);
        setupDescription(holder, item);
        setupEstimate(holder, item, auction, isPremiumlayout);
        setupTimeLeft(holder, item, auction);
        setupWatchedIndicator(position, holder, item);
        setupOverlay(holder, item);
        setupBidStatus(holder, item, auction);
        setupStartingPrice(holder, item, auction, isPremiumlayout);
    }

    /**
     * Two rules run in order, and the premium rule can override the default. Default: the estimate
     * is shown only for an upcoming auction whose lot is open for bidding and whose text is
     * non-empty; otherwise it is cleared and hidden. Premium: for an upcoming auction, any
     * non-null estimate is shown even if bidding is unavailable; otherwise it is hidden. For
     * example, a premium tenant with an upcoming auction and bidding unavailable is hidden by the
     * first rule and then shown by the second.
     */
    private void setupEstimate(LotViewHolderDefaultImpl holder, AuctionLotSummaryEntry item, AuctionSummaryEntry auction, boolean isPremiumlayout) {

        String displayEstimateValue = Utils.getEstimateValueText(item);
        //apply rules; RULE has higher priority applies last
        // default rule
        if (auction != null && auction.isUpcoming() && item.isBiddingAvailable()) {
            if (displayEstimateValue != null && holder.estimateValue != null) {
                if (!TextUtils.isEmpty(displayEstimateValue)) {
                    holder.estimateValue.setText(getEstimateText(displayEstimateValue));
                    holder.estimateValue.setVisibility(View.VISIBLE);
                } else {
                    holder.estimateValue.setText("");
                    holder.estimateValue.setVisibility(View.GONE);
                }
            } else if (holder.estimateValue != null) {
                holder.estimateValue.setText("");
                holder.estimateValue.setVisibility(View.GONE);
            }
        } else if (holder.estimateValue != null) {
            holder.estimateValue.setText("");
            holder.estimateValue.setVisibility(View.GONE);
        }
        // premium rule
        if (auction != null && auction.isUpcoming() && isPremiumlayout) {
            if (displayEstimateValue != null && holder.estimateValue != null) {
                holder.estimateValue.setText(getEstimateText(displayEstimateValue));
                holder.estimateValue.setVisibility(View.VISIBLE);
            } else if (holder.estimateValue != null) {
                holder.estimateValue.setText("");
                holder.estimateValue.setVisibility(View.GONE);
            }
        } else if(isPremiumlayout && holder.estimateValue != null){
            holder.estimateValue.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing without an auction or a starting price view, or when the tenant rule turns the
     * starting price off. The text is always set before visibility is decided by auction type, and
     * an auction of neither kind keeps the view's current visibility.
     */
    private void setupStartingPrice(LotViewHolderDefaultImpl holder, AuctionLotSummaryEntry item, AuctionSummaryEntry auction, boolean isPremiumlayout) {
        CurrencyValue startingBid = item.getStartingPrice();
        //setup starting bid
        if (auction == null || holder.startingPrice == null
                || !TenantBuildRules.getInstance().shouldDisplayStartingPrice()) {
            return;
        }

        String startingPrice = mContext.getString(R.string.lot_list_starting_bid, CurrencyUtils.getSimpleCurrencyString(startingBid));
        holder.startingPrice.setText(Utils.convertHtmlString(startingPrice));

        if (item.getAuction().isLiveAuction()) {
            // The registered bid is looked up so the starting price can be hidden when the user
            // already has an absentee bid on this lot.
            final BidEntry bidEntry = BaseApplication.getAppInstance().getUserController().getBidEntryFromRegistrationEntries(item);
            //TODO: Check if premium layout is needed

            if (item.isLive() || !item.isBiddingAvailable()) {
                holder.startingPrice.setVisibility(View.GONE);
                return;
            }

            if (startingBid != null) {
                holder.startingPrice.setVisibility(bidEntry == null || !bidEntry.isAbsenteeBid() ? View.VISIBLE : View.GONE);
            } else {
                holder.startingPrice.setVisibility(View.GONE);
            }
        } else if (item.getAuction().isTimedAuction() || item.getAuction().isTimedThenLiveAuction()) {
            if (holder.bid.getVisibility() == View.VISIBLE) {
                holder.startingPrice.setVisibility(View.GONE);
            } else if (item.isActive()) {
                // Active Items
                holder.startingPrice.setVisibility(startingBid != null ? View.VISIBLE : View.GONE);
            } else if (!item.isBiddingOpen() && item.getTimedAuctionBid() != null) {
                // Live Items and Bidding in Progress
                holder.startingPrice.setVisibility(item.isBiddingAvailable() || startingBid == null ? View.GONE : View.VISIBLE);
            } else if (startingBid == null) {
                // Items with Null Start Price
                holder.startingPrice.setVisibility(View.GONE);
            } else {
                // Closed Items and Live Options to be in this State
                holder.startingPrice.setVisibility(
                        item.getTimedAuctionBid() == null && item.isUserWinning() ?
                                View.VISIBLE : View.GONE);
            }
        }
    }

    private void setupBidStatus(LotViewHolderDefaultImpl holder, AuctionLotSummaryEntry item, AuctionSummaryEntry auction) {

        // The helper is kept from the previous bind only when this lot has no auction.
        if (mLotsStatusViewHelper == null || auction != null) {
            // The status helper is created from the auction of each lot bound.
            mLotsStatusViewHelper = LotStatusViewHelper.instantiate(item.getAuction());
        }

        mLotsStatusViewHelper.stateBasedStatusText(mContext, auction, item, null, holder.bid, null);
    }

    /**
     * Both the thumbnail and the overlay view must exist. Premium tenants show an overlay state
     * only for live lots and clear it for all others.
     */
    private void setupOverlay(LotViewHolderDefaultImpl holder, AuctionLotSummaryEntry item) {
        if (holder.thumbnail == null || holder.overlayView == null){
            return;
        }

        if (TenantBuildRules.getInstance().hasPremiumLayout() && !item.isLive()) {
            holder.overlayView.clearState();
            return;
        }


        // The last argument is 1 only in MODE_ALL_LOST and -1 in every other mode.
        OverlayViewHelper.getInstance().stateBasedOverlay(item, holder.overlayView,
                holder.thumbnail, mMode != MODE_ALL_LOST ? -1 : 1);
    }

    /**
     * When the indicator is clickable, its tag holds the list index (not the adapter position),
     * which onClick uses to look up the lot. A non-clickable indicator is shown only for watched
     * lots and then uses the unwatched drawable; for unwatched lots it is hidden.
     */
    private void setupWatchedIndicator(int position, LotViewHolderDefaultImpl holder, AuctionLotSummaryEntry item) {
        if (TenantBuildRules.getInstance().isLotListWatchIndicatorClickable()) {
            holder.watchedLotIndicator.setOnClickListener(LotListRecyclerAdapterDefaultImpl.this);
            holder.watchedLotIndicator.setTag(getOffsetPosition(position));
        }

        if (item.isWatched()) {
            holder.watchedLotIndicator.setVisibility(View.VISIBLE);
            holder.watchedLotIndicator.setImageDrawable(mWatchedIndicator);

            if (!TenantBuildRules.getInstance().isLotListWatchIndicatorClickable()) {
                holder.watchedLotIndicator.setImageDrawable(mUnwatchedIndicator);
            }
        } else {
            if (!TenantBuildRules.getInstance().isLotListWatchIndicatorClickable()) {
                holder.watchedLotIndicator.setVisibility(View.GONE);
            }
            holder.watchedLotIndicator.setImageDrawable(mUnwatchedIndicator);
        }
    }

    /**
     * The first block starts or reuses a countdown for timed auctions whose lot has extended time,
     * and otherwise cancels any running timer of this recycled holder. The second block then runs
     * for every auction type and, when the lot has extended time, replaces the text with one built
     * from getExtendedEndTime; otherwise it hides the view.
     */
    private void setupTimeLeft(LotViewHolderDefaultImpl holder, AuctionLotSummaryEntry item, AuctionSummaryEntry auction) {
        boolean isTimedAuction = auction == null ? false : auction.isTimedAuction();
        if (isTimedAuction && item.hasExtendedTime() && holder.timeLeft != null) {
            final String timeLeft = DateUtils.convertDateToTimeLeftString(item.getTimeLeftInMillis());
            final String textTimeLeft = mContext.getString(R.string.item_review_time_left, timeLeft);
            holder.timeLeft.setText(textTimeLeft);
            holder.timeLeft.setVisibility(View.VISIBLE);
            holder.timer = setupTimer(holder.timeLeft, holder.timer, item);
        } else {
            cancelTimer(holder.timer);
            if (null != holder.timeLeft) {
                holder.timeLeft.setVisibility(View.GONE);
            }
        }

        if (holder.timeLeft != null) {
            if (item.hasExtendedTime()) {
                String time = DateUtils.convertDateToTimeLeftString(item.getExtendedEndTime());
                String value = String.format(mContext.getString(R.string.item_review_time_left), time); //put time into TimeLeft string
                holder.timeLeft.setVisibility(View.VISIBLE);
                holder.timeLeft.setText(value);
            } else {
                holder.timeLeft.setVisibility(View.GONE);
            }
        }
    }

    private void setupLotNumber(LotViewHolderDefaultImpl holder, AuctionLotSummaryEntry item) {
        final String lotIdentity = item.getLotIdentity();
        // The lot identity is placed into the premium lot number string, and the result passes
        // through the branding hybrid text transform.
        final String lotNumber = BrandingController.transformToHybridText(mContext.getResources()
                .getString(R.string.lot_number_premium, lotIdentity));
        holder.lotNumber.setText(lotNumber);
    }

    private void setupLotImage(LotViewHolderDefaultImpl holder, AuctionLotSummaryEntry item) {
        final String imageUrl = item.getThumbnailUrl();

        if (null == holder.thumbnail) {
            return;
        }

        // Error and placeholder images are set before the URL so they apply to this load. For a
        // null URL the placeholder is also set directly as the image resource.
        holder.thumbnail.setErrorImageResId(R.drawable.icon_no_pic);
        holder.thumbnail.setDefaultImageResId(R.drawable.ic_placeholder);

        holder.thumbnail.setImageUrl(imageUrl, ImageLoaderWrapper.getImageLoader());
        if (imageUrl == null) {
            holder.thumbnail.setImageResource(R.drawable.ic_placeholder);
        }
    }

    private void setupDescription(LotViewHolderDefaultImpl holder, AuctionLotSummaryEntry item) {
        if (holder.description == null) {
            return;
        }

        // A null description clears the text so a recycled row shows no text from an earlier lot.
        String description = item.getTruncatedDescription();

        if (description != null) {
            holder.description.setText(description);
        } else {
            holder.description.setText("");
        }
    }

    /**
     * With a non-empty production date, the title uses the extended title format with the date. A
     * null title produces empty text.
     */
    private void setupTitle(LotViewHolderDefaultImpl holder, AuctionLotSummaryEntry item) {
        final String title = item.getTitle();
        final String productionDate = item.getProductionDateString();
        final SpannableStringBuilder titleBuilder = new SpannableStringBuilder();

        if (title != null) {
            if (!TextUtils.isEmpty(productionDate)) {
                titleBuilder.append(mContext.getResources().getString(R.string.lot_title_extended, title, productionDate));
            } else {
                titleBuilder.append(title);
            }
        }

        holder.title.setText(titleBuilder.toString());
    }

    private void setupArtist(LotViewHolderDefaultImpl holder, AuctionLotSummaryEntry item) {
        final String artistName = item.getArtistName();

        if (holder.artist == null) {
            return;
        }

        holder.artist.setText(artistName);

        // Without an artist name, or under the premium layout, the artist line is hidden and the
        // title may use two lines; otherwise the title is limited to one line so the artist fits.
        if (artistName == null || TextUtils.isEmpty(artistName) || TenantBuildRules.getInstance().hasPremiumLayout()) {
            holder.title.setMinLines(1);
            holder.title.setMaxLines(2);
            holder.artist.setVisibility(View.GONE);
        } else {
            holder.title.setMinLines(1);
            holder.title.setMaxLines(1);
            holder.artist.setVisibility(View.VISIBLE);
        }

    }

    public class AuctionHeaderViewHolder extends LotViewHolder {
        public AuctionHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class LotCountViewHolder extends LotViewHolder {
        public TextView lotCount;

        public LotCountViewHolder(View itemView) {
            super(itemView);
            lotCount = (TextView) itemView.findViewById(R.id.lblLotCount);
        }
    }

    /**
     * Holds the views of one lot row. Any of them may be null when the inflated layout lacks that
     * id, which is why most setup methods check them first.
     */
    public class LotViewHolderDefaultImpl extends LotViewHolder {

        public NetworkImageView thumbnail;
        public TextView title;
        public TextView artist;
        public TextView description;
        public TextView estimateValue;
        public TextView lotNumber;
        public TextView startingPrice;
        public ImageView watchedLotIndicator;
        public OverlayView overlayView;
        public TextView bid;
        public TextView timeLeft;
        public View divider;

        /**
         * Countdown owned by this holder; setupTimeLeft replaces it or cancels it when the row is
         * rebound.
         */
        public CountDownTimer timer;

        public LotViewHolderDefaultImpl(View itemView) {
            super(itemView);
            thumbnail = (NetworkImageView) itemView.findViewById(R.id.imgThumbnail);

            if (thumbnail != null) {
                thumbnail.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.transparent));
            }

            title = (TextView) itemView.findViewById(R.id.lblTitle);
            artist = (TextView) itemView.findViewById(R.id.lblArtist);
            description = (TextView) itemView.findViewById(R.id.lblDescription);
            estimateValue = (TextView) itemView.findViewById(R.id.lblEstimate);
            lotNumber = (TextView) itemView.findViewById(R.id.lblLotNumber);
            startingPrice = (TextView) itemView.findViewById(R.id.lblStartingPrice);
            watchedLotIndicator = (ImageView) itemView.findViewById(R.id.imgWatchIndicator);

            if (watchedLotIndicator != null) {
                watchedLotIndicator.setImageDrawable(mUnwatchedIndicator);
            }

            overlayView = (OverlayView) itemView.findViewById(R.id.overlayThumbnail);
            bid = (TextView) itemView.findViewById(R.id.lblBid);
            timeLeft = (TextView) itemView.findViewById(R.id.lblTimeLeft);
            divider =  itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Uses the premium estimate string for premium tenants and the standard one otherwise, each
     * filled with the estimate value.
     */
    private String getEstimateText(String estimateValue) {
        return mContext.getString(TenantBuildRules.getInstance().hasPremiumLayout() ? R.string.lot_estimate_premium : R.string.lot_estimate,
                estimateValue);
    }

    /**
     * The tag is the list index set in setupWatchedIndicator. The listener is told first. Only a
     * registered user then toggles the lot's local watched flag and swaps the drawable to match;
     * for anyone else the view is left unchanged.
     */
    @Override
    public void onClick(View v) {

        Integer position = (Integer) v.getTag();
        if (position != null) {
            AuctionLotSummaryEntry item = mItems.get(position);

            //TODO: Add if clause to limit linking to tenants
            if (mWatchLotItemListener != null) {
                mWatchLotItemListener.onWatchLotItemClick(position, item);
            }

            if (AuthController.getInstance().isRegistered()) {
                ImageView watchedIndicator = (ImageView) v;

                item.setItemIsWatched(!item.isWatched());
                if (item.isWatched()) {
                    watchedIndicator.setImageDrawable(mWatchedIndicator);
                } else {
                    watchedIndicator.setImageDrawable(mUnwatchedIndicator);
                }
            }
        }
    }
}
