package com.fentazo.auctions.ui.widget.smartrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Custom layout to handle pagination by user interaction
 *
 */
public class SmartPaginationLayoutManager extends GridLayoutManager {
    private OnScrollStateChangedListener mOnScrollStateChangedListener;

    /**
     * Constructor with SetUp
     * @param context - Current context
     * @param attrs - Current attributes
     * @param defStyleAttr - Style attributes
     * @param defStyleRes - Style resources
     */
    public SmartPaginationLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Constructor with context and span count
     * @param context - current context
     * @param spanCount - Number of span
     */
    public SmartPaginationLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Constructor with context, spanCount, orientation and reverseLayout
     * @param context - Current context
     * @param spanCount - Number of span
     * @param orientation - Orientation
     * @param reverseLayout - Reverse
     */
    public SmartPaginationLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        // This is the constructor used by SmartPaginationHelper. It is always called with
        // reverseLayout set to false.
        super(context, spanCount, orientation, reverseLayout);
    }


    /**
     * Override the method onScrollStateChanged to send listener events when
     * the recycler was scrolled or when the scroll stopped.
     * @param state RecyclerView.SCROLL_STATE_DRAGGING = 1;
     *              RecyclerView.SCROLL_STATE_IDLE = 0;
     *              RecyclerView.SCROLL_STATE_SETTLING = 2;
     */
    @Override
    public void onScrollStateChanged(int state) {
        // Calls super first so the grid layout keeps its own state handling before listeners are
        // notified.
        super.onScrollStateChanged(state);
        //Set idle.
        if(state == RecyclerView.SCROLL_STATE_IDLE){
            // Only IDLE maps to onIdle. Both DRAGGING and SETTLING fall through to onMoving.
            if(mOnScrollStateChangedListener != null) mOnScrollStateChangedListener.onIdle();
            return;
        }
        //Set on moving.
        if(mOnScrollStateChangedListener != null) mOnScrollStateChangedListener.onMoving();
    }

    /**
     * Sets the listener
     * @param listener - linked listener
     */
    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        // Holds a single listener. Setting a new one replaces the previous one.
        mOnScrollStateChangedListener = listener;
    }


    /**
     * OnScrollStateChangedListener
     */
    public interface OnScrollStateChangedListener{
        void onIdle();
        void onMoving();
    }

}
