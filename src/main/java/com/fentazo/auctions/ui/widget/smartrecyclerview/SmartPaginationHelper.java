package com.fentazo.auctions.ui.widget.smartrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentazo.auctions.adapter.TimelineRecyclerAdapter;
import com.fentazo.auctions.adapter.lots.LotListRecyclerAdapter;

import java.util.List;

/**
 * <p>
 *     This class will help you to add smart pagination to a recycler adapter.
 * </p>
 *
 *
 * <p>
 * You can get an instance of this class passing the recyclerView in you .xml
 * </p>
 *
 * <pre>
 *     {@code
 *        <android.support.v7.widget.RecyclerView
 *              android:id="@+id/mRecycler"
 *              android:layout_width="wrap_content"
 *              android:layout_height="wrap_content"/>
 *
 *     }
 * </pre>
 *
 * <pre>{@code
 *     SmartPaginationHelper paginationHelper = new SmartPaginationHelper(mContext, mRecycler);
 * }
 * </pre>
 *
 * <p>
 *  By default, it creates a vertical recycler view with just one element by row and, if no adapter
 *  was passed to the constructor, a <code>TimelineRecyclerAdapter</code> as data source.
 * </p>
 *
 * <p>
 *  The adapter holds fake items for the positions that are not loaded yet. When fake items become visible,
 *  the <code>SmartAdapterPaginationListener</code> receives the page, the quantity of items and the items per page to request.
 * </p>
 *
 * <p>
 *  A position can be tracked with <code>setPositionToTrack(int position)</code>. When this position scrolls out of
 *  the visible area, the views set with <code>setViewPopup(View, View)</code> are shown.
 * </p>
 */
public class SmartPaginationHelper implements SmartPaginationPositionTracker.PositionTrackerListener {

    /*Default values*/
    private int mSpanCount = 1; //Number of elements by row
    /**
     * Orientation is read only when setupRecyclerView builds the layout manager, so changing it
     * later requires setOrientation, which rebuilds everything.
     */
    private int mScrollOrientation = RecyclerView.VERTICAL; //Vertical the default mode to listen
    private Context mContext;

    /*Components*/
    private RecyclerView mRecycler;
    private SmartPaginationLayoutManager mSmartLayoutManager;
    private SmartPaginationRecyclerAdapter mSmartPaginationRecyclerAdapter;


    /*Listeners*/
    private SmartPaginationRecyclerAdapter.OnItemClickListener mOnItemClickListener;
    private SmartPaginationRecyclerAdapter.SmartAdapterPaginationListener mSmartPaginationListener;

    /*LeftRightPosition Helpers*/
    private SmartPaginationPositionTracker mPositionTracker;
    private View mLeftViewToPopup;
    private View mRightViewToPopup;

    /**
     *     <p>
     *     Constructor only with context and recyclerView
     *
     *     By this way, i will provide a vertical recyclerView with just 1 element by row
     *     </p>
     * @param context - Current context
     */
    public SmartPaginationHelper(Context context, RecyclerView recyclerView) {
        this.mContext = context;
        this.mRecycler = recyclerView;

        //Setup recycler
        setupRecyclerView();
    }

    /**<p>
     *     Constructor with context, recyclerView and spanCount.
     * </p>
     *
     * @param context - Current context
     * @param recyclerView - RecyclerView instance
     * @param spanCount - Number of elements by row
     */
    public SmartPaginationHelper(Context context, RecyclerView recyclerView, int spanCount, SmartPaginationRecyclerAdapter adapter) {
        this.mContext = context;
        this.mRecycler = recyclerView;
        this.mSpanCount = spanCount;
        this.mSmartPaginationRecyclerAdapter = adapter;
        //Setup recycler
        setupRecyclerView();
    }

    /**
     *     Configure the recycler with a Layout Manager,
     *     attach the adapter, start tracking the position of the recycler
     */
    private void setupRecyclerView() {
        //Setup Layout manager
        mSmartLayoutManager = new SmartPaginationLayoutManager(mContext, mSpanCount, mScrollOrientation, false);

        //If not set by constructor, let's set it here with a default implementation
        if(mSmartPaginationRecyclerAdapter == null) {
             // Reached only when no adapter came through the constructor. The one-argument
             // constructor always ends up here.
             mSmartPaginationRecyclerAdapter = TimelineRecyclerAdapter.createAdapterInstance();
        }

        //Attach adapter and layout manager
        mRecycler.setAdapter(mSmartPaginationRecyclerAdapter);
        // The adapter is attached before the layout manager, but both are set before the span
        // lookup below, which queries the adapter for view types.
        mRecycler.setLayoutManager(mSmartLayoutManager);

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mPositionTracker is assigned only after this listener is registered. A scroll
                // event arriving before that assignment would hit a null tracker.
                mPositionTracker.onMoving();
            }
        });

        //Save the manager to track the position on the recycler
        mPositionTracker = new SmartPaginationPositionTracker(mSmartLayoutManager);
        // The tracker registers itself as the layout manager's scroll-state listener. Each call to
        // setupRecyclerView therefore makes a new manager and tracker, and the old ones are
        // dropped.
        mPositionTracker.setTrackerListener(this);

        //Set span factory
        mSmartLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The span lookup depends on the adapter's view-type numbers. Type 0 fills one
                // cell, while types 1–3, 10 and 11 fill a whole row. With mSpanCount of 3, for
                // example, a type-2 item spans 3 cells.
                int currentViewType = mSmartPaginationRecyclerAdapter.getItemViewType(position);
                switch (currentViewType) {
                    case 0:
                        return 1;
                    case 1:
                    case 2:
                    case 3:
                        return mSpanCount;
                    case 10:
                    case 11:
                        return mSpanCount;
                }
                // Any view type not listed above returns -1 as its span size.
                return -1;
            }
        });
    }

    /**
    * Set all the listeners (click and pagination) to adapter
    */

    private void setupListeners(){

        //Listen for click events
        mSmartPaginationRecyclerAdapter.setOnItemClickListener(mOnItemClickListener);

        //Listen for the pagination
        mSmartPaginationRecyclerAdapter.setSmartAdapterPaginationListener(mSmartPaginationListener);
    }

    /**
     * Sets the onItemClickListener
     * @param itemClickListener - listener to set
     */
    public void setOnItemClickListener(SmartPaginationRecyclerAdapter.OnItemClickListener itemClickListener){
        this.mOnItemClickListener = itemClickListener;
        // Both listeners are pushed together, so setting one also re-sends the current value of
        // the other, which may still be null.
        setupListeners();
    }

    public void setSmartPaginationListener(SmartPaginationRecyclerAdapter.SmartAdapterPaginationListener listener){
        this.mSmartPaginationListener = listener;
        setupListeners();
    }

    /**
     * Set the number of items that the adapter will have.
     * So the adapter will auto-fill itself with a list that contains fake but equal items, this means that if the number of items are less than real items
     * the adapter will fill the gap with fake items
     *
     * @param itemsQuantity - number if items that the dats structure must have
     */
    public void setTotalItems(int itemsQuantity) {
        // Only grows the list with fake entries up to the given count. A smaller count never
        // removes existing items.
        mSmartPaginationRecyclerAdapter.setTotalItems(itemsQuantity);
    }

    /**
     * Help the adapter by setting an adapter in order to bind its sections
     *
     * @param adapter - adapter to attach
     */
    public void setAdapter(LotListRecyclerAdapter adapter){
        mSmartPaginationRecyclerAdapter.setAdapter(adapter);
    }

    /**
     * Scroll the recycler to a position passed by parameter
     *
     * @param position - destination position
     */
    public void scrollToPosition(int position) {
        // Offset 0 aligns the target position with the start edge. Loading is checked right away
        // instead of waiting for an idle scroll state.
        mSmartLayoutManager.scrollToPositionWithOffset(position, 0);

        onStoppedAtPosition(position);
    }

    /**
     * Add items to the adapter in a specific position
     *
     * @param items - items to add
     * @param positionResolved - position to replace
     */
    public void addItems(List items, int positionResolved) {
        mSmartPaginationRecyclerAdapter.addItems(items,positionResolved);
    }


    /**
     * Set the position that we need to set listeners to handle the left right pop ups
     * @param position = desired position
     */
    public void setPositionToTrack(int position) {
        mPositionTracker.setPositionToTrack(position);
        // The same position goes to both the tracker, which drives the popups, and the adapter,
        // which keeps it in mLivePosition.
        mSmartPaginationRecyclerAdapter.setLivePosition(position);
    }


    /**
     * Set view pop ups. This pop up has to appear when the focus position has disappeared in
     * the first or last visible item
     *
     * @param leftViewToPopup  : View to appear when the focus position is on the left
     * @param rightViewToPopup : View to appear when the focus position is on the right
     */
    public void setViewPopup(View leftViewToPopup, View rightViewToPopup) {
        mLeftViewToPopup = leftViewToPopup;
        // The popups are only toggled by later tracker callbacks. Storing them here does not
        // change their current visibility.
        mRightViewToPopup = rightViewToPopup;

    }

    /**
     * Set recyclerView orientation
     * @param orientation : desired orientation
     */
    public void setOrientation(Orientation orientation){
        switch (orientation){
            case VERTICAL:
                // Setting the orientation rebuilds the layout manager, the tracker and the scroll
                // listener. Any listener added earlier to the old recycler setup stays attached,
                // so scroll listeners accumulate with each call.
                mScrollOrientation = RecyclerView.VERTICAL;
                break;
            case HORIZONTAL:
                mScrollOrientation = RecyclerView.HORIZONTAL;
                break;
        }
        //Setup recycler
        setupRecyclerView();
    }

    public SmartPaginationLayoutManager getSmartLayoutManager() {
        return mSmartLayoutManager;
    }

    @Override
    public void onLeftItemVisibilityChanged(boolean isVisible) {
       changePopupVisibility(isVisible, mLeftViewToPopup);
    }

    @Override
    public void onRightItemVisibilityChanged(boolean isVisible) {
        changePopupVisibility(isVisible, mRightViewToPopup);
    }

    @Override
    public void onStoppedAtPosition(int position) {
        //If the list ever reaches the end of screen. Tell adapter to check if the data for this
        // position is available, if not, request.
        mSmartPaginationRecyclerAdapter.loadIfNeeded(mSmartLayoutManager);
    }

    /**
     * Helper that with the param isVisible will determine if the should be showed or hide to the corresponding
     * View
     * @param isVisible - True if is visible otherwise False
     */
    public void changePopupVisibility(boolean isVisible, View viewToUpdate) {
        // A null view is skipped, so the popup callbacks are harmless before setViewPopup is
        // called.
        if(viewToUpdate != null) {
            if(isVisible) {
                // Visibility is set only when it actually changes. This avoids redundant calls on
                // every scroll tick, since onMoving fires repeatedly.
                if(viewToUpdate.getVisibility() != View.VISIBLE) {
                    viewToUpdate.setVisibility(View.VISIBLE);
                }
            } else {
                // Hidden popups use GONE rather than INVISIBLE, so they release their layout
                // space.
                if(viewToUpdate.getVisibility() != View.GONE) {
                    viewToUpdate.setVisibility(View.GONE);
                }
            }
        }
    }

    public SmartPaginationRecyclerAdapter getAdapter() {
        return mSmartPaginationRecyclerAdapter;
    }


    /**
     * List of possible <b>Orientations</b> allowed
     */
    public enum Orientation{
        VERTICAL,HORIZONTAL
    }
}
