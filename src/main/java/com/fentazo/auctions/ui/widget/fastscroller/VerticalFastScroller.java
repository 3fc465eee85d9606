/*
 * Lets a drag near the right edge of a RecyclerView scroll it by y position, showing only a thumb.
 * Unlike the horizontal version, it checks the current x on every move while hidden instead of
 * recording where the drag began.
 */
package com.fentazo.auctions.ui.widget.fastscroller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fentazo.auctions.R;

public class VerticalFastScroller extends FastScroller {

    public VerticalFastScroller(Context context) {
        this(context, null);
    }

    public VerticalFastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void calculateRecyclerViewPosition(float y) {
        if (mRecyclerView != null) {
            int itemCount = mAdapter.getItemCount();
            // A height of 2000 with 100 items gives 20 pixels per item, so y 390 maps to 19.5 and
            // scrolls to item 19. The thumb follows the same y.
            float offsetPerPixel = (float) mRecyclerView.getMeasuredHeight() / (float) itemCount;
            float calculatedPosition = (y / offsetPerPixel);
            mRecyclerView.getLayoutManager().scrollToPosition((int) calculatedPosition);
            mThumbImageView.setY(y);
        }
    }

    @Override
    public void init() {
        setClipChildren(false);
        LayoutInflater.from(getContext()).inflate(R.layout.view_fastscroll_vertical, this);
        mThumbImageView = (ImageView) findViewById(R.id.imgThumb);
        mThumbImageView.setVisibility(GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && !mIsFastScrollerVisible) {
            if (v instanceof RecyclerView) {
                // A touch qualifies once its x is within scroller_touch_offset of the right edge.
                // A drag can therefore start elsewhere and still activate when it enters that
                // strip.
                boolean isInFastScrollIconPosition = event.getX() >= v.getMeasuredWidth() - getResources().getDimension(R.dimen.scroller_touch_offset);
                if (isInFastScrollIconPosition) {
                    mIsFastScrollerVisible = true;
                    mThumbImageView.setVisibility(VISIBLE);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && mIsFastScrollerVisible) {
            calculateRecyclerViewPosition(event.getY());
        } else {
            // Any non-move action, such as up or cancel, hides the thumb until the next qualifying
            // drag.
            mIsFastScrollerVisible = false;
            mThumbImageView.setVisibility(GONE);
        }

        // false to allow the RecyclerView still capture touches
        return false;
    }
}
