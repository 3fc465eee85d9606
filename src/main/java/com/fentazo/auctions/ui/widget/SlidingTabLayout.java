/*
 * Shows a horizontally scrolling row of tabs that follows a ViewPager, one tab per adapter page,
 * with a coloured indicator under the selected tab. setViewPager installs
 * InternalViewPagerListener on the pager and fills SlidingTabStrip from the adapter. From then on,
 * pager callbacks update the strip's selected position and offset, which triggers a redraw, and
 * also scroll this view so the tab stays in sight; each callback is then passed on to the listener
 * given to setOnPageChangeListener. A tab tap goes back through the pager with setCurrentItem, and
 * the pager reports it through the same listener path.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontally scrolling strip of tabs bound to a {@link ViewPager}: one tab per page, titled
 * with the adapter's page title. The selected tab is underlined with an indicator that follows the
 * pager while it scrolls, and tapping a tab selects its page. Colours come from a
 * {@link TabColorizer}.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Supplies the indicator and divider colour for each tab position.
     */
    public interface TabColorizer {

        /**
         * Called from SlidingTabStrip.onDraw for the selected tab and, while the pager is
         * mid-scroll, for the next tab too, so the two colours can be blended.
         */
        int getIndicatorColor(int position);

        /**
         * Called once per divider; position i is the divider drawn at the right edge of tab i, so
         * the last tab never asks for one.
         */
        int getDividerColor(int position);
    }

    /**
     * These dip and sp sizes are turned into pixels by multiplying by the display density and
     * truncating to int.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    /**
     * Pixel gap kept to the left of a scrolled-to tab, so part of the previous tab stays visible;
     * at density 2 it is 48px.
     */
    private final int mTitleOffset;

    /**
     * When nonzero, populateTabStrip inflates this layout for each tab and looks up
     * mTabViewTextViewId inside it for the title; nothing here sets either field, so they stay 0
     * unless a subclass assigns them.
     */
    protected int mTabViewLayoutId;
    protected int mTabViewTextViewId;

    protected ViewPager mViewPager;
    /**
     * Receives every pager callback after this layout has handled it; may be null.
     */
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    /**
     * The one instance is installed on whichever pager is bound, and it is removed again when
     * another pager replaces that one.
     */
    private final InternalViewPagerListener mInternalPageListener = new InternalViewPagerListener();

    protected final SlidingTabStrip mTabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The strip scrolls, it never stretches to fill the viewport.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);

        // Truncated to int, so a density of 1.5 gives 36px.
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        mTabStrip = new SlidingTabStrip(context);
        // The strip is the scroll view's single child; all tab views go into it, not into this
        // layout.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Replaces the colours of the indicator and the dividers.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Listener told about page changes of the bound pager; the layout itself listens to the pager,
     * so register here rather than on the pager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Moves the indicator to the given tab. Kept across {@link #setViewPager(ViewPager)}, so it can be
     * set before the pager is bound.
     */
    public void setSelection(int position) {
        // The strip takes the position even when it is out of range; it simply draws no indicator
        // until that many tabs exist. Scrolling, by contrast, needs an existing tab.
        mTabStrip.onViewPagerPageChanged(position, 0f);
        if (mTabStrip.getChildCount() > position && position >= 0) {
            scrollToTab(position, 0);
        }
    }

    /**
     * Binds the tab strip to the pager and fills it from the pager's adapter. A pager bound before
     * stops reporting to this layout.
     */
    public void setViewPager(ViewPager viewPager) {
        // Cleared first so that rebinding, even to the same pager, does not add a second set of
        // tabs.
        mTabStrip.removeAllViews();

        if (mViewPager != null) {
            // The pager holds a single change listener, so clearing it detaches this layout from
            // the old pager.
            mViewPager.setOnPageChangeListener(null);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            // This replaces whatever listener the pager already had, which is why outside code
            // should register through setOnPageChangeListener instead.
            viewPager.setOnPageChangeListener(mInternalPageListener);
            // The pager's adapter has to be set before this call, because populateTabStrip reads
            // it straight away.
            populateTabStrip();
        }
    }

    /**
     * Creates the view used for a tab when no custom tab layout is set: a bold, centred, all-caps
     * title.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        TypedValue outValue = new TypedValue();
        // Gives the tab the theme's usual pressed and focused feedback; resolving references makes
        // resourceId point at the drawable itself.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
        textView.setAllCaps(true);

        // At density 2 this is 32px on every side.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    /**
     * Adds one tab per adapter page, each as wide as its title.
     */
    protected void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        // All tabs share one listener, which finds the tab's index by comparing identity against
        // the strip's children.
        final OnClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (mTabViewLayoutId != 0) {
                // The strip is passed so the root gets the right layout params, but it is not
                // attached here; addView below does that.
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                // Returns null when the layout has no view with that id; the title then falls back
                // to the root view below.
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            }

            // Only reached when no custom layout id is set, because inflation never yields null.
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // A custom layout whose root is itself a TextView serves as its own title.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);

            // Children are added in adapter order, so a child's index is its page index;
            // scrollToTab, onDraw and TabClickListener all rely on that.
            mTabStrip.addView(tabView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mViewPager != null) {
            // The view may have been scrolled before it was attached, so the current page's tab is
            // brought back into view here, with no scroll offset.
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls so the tab at the given position, moved on by the given pixel offset, sits a title
     * offset from the left edge.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        // Covers an empty strip and positions reported before the tabs were built.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Example: a tab's left at 300, an offset of 50 and a title offset of 48 give a
            // scrollX of 302.
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // Only the first tab at rest keeps its exact left edge, so the strip can return to its
            // start.
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= mTitleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * Turns the pager's callbacks into indicator moves and scrolling, then passes each one on to
     * the outer listener.
     */
    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * The latest state from onPageScrollStateChanged; onPageSelected reads it to tell a drag
         * apart from a direct selection.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            // positionOffset is the fraction, from 0 up to 1, of the way from this page to the
            // next; the strip uses it to interpolate the indicator.
            mTabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = mTabStrip.getChildAt(position);
            // Converts that fraction into pixels of this tab: 0.5 of a 200px tab gives 100px.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Stored before forwarding, so onPageSelected sees the state of the gesture in
            // progress.
            mScrollState = state;

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A page selected without a drag (a tab tap or setCurrentItem) gets no scroll
            // callbacks, so the indicator is moved here.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                // A position of 0f puts the indicator wholly on the new tab.
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * Selects the page of the tab that was clicked.
     */
    public class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // A view that is not one of the strip's children matches nothing, so the click is
            // ignored.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                if (v == mTabStrip.getChildAt(i)) {
                    // The pager then calls onPageSelected, and that call moves the indicator and
                    // the scroll.
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /**
     * The row of tab views; draws the bottom border, the selected-tab indicator (blended between
     * two tabs while the pager scrolls) and the dividers between tabs.
     */
    static class SlidingTabStrip extends LinearLayout {

        private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 2;
        /**
         * Alpha applied to the theme foreground colour for the bottom border;
         * DEFAULT_DIVIDER_COLOR_ALPHA plays the same role for the dividers.
         */
        private static final byte DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;
        private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 4;
        private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33B5E5;

        private static final int DEFAULT_DIVIDER_THICKNESS_DIPS = 1;
        private static final byte DEFAULT_DIVIDER_COLOR_ALPHA = 0x20;
        /**
         * A fraction of the strip's height; onDraw clamps it to the range 0 to 1.
         */
        private static final float DEFAULT_DIVIDER_HEIGHT = 0.5f;

        private final int mBottomBorderThickness;
        private final Paint mBottomBorderPaint;

        private final int mSelectedIndicatorThickness;
        private final Paint mSelectedIndicatorPaint;

        private final Paint mDividerPaint;
        private final float mDividerHeight;

        /**
         * The tab the indicator starts from and the fraction of the way it has moved toward the
         * next tab; both are written only by onViewPagerPageChanged.
         */
        private int mSelectedPosition;
        private float mSelectionOffset;

        private TabColorizer mCustomTabColorizer;
        /**
         * Used whenever no custom colorizer has been set.
         */
        private final SimpleTabColorizer mDefaultTabColorizer;

        SlidingTabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; without this line no indicator, border or
            // dividers would be painted.
            setWillNotDraw(false);

            final float density = getResources().getDisplayMetrics().density;

            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
            // When the attribute resolves to a colour, data holds its ARGB value; only the RGB
            // part is kept, with a new alpha.
            final int themeForegroundColor = outValue.data;

            mDefaultTabColorizer = new SimpleTabColorizer(
                    DEFAULT_SELECTED_INDICATOR_COLOR,
                    setColorAlpha(themeForegroundColor, DEFAULT_DIVIDER_COLOR_ALPHA));

            mBottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
            mBottomBorderPaint = new Paint();
            mBottomBorderPaint.setColor(setColorAlpha(themeForegroundColor, DEFAULT_BOTTOM_BORDER_COLOR_ALPHA));

            mSelectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
            mSelectedIndicatorPaint = new Paint();

            mDividerHeight = DEFAULT_DIVIDER_HEIGHT;
            mDividerPaint = new Paint();
            // Truncated, so the stroke is 1px at densities below 2.
            mDividerPaint.setStrokeWidth((int) (DEFAULT_DIVIDER_THICKNESS_DIPS * density));
        }

        void setCustomTabColorizer(TabColorizer customTabColorizer) {
            mCustomTabColorizer = customTabColorizer;
            // Redraws at once so the new colours show without waiting for a scroll.
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            // Only a redraw is requested; any scrolling is the caller's job.
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final int height = getHeight();
            final int childCount = getChildCount();
            // With the default 0.5 and a 48px strip, each divider is 24px tall and starts 12px
            // from the top.
            final int dividerHeightPx = (int) (Math.min(Math.max(0f, mDividerHeight), 1f) * height);
            final TabColorizer tabColorizer = mCustomTabColorizer != null
                    ? mCustomTabColorizer
                    : mDefaultTabColorizer;

            // Thick colored underline below the current selection
            if (childCount > 0 && mSelectedPosition < childCount) {
                View selectedTitle = getChildAt(mSelectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = tabColorizer.getIndicatorColor(mSelectedPosition);

                // Blending happens only while the pager moves toward a tab that exists; on the
                // last tab the offset is ignored.
                if (mSelectionOffset > 0f && mSelectedPosition < (getChildCount() - 1)) {
                    int nextColor = tabColorizer.getIndicatorColor(mSelectedPosition + 1);
                    if (color != nextColor) {
                        // The ratio is the offset, so at 0.25 the colour is 25% of the next tab's
                        // and 75% of the current tab's.
                        color = blendColors(nextColor, color, mSelectionOffset);
                    }

                    // Draw the selection partway between the tabs
                    View nextTitle = getChildAt(mSelectedPosition + 1);
                    // Linear interpolation of both edges: an offset of 0.25 between a left of 0
                    // and a next left of 200 gives 50.
                    left = (int) (mSelectionOffset * nextTitle.getLeft() +
                            (1.0f - mSelectionOffset) * left);
                    right = (int) (mSelectionOffset * nextTitle.getRight() +
                            (1.0f - mSelectionOffset) * right);
                }

                mSelectedIndicatorPaint.setColor(color);

                // Drawn before the border, so the thinner border is painted over the bottom of the
                // indicator.
                canvas.drawRect(left, height - mSelectedIndicatorThickness, right,
                        height, mSelectedIndicatorPaint);
            }

            // Thin underline along the entire bottom edge
            canvas.drawRect(0, height - mBottomBorderThickness, getWidth(), height, mBottomBorderPaint);

            // Vertical separators between the titles
            int separatorTop = (height - dividerHeightPx) / 2;
            // There is one divider per gap, so three tabs give two dividers.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                mDividerPaint.setColor(tabColorizer.getDividerColor(i));
                canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                        separatorTop + dividerHeightPx, mDividerPaint);
            }
        }

        /**
         * Set the alpha value of the {@code color} to be the given {@code alpha} value.
         */
        private static int setColorAlpha(int color, byte alpha) {
            // The RGB channels are kept and only the alpha is replaced.
            return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        }

        /**
         * Blend {@code color1} and {@code color2} using the given ratio.
         *
         * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will give an even blend,
         *              0.0 will return {@code color2}.
         */
        private static int blendColors(int color1, int color2, float ratio) {
            // Each channel is a weighted average: a ratio of 0.25 with reds of 200 and 0 gives 50.
            final float inverseRation = 1f - ratio;
            float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
            float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
            float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
            // Channels are truncated, and Color.rgb makes the result opaque, so any alpha in the
            // inputs is lost.
            return Color.rgb((int) r, (int) g, (int) b);
        }

        /**
         * Returns the same indicator and divider colour for every position.
         */
        private static class SimpleTabColorizer implements TabColorizer {
            private final int mIndicatorColor;
            private final int mDividerColor;

            SimpleTabColorizer(int indicatorColor, int dividerColor) {
                mIndicatorColor = indicatorColor;
                mDividerColor = dividerColor;
            }

            @Override
            public final int getIndicatorColor(int position) {
                return mIndicatorColor;
            }

            @Override
            public final int getDividerColor(int position) {
                return mDividerColor;
            }
        }
    }
}
