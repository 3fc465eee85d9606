/*
 * Extends the default lot adapter by inserting a header row before each run of lots that share an
 * auction id. refreshHeaders rebuilds the set of header adapter positions after a data change or
 * removal, and getItemViewType, getItemCount and the offset methods read that set. Positions come
 * from this set instead of the fixed leading rows of the base class, and getOffset(int) counts the
 * headers before a position to find a lot's list index.
 */
package com.fentazo.auctions.adapter.lots;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.TenantBuildRules;

import java.util.LinkedHashSet;
import java.util.Set;

public class LotListRecyclerAdapterHeadersImpl extends LotListRecyclerAdapterDefaultImpl {

    private static final String TAG = LotListRecyclerAdapterHeadersImpl.class.getName();
    /**
     * Adapter positions of header rows, in the ascending order refreshHeaders inserts them;
     * getOffset(int) relies on that order.
     */
    private Set<Integer> mHeaderPositions = new LinkedHashSet<>();

    @Override
    public LotViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LotViewHolder holder = null;

        if (viewType == ITEM_TYPE_HEADER) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.row_lot_item_header, viewGroup, false);
            holder = new SimpleAuctionHeaderViewHolder(itemView);
        } else {
            holder = super.onCreateViewHolder(viewGroup, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(LotViewHolder viewHolder, int position) {
        if (viewHolder instanceof SimpleAuctionHeaderViewHolder) {
            // A header's position minus the headers before it is the index of the first lot of its
            // auction. For example, with headers at 0 and 3, position 3 maps to index 2.
            int pos = getOffsetPosition(position);
            AuctionLotSummaryEntry item = mItems.get(pos);

            SimpleAuctionHeaderViewHolder holder = (SimpleAuctionHeaderViewHolder) viewHolder;
            holder.mAuctionTitle.setText(item.getAuction().getTitle());

            // Non-premium tenants show the auction's truncated description rendered from HTML.
            // Premium tenants show the location and full start date separated by a slash, or only
            // the date when there is no location.
            if (!TenantBuildRules.getInstance().hasPremiumLayout()) {
                Spanned htmlRes = Html.fromHtml(item.getAuction().getTruncatedDescription());
                holder.mAuctionInfo.setText(htmlRes);
            } else {
                String location = item.getAuction().getLocationName();

                String infoStr = location != null ?
                        String.format("%1$s / %2$s", location,
                                DateUtils.convertDateToFullDateString(item.getAuction().getStartTime())) :
                        String.format("%1$s",
                                DateUtils.convertDateToFullDateString(item.getAuction().getStartTime()));

                holder.mAuctionInfo.setText(infoStr);
            }
        } else {
            super.onBindViewHolder(viewHolder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null list gives an empty row at every position. An empty list gives one full empty row
        // at position 0.
        if (mItems == null || (mItems.size() == 0 && position == 0)) {
            return ITEM_TYPE_EMPTY_FULL;
        }

        if (mHeaderPositions.contains(position)) {
            return ITEM_TYPE_HEADER;
        }

        return ITEM_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // Each header and each lot is a row, plus one empty-state row when there are no lots.
        int result = (mHeaderPositions == null ? 0 : mHeaderPositions.size()) + (mItems == null ? 0: mItems.size());

        if ((mItems == null ? 0: mItems.size())==0){
            result += 1;
        }

        return result;
    }

    @Override
    protected int getOffset() {
        // The total number of header rows; it replaces the base class leading-row offset entirely.
        int offset = (mHeaderPositions == null ? 0 : mHeaderPositions.size());
        return offset;
    }

    @Override
    protected void dataSetChanged() {
        refreshHeaders();
    }

    @Override
    public void removeItem(final AuctionLotSummaryEntry item) {
        super.removeItem(item);

        refreshHeaders();
    }

    @Override
    public int offsetPosition(int position) {

        if (mHeaderPositions == null) {
            return position;
        }

        // Only headers before this position are subtracted. For headers at 0 and 3, position 4
        // gives offset 2 and lot index 2.
        int offset = getOffset(position);
        int offsetPosition = position - offset;
        return offsetPosition;
    }

    @Override
    protected int getOffsetPosition(int position) {
        return offsetPosition(position);
    }

    protected int getOffset(int position) {
        int offset = 0;
        boolean found = false;

        if (mHeaderPositions == null || mHeaderPositions.size() == 0) {
            return offset;
        }

        // Counting stops at the first header at or after the position, so only the leading run of
        // smaller entries counts.
        for (Integer headerPos : mHeaderPositions) {
            if (headerPos < position && !found) {
                offset++;
            } else {
                found = true;
            }
        }

        return offset;
    }

    /**
     * Each header position is the lot's index among non-fake lots plus the number of headers added
     * so far. For lots from auctions A, A, B this gives headers at 0 and 3, so rows are header, A,
     * A, header, B. Fake lots are skipped and do not advance the index.
     */
    private void refreshHeaders() {
        mHeaderPositions.clear();

        int idx = 0;
        String auctionKey = null;

        for (AuctionLotSummaryEntry item : mItems) {
            if (item.isFake()) {
                continue;
            }

            String key = item.getAuction().getId();

            if (auctionKey == null) {
                mHeaderPositions.add(idx);
            } else {
                if (!auctionKey.equals(key)) {
                    int hIdx = mHeaderPositions.size() + idx;

                    mHeaderPositions.add(hIdx);
                }
            }

            idx++;
            auctionKey = key;
        }
    }

    public class SimpleAuctionHeaderViewHolder extends LotViewHolder {

        TextView mAuctionTitle;
        TextView mAuctionInfo;

        public SimpleAuctionHeaderViewHolder(View itemView) {
            super(itemView);
            mAuctionTitle = (TextView) itemView.findViewById(R.id.lblAuctionTitle);
            mAuctionInfo = (TextView) itemView.findViewById(R.id.lblAuctionInfo);
            // Header rows are never fake, so this clears any fake state on the holder.
            setFake(false);
        }
    }
}
