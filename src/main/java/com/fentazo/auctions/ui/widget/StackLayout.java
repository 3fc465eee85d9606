/*
 * Measures each child at the full parent width, then places each child at its existing top with
 * the height it measured. The first child gets top padding equal to the last child's measured
 * height, so its content begins below the area the last child covers when both share a top. A
 * styleable attribute names one child whose height is capped at the parent's height, together with
 * every child after it.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.R;

/**
 * A vertical layout that stacks children with the bottom child on top, allowing
 * the top child to overlap the view(s) under it.
 */
public class StackLayout extends ViewGroup {

    /**
     * Resource id read from the first StackLayout attribute. It stays 0 when the attribute is
     * absent or when the one-argument constructor is used.
     */
    private int mViewToFillId;

    public StackLayout(Context context) {
        super(context);
    }

    public StackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StackLayout, defStyle, 0);

        int i = 0;
        mViewToFillId = a.getResourceId(i++, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View childView = this.getChildAt(i);

            // Example: if the last child measured 48 px tall, the first child gets 48 px of top
            // padding.
            if (i == 0) {
                int padding = getChildAt(getChildCount() -1).getMeasuredHeight();
                childView.setPadding(0, padding, 0, 0);
            }

            int top = childView.getTop();
            int measuredWidth = childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();

            // The bottom is top plus the measured height, so each child keeps the height it measured.
            childView.layout(l, top, l + measuredWidth, top + measuredHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = this.getMeasuredWidth();
        int parentWidth = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        int parentHeight = MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);

            if (childView.getId() == mViewToFillId) {
                // parentHeight is never reset, so the named child and every child after it are
                // measured AT_MOST the parent height, while earlier children are measured
                // unbounded.
                parentHeight = MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), MeasureSpec.AT_MOST);
            }

            childView.measure(parentWidth, parentHeight);
        }
    }
}
