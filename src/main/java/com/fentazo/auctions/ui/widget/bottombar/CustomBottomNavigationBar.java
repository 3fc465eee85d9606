/*
 * Turns the bar's direct children into a single-choice set. When the bar is attached to a window,
 * every child gets this bar as its click listener and position 0 is selected. A click then selects
 * the child whose id matches the clicked view, and the optional listener is told its position and
 * id. Selection uses the View selected state, so child drawables and colours can react to it.
 */
package com.fentazo.auctions.ui.widget.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Bottom bar whose children act as selectable navigation items.
 */

public class CustomBottomNavigationBar extends LinearLayout implements View.OnClickListener {

    public interface ItemClickListener {
        void onBottomNavigationItemClick(int position, int viewId);
    }

    private ItemClickListener mItemClickListener;
    private int                      mCurrentSelectedItemPosition;

    public CustomBottomNavigationBar(Context context) {
        super(context, null, 0);
    }

    public CustomBottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CustomBottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs on every attach, so re-attaching the bar resets the selection to the first child and
     * fires the listener again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        init();
    }

    /**
     * Matching is by view id, so children that share an id are all selected and the stored
     * position ends at the last of them. The listener runs before the child is marked selected.
     */
    @Override
    public void onClick(View v) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = getChildAt(i);
            childAt.setSelected(false);
            if (childAt.getId() == v.getId()) {
                if (mItemClickListener != null) {
                    mItemClickListener.onBottomNavigationItemClick(i, v.getId());
                }
                childAt.setSelected(true);
                mCurrentSelectedItemPosition = i;
            }
        }
    }

    /**
     * A position outside 0..childCount-1 clears every selection without calling the listener.
     * Passing callback false changes only the visual state.
     */
    public void setSelectedPosition(int position, boolean callback) {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            childAt.setSelected(false);
            if (i == position) {
                childAt.setSelected(true);
                if (mItemClickListener != null && callback) {
                    mItemClickListener.onBottomNavigationItemClick(i, childAt.getId());
                }
            }
        }
    }

    public void setSelectedPosition(int position) {
        setSelectedPosition(position, true);
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    public int getCurrentSelectedItemPosition() {
        return mCurrentSelectedItemPosition;
    }

    private void init() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setOnClickListener(this);
        }
        setSelectedPosition(0);
    }
}
