package com.fentazo.auctions.ui.widget.smartrecyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fentazo.auctions.adapter.lots.LotListRecyclerAdapter;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SmartPaginationRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends  RecyclerView.Adapter<VH> {

    /**
     * All compound mutations lock on this list so they are not interleaved with reads that also
     * lock on it.
     */
    protected List<AuctionLotSummaryEntry> mItems = Collections.synchronizedList(new ArrayList<AuctionLotSummaryEntry>());
    protected OnItemClickListener mOnItemClickListener;
    protected SmartAdapterPaginationListener mSmartAdapterPaginationListener;
    protected int mLivePosition;

    private int mTotalItems;
    /**
     * Page size for every request. Both quantity and offset are derived from it.
     */
    private int mItemsPerPage = 20;
    private LotListRecyclerAdapter adapter;

    /**
     * Receives a position and returns it minus the additional items (headers / footers) of the attached adapter
     * @param position - Position that we want to calculate
     * @return the position without the additional items
     */
    public int offsetPosition(int position) {
        // With no attached adapter, positions map one-to-one to the items in mItems.
        if ( adapter == null ) {
            return position;
        } else {
            // offset the position by how many headers / footers I might have.
            return ( position - adapter.getNumberOfAdditionalItemTypes() );
        }
    }

    /**
     * Check if the visible positions are already loaded.
     * If they aren't then will request to the datasource to make a providing of data to show.
     *
     * @param layoutManager - Current layout manager
     */
    public void loadIfNeeded(LinearLayoutManager layoutManager) {

        //If the datasource was not configured, by this instance
         if(mItems == null) {
             return;
         }

        //Page to request
        int pageToRequest;

        //Quantity of items to request by default
        int quantityToRequest = mItemsPerPage;

        //Number of items per page sent to the datasource
        int offset = mItemsPerPage;

        int finalPosition = layoutManager.findLastVisibleItemPosition();
        int initialPosition = layoutManager.findFirstVisibleItemPosition();

        //Get the first visible item index in the list
        int firstRealItemToCompleteIndex = offsetPosition(initialPosition);
        // Stops when the first visible row is still within the header items. No page is requested
        // while they are on screen.
        if(firstRealItemToCompleteIndex < 0) return;

        //Get the last visible item index in the list
        int lastRealItemToCompleteIndex = offsetPosition(finalPosition);

        // The visible end goes past the list, for example before setTotalItems has filled it. In
        // that case the request uses the raw first position without subtracting headers.
        if(lastRealItemToCompleteIndex >= mItems.size()){

            //Page containing the first visible position
            pageToRequest = initialPosition / mItemsPerPage;

            if(mSmartAdapterPaginationListener != null){
                //Request to the datasource to load the page that contains the first one or last real null value items
                mSmartAdapterPaginationListener.onPageLoad(pageToRequest, quantityToRequest, offset);
            }
            // This return keeps mItems.get below from reading past the end of the list.
            return;
        }

        // Entries marked as fake are placeholders waiting for data. A request is made only if
        // either visible end is a placeholder.
        boolean isFirstItemLoaded = !mItems.get(firstRealItemToCompleteIndex).isFake();
        boolean isLastItemLoaded = !mItems.get(lastRealItemToCompleteIndex).isFake();


        //Continue checking only if we have fake items
        if(!isFirstItemLoaded || !isLastItemLoaded){

            if(mSmartAdapterPaginationListener != null) {

                //Calculate what page must we request
                pageToRequest = isFirstItemLoaded ? offsetPosition(finalPosition) : offsetPosition(initialPosition);

                //Convert the position into a page index
                pageToRequest = pageToRequest / mItemsPerPage;


                //The first and last visible positions may lie in different pages, in that case we need to request double of items.

                //The offset allow us to know how many items earlier than the page previously calculated are going to be requested
                int offsetIndex = (offsetPosition(mItemsPerPage * pageToRequest));

                //DataSource needs to request the double only in the case means both items are fake and they are in different pages
                if(initialPosition < ( mItemsPerPage + offsetIndex)
                        && finalPosition > ( offsetIndex  + mItemsPerPage)
                        && (!isFirstItemLoaded && !isLastItemLoaded) ){
                    // Requests two pages when both ends are placeholders and the view spans a page
                    // boundary. For example, with 20 per page, page 0 and the visible range 15–25,
                    // the quantity is 40.
                    quantityToRequest = mItemsPerPage * 2 ;
                }


                //Request to the datasource to load the page that contains the first one or last real null value items
                mSmartAdapterPaginationListener.onPageLoad(pageToRequest, quantityToRequest, offset );

            }
        }
    }

    /**
     * Set the total number of items of the data structure
     * @param totalItems - number of items
     */
    public void setTotalItems(int totalItems){
        // Locks the list before the null check below.
        synchronized (mItems) {
            mTotalItems = totalItems;
            if(mItems == null){
                mItems = new ArrayList<>();
            }

            for(int i = 0; i < mTotalItems; i++){

                //Fill the gap with fake items
                if(i >= mItems.size()) {
                    // Existing entries, real or fake, are kept. Only indices at or beyond the
                    // current size get new placeholders.
                    mItems.add(new AuctionLotSummaryEntry(true));
                }
            }
        }
    }

    /**
     * Set an adapter to attach the header, footer and AlbumRow logic
     * @param adapter - adapter to attach
     */
    public void setAdapter(LotListRecyclerAdapter adapter){

        this.adapter = adapter;

    }

    /**
     * Add items to the adapter based on the position to resolve in the recyclerView
     * @param items - items to add
     * @param positionToPutTheItems - position resolved in the recycler
     */
    public void addItems(List<AuctionLotSummaryEntry> items, int positionToPutTheItems){

        synchronized (mItems){
            int index = 0;
            // Replaces entries in place starting at positionToPutTheItems, so the list size does
            // not change. Every target index must already exist, for example as a fake entry from
            // setTotalItems, or remove throws.
            for(int i = positionToPutTheItems; i < items.size() + positionToPutTheItems; i++) {
                mItems.remove(i);
                mItems.add(i, items.get(index));
                index += 1;
            }

            // The subclass hook runs before the RecyclerView is notified, so derived state is
            // ready when rebinding starts.
            dataSetChanged();
            notifyDataSetChanged();
        }
    }


    /**
     * Do nothing, just a method override for the inheritance implementation
     */
    protected void dataSetChanged(){}

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    /**
     * Sets a listener to the adapter
     *
     * @param smartAdapterPaginationListener - listener to append
     */
    public void setSmartAdapterPaginationListener(SmartAdapterPaginationListener smartAdapterPaginationListener) {
        this.mSmartAdapterPaginationListener = smartAdapterPaginationListener;
    }

    /**
     * Configures the position to track
     *
     * @param position
     */
    public void setLivePosition(int position) {
        this.mLivePosition = position;
    }


    /**
     * Get an item in a specific position
     * @param position - position to search the item
     * @return AuctionLotSummaryEntry instance
     */
    public AuctionLotSummaryEntry getItemAtPosition(int position){

        synchronized (mItems) {
            //If items aren't available discard flow
            if(position < 0 || position >= mItems.size()) return null;

            return mItems.get(position);
        }
    }

    /**
     * Search an item in the list through its logic identifier
     *
     * @param entry - AuctionLotSummaryEntry instance
     * @return position of the item or -1 if not found
     */
    public int getPositionOfItem( AuctionLotSummaryEntry entry) {
        //If entry to search is null stop processing.
        if (entry == null)
            return -1;

        AuctionLotSummaryEntry item;

        synchronized (mItems) {
            for ( int i = 0;i < mItems.size(); i++) {

                item = mItems.get(i);
                //If entry identifier are not null and match stop processing
                if ((entry.getLotIdentity() != null) && entry.getLotIdentity().equals(item.getLotIdentity()) ) {

                    // Matches by lot identity rather than object equality. An entry with a null
                    // identity never matches.
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Remove an entry of the list
     * @param entry
     */
    public void removeItem(AuctionLotSummaryEntry entry) {
        synchronized (mItems) {
            // Removal uses the list's equals semantics and shifts later indices down by one.
            mItems.remove(entry);
            notifyDataSetChanged();
        }

    }

    /**
     * Clear all items
     */
    public void removeAll() {
        synchronized (mItems) {
            mItems.clear();
            notifyDataSetChanged();
        }
    }


    /**
     * Put an item into a position
     * @param position - position where to put the item
     * @param item - item to put
     */
    public void setItem(int position, AuctionLotSummaryEntry item) {
        synchronized (mItems) {
            mItems.set(position, item);
            notifyDataSetChanged();
        }
    }

    /**
     * Get the length of the list
     * @return count of items
     */
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * Get all items
     * @return list of items
     */
    public List<AuctionLotSummaryEntry> getItems() {
        // Returns the live synchronized list itself. Callers that iterate over it must lock on it.
        return mItems;
    }

    /**
     * Get item on specific position
     * @param position - position to search item
     * @return
     */
    public AuctionLotSummaryEntry getItem(int position) {
        return mItems.get(position);
    }

    /**
     * TimeLineRecycler item click Listener
     */
    public interface OnItemClickListener {
        void onItemClick(int position, AuctionLotSummaryEntry item);
    }

    /**
     * Listener for sending requests to the datasource to load online items
     */
    public interface SmartAdapterPaginationListener{
        /**
         * Page is zero-based and counted in whole pages. Quantity is the page size, or twice that
         * when the request spans two pages. Offset is always the page size.
         */
        void onPageLoad(int page, int quantity, int offset);
    }
}
