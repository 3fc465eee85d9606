/*
 * Shared base for fast scrollers that watch a RecyclerView's touches. Subclasses inflate their
 * thumb in init and, in onTouch, map drags to scroll positions using the adapter's item count.
 */
package com.fentazo.auctions.ui.widget.fastscroller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class FastScroller extends LinearLayout implements View.OnTouchListener{


    protected boolean mIsFastScrollerVisible;
    protected ImageView mThumbImageView;
    protected RecyclerView mRecyclerView;
    protected RecyclerView.Adapter mAdapter;

    public FastScroller(Context context) {
        super(context);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void init();

    /**
     * The RecyclerView must already have its adapter. The touch listener is installed before the
     * check, so it stays in place even when the exception is thrown.
     */
    public void setRecyclerView(RecyclerView rv) {
        mRecyclerView = rv;
        mRecyclerView.setOnTouchListener(this);
        mAdapter = mRecyclerView.getAdapter();

        if (mAdapter == null) {
            throw new RuntimeException("Adapter must be set before you set fast scroll!");
        }
    }
}
