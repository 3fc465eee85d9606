package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Usage of view is same as {@link SlidingTabLayout} but with hardcoded defaults for color and text size.
 * The text color can be updated in {@link FixedSlidingTabLayoutHelper#setSlidingLayoutColors}.
 *
 */
public class FixedSlidingTabLayout extends SlidingTabLayout {

    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 11;
    private static final int TITLE_OFFSET_DIPS = 24;
    private int mTextColor = Color.BLACK;

    public FixedSlidingTabLayout(Context context) {
        super(context);
    }

    public FixedSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Same as {@link SlidingTabLayout#populateTabStrip()} but ensures that each tab gets an equal
     * width on their LayoutParams.
     */
    @Override
    protected void populateTabStrip() {
        // Assumes a ViewPager with an adapter is already attached, otherwise this throws.
        final PagerAdapter adapter = mViewPager.getAdapter();
        final OnClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (mTabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip,
                        false);
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // If the custom layout has no title TextView and the root is not a TextView,
            // tabTitleView stays null and setText throws.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);

            // MATCH_PARENT width with weight 1 gives every tab an equal share of the strip, e.g.
            // four tabs each take a quarter.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.weight = 1;

            mTabStrip.addView(tabView, layoutParams);
        }
    }

    /**
     * Creates a bold, centered, all-caps tab view that uses the configured text color.
     */
    @Override
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(mTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);

        textView.setAllCaps(true);

        // Converts 16dp to pixels, e.g. 32px at density 2.0.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    /**
     * Affects only tabs created after this call, so set it before the tab strip is populated.
     */
    public void setTextColor(int color) {
        mTextColor = color;
    }

}
