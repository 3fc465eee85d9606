/*
 * Base class for paginated lot timelines in a RecyclerView. It holds the shared view holder, with
 * a normal row and a fake placeholder row, tints the watch star and reports clicks through the
 * inherited listener. It also manages the inherited lot list through set, append and replace
 * operations, each followed by a full refresh. Subclasses do the inflating and binding, and
 * createAdapterInstance chooses the concrete subclass at runtime.
 */
package com.fentazo.auctions.adapter;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.ui.widget.OverlayView;
import com.fentazo.auctions.ui.widget.smartrecyclerview.SmartPaginationRecyclerAdapter;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;

import java.util.List;

public abstract class TimelineRecyclerAdapter extends SmartPaginationRecyclerAdapter<TimelineRecyclerAdapter.TimelineViewHolder> {
    public static final String TAG = TimelineRecyclerAdapter.class.getName();

    public class TimelineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout mTimelineRowContainer;
        public RelativeLayout mFakeRowContainer;
        public TextView mLotNumber;
        public OverlayView mOverlayView;
        public NetworkImageView mLotImage;
        public ImageView mWatchIndicator;
        /**
         * Written by the subclass on each bind; onClick reads it to find which item was tapped.
         */
        public int mPosition = 0;

        public TimelineViewHolder(View v) {
            super(v);
            mLotNumber = (TextView) v.findViewById(R.id.lotNumber);
            mLotImage = (NetworkImageView) v.findViewById(R.id.imgLotThumbnail);
            mWatchIndicator = (ImageView) v.findViewById(R.id.imgWatchIndicator);
            // Multiplies the star icon by the branding colour, so each brand can recolour it
            // without separate drawables.
            mWatchIndicator.setColorFilter(
                    BaseApplication.getAppInstance().getBrandingController().getColorManager().getWatchStarColor(),
                    PorterDuff.Mode.MULTIPLY);
            mOverlayView = (OverlayView) v.findViewById(R.id.overlay);

            mTimelineRowContainer = (RelativeLayout) v.findViewById(R.id.timelineRow);
            mFakeRowContainer = (RelativeLayout) v.findViewById(R.id.fakeRow);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != mOnItemClickListener) {
                // Uses the position recorded at bind time, not getAdapterPosition(), and reads the
                // item from the current list.
                mOnItemClickListener.onItemClick(mPosition, mItems.get(mPosition));
            }
        }

        /**
         * Shows exactly one of the two containers. The argument is returned so that a bind can
         * write if (holder.setFake(...)) return; and skip filling the real row.
         */
        public boolean setFake(boolean fake) {
            mFakeRowContainer.setVisibility(fake ? View.VISIBLE : View.GONE);
            mTimelineRowContainer.setVisibility(!fake ? View.VISIBLE : View.GONE);
            return fake;
        }
    }

    /**
     * Tries to create the named brand class by reflection, which needs a public no-argument
     * constructor. A missing class, a failed instantiation or an inaccessible constructor each
     * fall back to the default implementation. The finally block also puts in the default whenever
     * impl is still null at that point.
     */
    public static TimelineRecyclerAdapter createAdapterInstance() {
        TimelineRecyclerAdapter impl = null;

        try {
            impl = (TimelineRecyclerAdapter) Class.forName("com.fentazo.auctions.branding.TimelineRecyclerAdapterBrandImpl").newInstance();
        } catch (ClassNotFoundException e) {
            // not found, we should be using standard impl
            LogUtil.LOGD(TAG, "Using standard sign in adapter impl");
            impl = new TimelineRecyclerAdapterDefaultImpl();
        } catch (InstantiationException e) {
            // cannot be created, we should be using standard impl
            LogUtil.LOGD(TAG, "Using standard sign in adapter impl");
            impl = new TimelineRecyclerAdapterDefaultImpl();
        } catch (IllegalAccessException e) {
            // not accessible, we should be using standard impl
            LogUtil.LOGD(TAG, "Using standard sign in adapter impl");
            impl = new TimelineRecyclerAdapterDefaultImpl();
        } finally {
            if (null == impl) {
                LogUtil.LOGD(TAG, "Using standard sign in adapter impl");
                impl = new TimelineRecyclerAdapterDefaultImpl();
            }
        }

        return impl;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty here, but setItem and addItems' append branch need a
        // non-null list.
        return (null == mItems ? 0 : mItems.size());
    }

    public void setItems(List<AuctionLotSummaryEntry> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * The first page adopts the given list itself. Later pages are appended into that same list,
     * so the list first passed in grows too.
     */
    public void addItems(List<AuctionLotSummaryEntry> items) {
        if (null == mItems) {
            setItems(items);
        } else {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the item in place; mItems must be non-null and position must be in range.
     */
    @Override
    public void setItem(int position, AuctionLotSummaryEntry item) {
        mItems.set(position, item);
        notifyDataSetChanged();
    }
}
