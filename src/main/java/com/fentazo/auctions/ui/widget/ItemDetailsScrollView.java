/*
 * Vertical scroll container that lets a ViewPager inside it keep its horizontal swipes. After
 * inflation it finds the pager, and each scroll change recomputes the pager's vertical band in
 * content coordinates. For a touch inside that band, the container intercepts only if
 * NestedScrollView would and the gesture detector reports a clearly vertical scroll. Outside the
 * band, interception is left to NestedScrollView.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fentazo.auctions.R;

/**
 * NestedScrollView that prevents intercepting the vertical scroll event when touching a Gallery View.This avoid the
 * NestedScrollView to steal the scroll movements of a gallery view making it possible to have
 * a vertical scrollable layout + a gallery view with horizontal scroll.
 */
public class ItemDetailsScrollView extends NestedScrollView {

    /**
     * Gesture detector is created only outside the layout editor.
     */
    private GestureDetector mGestureDetector;
    private ViewPager mViewPager;
    /**
     * These start at the widest range, so until the first scroll change every touch is treated as
     * inside the pager band.
     */
    private int mPagerTop = Integer.MIN_VALUE;
    private int mPagerBottom = Integer.MAX_VALUE;

    public ItemDetailsScrollView(Context context) {
        super(context);
        if(!isInEditMode()) {
            mGestureDetector = new GestureDetector(context, new YScrollDetector());
        }
    }

    public ItemDetailsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()) {
            mGestureDetector = new GestureDetector(context, new YScrollDetector());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Adds the scroll offset to turn the touch's view coordinate into a content coordinate,
        // the same space as the band. Example: a touch at y 100 while scrolled by 300 gives 400.
        float y = ev.getY() + getScrollY();
        if(y > mPagerTop && y < mPagerBottom) {
            return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(mViewPager != null) {
            mPagerTop = getTopForViewInLayout(mViewPager);
            mPagerBottom = mPagerTop + mViewPager.getHeight();
        }
    }

    /**
     * Adds up each ancestor's top until it reaches the scroll view's single child, giving the
     * view's offset in content coordinates. Example: a pager with top 40 inside a container with
     * top 200 gives 240.
     */
    private int getTopForViewInLayout(View view) {
        int top = view.getTop();
        View topView = getChildAt(0);
        View curView = view;
        while(curView.getParent() != topView) {
            curView = (View) curView.getParent();
            top += curView.getTop();
        }
        return top;
    }

    static class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A scroll counts as vertical only when it moves more than 10 pixels in y and more in
            // y than in x. For example, distanceY 15 with distanceX 5 passes, while distanceY 8
            // fails.
            return (Math.abs(distanceY) > 10) && (Math.abs(distanceY) > Math.abs(distanceX));
        }
    }
}
