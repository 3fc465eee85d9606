/*
 * Shows four bottle-size toggles, each a clickable layout holding an icon, and keeps the sizes
 * that are turned on in mSelectedBottles. A click maps the layout id to a BottleType and calls
 * selectBottle(BottleType), which switches the type into or out of the list and swaps the icon and
 * selected state. When a size is turned on, selectBottle(int) applies the same selected look by
 * layout id. clear empties the list and resets every icon, and BottleType converts between sizes
 * and their string codes.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentazo.auctions.R;

import java.util.ArrayList;
import java.util.List;

public class BottleSizeView extends LinearLayout implements View.OnClickListener {

    private ImageView mBottleSmallImageView;
    private ImageView mBottleNormalImageView;
    private ImageView mBottleMagnumImageView;
    private ImageView mBottleBiggestImageView;
    private View mLayoutSmall;
    private View mLayoutNormal;
    private View mLayoutMagnum;
    private View mLayoutBiggest;
    /**
     * Sizes in the order they were turned on; getSelectedBottles returns this same list, not a
     * copy.
     */
    private List<BottleType> mSelectedBottles = new ArrayList<>();

    public BottleSizeView(Context context) {
        this(context, null, 0);
    }

    public BottleSizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottleSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Clicks from any other view leave selected false and change nothing. A true result means the
     * size was just turned on.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        boolean selected;
        if (id == R.id.layoutBiggest) {
            selected = selectBottle(BottleType.BIGGEST);
        } else if (id == R.id.layoutMagnum) {
            selected = selectBottle(BottleType.MAGNUM);
        } else if (id == R.id.layoutNormal) {
            selected = selectBottle(BottleType.NORMAL);
        } else if (id == R.id.layoutSmall) {
            selected = selectBottle(BottleType.SMALL);
        } else {
            selected = false;
        }
        if (selected) {
            selectBottle(v.getId());
        }
    }

    /**
     * Changes the caller makes to this list go straight into the view's state but do not redraw
     * the icons.
     */
    public List<BottleType> getSelectedBottles() {
        return mSelectedBottles;
    }

    public void clear() {
        clearBottles();
    }

    /**
     * Sizes offered by the view, each with its own string code.
     */
    public enum BottleType {
        SMALL, NORMAL, MAGNUM, BIGGEST;

        /**
         * Codes here are the reverse of getValue; the null at the end is reached only by a
         * constant that has no case.
         */
        @Override
        public String toString() {
            switch (this) {
                case SMALL:
                    return "less_than_bottle";
                case NORMAL:
                    return "bottle";
                case MAGNUM:
                    return "magnum";
                case BIGGEST:
                    return "magnum_plus";
            }
            return null;
        }

        /**
         * Unknown or null codes map to SMALL; calling equals on the literal avoids a null
         * dereference. For example, "magnum_plus" gives BIGGEST and "xyz" gives SMALL.
         */
        public static BottleType getValue(String bottleType) {
            if("less_than_bottle".equals(bottleType)) {
                return SMALL;
            }
            else if("bottle".equals(bottleType)) {
                return NORMAL;
            }
            else if("magnum".equals(bottleType)) {
                return MAGNUM;
            }
            else if("magnum_plus".equals(bottleType)) {
                return BIGGEST;
            } else
                return SMALL;
        }
    }

    /**
     * Registers this view as the click listener for each of the four layouts so that onClick
     * receives their clicks.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_bottle_size, this);

        mBottleSmallImageView = (ImageView) findViewById(R.id.imgSmall);
        mBottleNormalImageView = (ImageView) findViewById(R.id.imgNormal);
        mBottleMagnumImageView = (ImageView) findViewById(R.id.imgMagnum);
        mBottleBiggestImageView = (ImageView) findViewById(R.id.imgBiggest);

        mLayoutSmall = findViewById(R.id.layoutSmall);
        mLayoutSmall.setOnClickListener(this);
        mLayoutNormal = findViewById(R.id.layoutNormal);
        mLayoutNormal.setOnClickListener(this);
        mLayoutMagnum = findViewById(R.id.layoutMagnum);
        mLayoutMagnum.setOnClickListener(this);
        mLayoutBiggest = findViewById(R.id.layoutBiggest);
        mLayoutBiggest.setOnClickListener(this);
    }

    /**
     * Resets every size to its default icon and unselected state, whatever the list held.
     */
    private void clearBottles() {
        Resources r = getResources();
        mSelectedBottles.clear();

        mBottleSmallImageView.setImageDrawable(r.getDrawable(R.drawable.ic_bottle_small_default));
        mBottleNormalImageView.setImageDrawable(r.getDrawable(R.drawable.ic_bottle_medium_default));
        mBottleMagnumImageView.setImageDrawable(r.getDrawable(R.drawable.ic_bottle_large_default));
        mBottleBiggestImageView.setImageDrawable(r.getDrawable(R.drawable.ic_bottle_magnum_default));

        mLayoutSmall.setSelected(false);
        mLayoutNormal.setSelected(false);
        mLayoutMagnum.setSelected(false);
        mLayoutBiggest.setSelected(false);
    }

    /**
     * Scans the list for the type. If it is found, it is removed, the default icon is restored,
     * and the method returns false; otherwise it is appended, shown as selected, and the method
     * returns true. A type is added only when absent, so the list holds each type at most once as
     * long as only this class changes it.
     */
    public boolean selectBottle(BottleType bottle) {
        boolean isSelected = false;
        for (BottleType type : mSelectedBottles) {
            if(type == bottle) {
                isSelected = true;
            }
        }

        if(isSelected) {
            mSelectedBottles.remove(bottle);
            unselectBottleByType(bottle);
            return false;
        } else {
            mSelectedBottles.add(bottle);
            selectBottleByType(bottle);
            return true;
        }
    }
    
    /**
     * Applies the selected icon and state by layout id; ids other than the four layouts do
     * nothing.
     */
    private void selectBottle(int resId) {
        Resources r = getResources();
        if (resId == R.id.layoutSmall) {
            mBottleSmallImageView.setImageDrawable(r.getDrawable(R.drawable.ic_bottle_small_selected));
            mLayoutSmall.setSelected(true);
        } else if (resId == R.id.layoutNormal) {
            mBottleNormalImageView.setImageDrawable(r.getDrawable(R.drawable.ic_bottle_medium_selected));
            mLayoutNormal.setSelected(true);
        } else if (resId == R.id.layoutMagnum) {
            mBottleMagnumImageView.setImageDrawable(r.getDrawable(R.drawable.ic_bottle_large_selected));
            mLayoutMagnum.setSelected(true);
        } else if (resId == R.id.layoutBiggest) {
            mBottleBiggestImageView.setImageDrawable(r.getDrawable(R.drawable.ic_bottle_magnum_selected));
            mLayoutBiggest.setSelected(true);
        }
    }

    /**
     * Sets the selected icon and state for one size.
     */
    private void selectBottleByType(BottleType bottleType) {
        Resources r = getResources();
        switch (bottleType) {
            case SMALL: {
                mBottleSmallImageView.setImageDrawable(r.getDrawable(R.drawable.ic_bottle_small_selected));
                mLayoutSmall.setSelected(true);
                break;
            }
            case NORMAL: {
                mBottleNormalImageView.setImageDrawable(r.getDrawable(R.drawable.ic_bottle_medium_selected));
                mLayoutNormal.setSelected(true);
                break;
            }
            case MAGNUM: {
                mBottleMagnumImageView.setImageDrawable(r.getDrawable(R.drawable.ic_bottle_large_selected));
                mLayoutMagnum.setSelected(true);
                break;
            }
            case BIGGEST: {
                mBottleBiggestImageView.setImageDrawable(r.getDrawable(R.drawable.ic_bottle_magnum_selected));
                mLayoutBiggest.setSelected(true);
                break;
            }
        }
    }

    /**
     * Puts one size back to its default icon and unselected state, mirroring selectBottleByType.
     */
    private void unselectBottleByType(BottleType bottleType) {
        Resources r = getResources();
        switch (bottleType) {
            case SMALL: {
                mBottleSmallImageView.setImageDrawable(r.getDrawable(R.drawable.ic_bottle_small_default));
                mLayoutSmall.setSelected(false);
                break;
            }
            case NORMAL: {
                mBottleNormalImageView.setImageDrawable(r.getDrawable(R.drawable.ic_bottle_medium_default));
                mLayoutNormal.setSelected(false);
                break;
            }
            case MAGNUM: {
                mBottleMagnumImageView.setImageDrawable(r.getDrawable(R.drawable.ic_bottle_large_default));
                mLayoutMagnum.setSelected(false);
                break;
            }
            case BIGGEST: {
                mBottleBiggestImageView.setImageDrawable(r.getDrawable(R.drawable.ic_bottle_magnum_default));
                mLayoutBiggest.setSelected(false);
                break;
            }
        }
    }
}
