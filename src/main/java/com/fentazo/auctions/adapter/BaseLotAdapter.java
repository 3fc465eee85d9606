/*
 * Lot list adapter with lazy paging. setTotalItems pads the list with placeholder entries, built
 * with true and reported by isFake, up to the total. When scrolling has stopped for 500 ms,
 * loadIfNeeded checks whether the first or last visible row is still a placeholder and asks the
 * SmartAdapterPaginationListener for that page. The loaded lots come back through addItems(list,
 * position), which swaps placeholders for real entries in place. enableFastScroll or
 * setAttachedListView must run before setTotalItems or that addItems overload, because both use
 * the attached list view.
 */
package com.fentazo.auctions.adapter;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class BaseLotAdapter extends BaseAdapter implements OnScrollListener {

    private final String TAG = getClass().getName();
    
    public interface WatchLotItemListener {
        public void onWatchLotItemClick (int position, AuctionLotSummaryEntry node);
    }
    
    public interface PlaceBidItemListener {
        public void onPlaceBidItemClick (int position, AuctionLotSummaryEntry node);
    }
    
    public interface SmartAdapterPaginationListener {
        public void onPageLoad (int pageNumber, int itemsPerPage);
    }

    protected WatchLotItemListener mWatchLotItemListener;
    protected PlaceBidItemListener mPlaceBidItemListener;

    protected List <AuctionLotSummaryEntry> mItems;
    private boolean mIsFastScrollEnabled;
    private AbsListView mAttachedListView;
    private int mTotalItems;
    private Handler mLoadingHandler;
    /**
     * Page size used to turn a row position into a page number and a page start; it is 20 unless
     * setItemsPerPage changes it.
     */
    protected int mItemsPerPage = 20;
    private SmartAdapterPaginationListener mSmartAdapterPaginationListener;

    public BaseLotAdapter () {
        mItems = new ArrayList<AuctionLotSummaryEntry> ();
        mLoadingHandler = new Handler ();
    }

    public void addItem (AuctionLotSummaryEntry item) {
        mItems.add(item);
    }

    public void addItems (Collection<AuctionLotSummaryEntry> items) {
        mItems.addAll(items);
    }

    public void setItem (int position, AuctionLotSummaryEntry item) {
        // An index at or past the end is ignored instead of throwing.
        if (mItems.size() > 0 && position < mItems.size()) {
            mItems.set(position, item);
        }
    }

    /**
     * Matches by id rather than by position, removing every entry whose id equals the given item's
     * id, wherever it sits.
     */
    public void removeItem (int position, AuctionLotSummaryEntry item) {
        if (mItems.size() > 0) {
            Iterator<AuctionLotSummaryEntry> iterator = mItems.iterator();
            while (iterator.hasNext()) {
                AuctionLotSummaryEntry lot = iterator.next();
                if (lot.getId().equals(item.getId())) {
                    iterator.remove();
                }
            }
        }
    }

    public void clear () {
        mItems.clear ();
    }

    @Override
    public long getItemId (int position) {
        // The position serves as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getCount () {
        return mItems.size ();
    }

    @Override
    public AuctionLotSummaryEntry getItem (int position) {
        return mItems.get (position);
    }

    protected void addItemAtPosition (int position, AuctionLotSummaryEntry lotNode) {
        mItems.add(position, lotNode);
    }

    public boolean isHeader (int position) {
        return false;
    }

    public int getPositionOffset (int position) {
        return 0;
    }

    /**
     * Maps a list-view row to an index in mItems for subclasses that add header rows; this base
     * version maps each row to itself.
     */
    public int offsetPosition (int position) {
        return position;
    }

    protected Iterator<AuctionLotSummaryEntry> iterator() {
        return mItems.iterator();
    }

    public void enableFastScroll (AbsListView attachedListView) {
        mAttachedListView = attachedListView;
        mAttachedListView.setOnScrollListener(this);
        // The list view stays hidden until setTotalItems has padded it with placeholders and shows
        // it again.
        mAttachedListView.setVisibility(View.GONE);
        mIsFastScrollEnabled = true;
    }

    @Override
    public void onScrollStateChanged (AbsListView view, int scrollState) {
        switch (scrollState) {
        // A load is scheduled only when scrolling comes to rest; other scroll states, and
        // onScroll, do nothing.
        case OnScrollListener.SCROLL_STATE_IDLE: {
            delayedLoading(view);
        } break;
        }
    }

    public void cancelTimer () {
        // Passing null removes all pending callbacks, which drops any delayed load that has not
        // run yet.
        if (mLoadingHandler != null)
            mLoadingHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private void loadIfNeeded (AbsListView view) {

        int endPosition = view.getLastVisiblePosition();
        int startPosition = view.getFirstVisiblePosition();
        int offset = 0;
        int position = offsetPosition(startPosition);
        
        // A negative mapped start, such as a header row in a subclass, or a mapped end past the
        // list means no page is checked.
        if (position < 0) {
        	return;
        }
        
        if (offsetPosition(endPosition) >= mItems.size ()) {
        	return;
        }
        
        // N.B. we don't use isHeader() here because we
        // want to check if the offsetted positions are fake.
        boolean startPastLoaded = !mItems.get(offsetPosition(startPosition)).isFake();
        boolean endPastLoaded = !mItems.get(offsetPosition(endPosition)).isFake();

        // A page is requested only when the first or last visible row is still a placeholder and a
        // listener is set; the start row decides the offset when it is a placeholder.
        if ((!startPastLoaded || !endPastLoaded) && mSmartAdapterPaginationListener != null) {
            offset = !startPastLoaded ? 
                offsetPosition(startPosition) : offsetPosition(endPosition);

            // Example: with 20 items per page and a placeholder at index 45, page is 2 and start
            // is offsetPosition(40), which is 40 in this base class.
            int page = offset / mItemsPerPage;
            int start = offsetPosition(mItemsPerPage * page);

            // When both ends are placeholders and the visible rows cross the end of this page, two
            // pages are requested at once. For example, rows 35 to 62 give page 1 and start 20;
            // since 35 < 40 and 62 > 40, the call is onPageLoad(1, 40).
            if ((startPosition < (start + mItemsPerPage)) 
                    && (endPosition > start + mItemsPerPage) 
                    && !startPastLoaded 
                    && !endPastLoaded) {

                mSmartAdapterPaginationListener.onPageLoad(
                    page, 2 * mItemsPerPage);
            } else {
                mSmartAdapterPaginationListener.onPageLoad(
                    page, mItemsPerPage);   
            }
        }
    }

    private void delayedLoading (final AbsListView view) {

        // The runnable is posted to the handler created in the constructor, so loadIfNeeded runs
        // on that handler's looper thread after 500 ms.
        mLoadingHandler.postDelayed(new Runnable () {
            @Override
            public void run () {
                loadIfNeeded (view);
            }
        }, 500);
    }

    public void setTotalItems (int totalItems) {
        mAttachedListView.setVisibility(View.VISIBLE);
        mTotalItems = totalItems;

        // Appends placeholders only for indices past the current size. Existing entries are kept,
        // and a total smaller than the list removes nothing.
        for (int i = 0; i < mTotalItems; i++) {
            if (i >= mItems.size ()) {
                AuctionLotSummaryEntry lot = new AuctionLotSummaryEntry (true);
                mItems.add(lot);}
        }
    }

    public void addItems (List<AuctionLotSummaryEntry> items, int position) {

        // Fast scroll is turned off while entries are swapped and both notifications are sent,
        // then turned back on.
        mAttachedListView.setFastScrollEnabled(false);
        
        int i = 0;
        
     // Replaces entries in place and leaves the size unchanged: items[0] lands at position,
     // items[1] at position + 1, and so on. The whole range must lie inside the list, or remove
     // throws.
     for (int j = position; j < items.size()+ position; j++) {
     mItems.remove(j);
     mItems.add(j, items.get(i));
     ++i;
     }

        notifyDataSetChanged ();
        notifyDataSetInvalidated();
        
        mAttachedListView.setFastScrollEnabled(true); 
    }

    public void setSmartAdapterPaginationListener (SmartAdapterPaginationListener listener) {
        this.mSmartAdapterPaginationListener = listener;
    }

    public boolean isFastScrollEnabled () {
        return mIsFastScrollEnabled;
    }

    public void setItemsPerPage (int itemsPerPage) {
        this.mItemsPerPage = itemsPerPage;
    }

    public int getTotalItems () {
        return mTotalItems;
    }

    public void setAttachedListView (AbsListView attachedListView) {
        this.mAttachedListView = attachedListView;
        this.mAttachedListView.setOnScrollListener(this);
    }

    public void setPlaceBidItemListener (PlaceBidItemListener placeBidItemListener) {
        this.mPlaceBidItemListener = placeBidItemListener;
    }

    public void setWatchLotItemListener (WatchLotItemListener watchLotItemListener) {
        this.mWatchLotItemListener = watchLotItemListener;
    }
}
