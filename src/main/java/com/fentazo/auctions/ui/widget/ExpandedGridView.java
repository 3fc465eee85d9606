package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * Special case GridView that does not scroll its content. Instead it expands to the
 * size of its adapter items.
 */
public class ExpandedGridView extends GridView {


    public ExpandedGridView(Context context) {
        super(context);
        init();
    }

    public ExpandedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Tells the parent this view does not scroll itself, so an enclosing scroll container handles
     * scrolling.
     */
    private void init() {
        setScrollContainer(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure with a very large AT_MOST height so the grid grows to fit all of its items
        int expandSpec = MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

        ViewGroup.LayoutParams params = getLayoutParams();
        // Fixes the measured height into the layout params so later layout passes keep the full
        // height; this assumes params are already set.
        params.height = getMeasuredHeight();
    }
}
