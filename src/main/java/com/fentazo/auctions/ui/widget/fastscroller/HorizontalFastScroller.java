/*
 * Adds a horizontal fast-scroll bar to a RecyclerView. A drag that starts near the bottom edge
 * shows the thumb and background bar. Each further move then scrolls to the item proportional to
 * the finger's x position. Any other touch action hides both views and resets the drag.
 */
package com.fentazo.auctions.ui.widget.fastscroller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fentazo.auctions.R;

public class HorizontalFastScroller extends FastScroller {

    private View mBackgroundBar;
    /**
     * Y of the first move in the current drag; -1 means no drag has been recorded yet.
     */
    private float mTouchStartY = -1;

    public HorizontalFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HorizontalFastScroller(Context context) {
        this(context, null);
    }

    public HorizontalFastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && !mIsFastScrollerVisible) {
            if (v instanceof RecyclerView) {
                // Recorded on the first move, because ACTION_DOWN resets it. Later moves of the
                // same drag are therefore judged by where the drag began.
                if (mTouchStartY == -1) {
                    mTouchStartY = event.getY();
                }

                boolean isInFastScrollIconPosition = mTouchStartY >= v.getMeasuredHeight() - getResources().getDimension(R.dimen.scroller_touch_offset);
                if (isInFastScrollIconPosition) {
                    mIsFastScrollerVisible = true;
                    mThumbImageView.setVisibility(VISIBLE);
                    mBackgroundBar.setVisibility(VISIBLE);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && mIsFastScrollerVisible) {
            calculateRecyclerViewPosition(event.getX());
        } else {
            // Every non-move action, including down, up and cancel, ends fast scrolling.
            mIsFastScrollerVisible = false;
            mThumbImageView.setVisibility(GONE);
            mBackgroundBar.setVisibility(GONE);
            mTouchStartY = -1;
        }

        // false to allow the RecyclerView still capture touches
        return false;
    }

    private void calculateRecyclerViewPosition(float x) {
        if (mRecyclerView != null) {
            int itemCount = mAdapter.getItemCount();
            // Pixels per item: a width of 1000 with 50 items gives 20, so x 430 maps to 21.5 and
            // scrolls to item 21.
            float offsetPerPixel = (float) mRecyclerView.getMeasuredWidth() / (float) itemCount;
            float calculatedPosition = (x / offsetPerPixel);
            mRecyclerView.getLayoutManager().scrollToPosition((int) calculatedPosition);
            mThumbImageView.setX(x);
        }
    }

    @Override
    public void init() {
        // Unclipped, so the thumb moved with setX can draw beyond this view's bounds.
        setClipChildren(false);
        LayoutInflater.from(getContext()).inflate(R.layout.view_fastscroll, this);
        mThumbImageView = (ImageView) findViewById(R.id.imgThumb);
        mThumbImageView.setVisibility(GONE);
        mBackgroundBar = findViewById(R.id.background);
        mBackgroundBar.setVisibility(GONE);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
