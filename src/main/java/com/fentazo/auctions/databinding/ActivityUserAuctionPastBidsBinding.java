/*
 * Holds typed references to the views of activity_user_auction_past_bids and keeps the tab strip
 * background in step with the ColorManager's toolbar colour. setColorManager and invalidateAll
 * each record a bit in mDirtyFlags under the binding's lock and then request a rebind. The data
 * binding runtime later calls executeBindings, which swaps the bits to zero and repaints. Every
 * static factory goes through bind, which checks the root tag before constructing.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayout;

/**
 * Binds activity_user_auction_past_bids: a tab strip over a pager of bid lists. Only the tab strip
 * background is bound, from the ColorManager toolbar colour.
 */
public class ActivityUserAuctionPastBidsBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the pager is matched by id, at slot 2; the tab strip is matched by the tag the
        // layout gave it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewPager, 2);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final FixedSlidingTabLayout slidingTabs;
    @NonNull
    public final ViewPager viewPager;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityUserAuctionPastBidsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots are mapped: the root at 0, the tab strip at 1 and the pager at 2. This
        // layout has no fragment frame.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.slidingTabs = (FixedSlidingTabLayout) bindings[1];
        // Tags on tag-located views are cleared after lookup; the pager was found by id and is
        // left as is.
        this.slidingTabs.setTag(null);
        this.viewPager = (ViewPager) bindings[2];
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the field's all-ones initial value with just the invalidate-all bit.
                // That is enough for the 0x3 test in executeBindings to run the colour binding on
                // the first pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a new ColorManager or a full invalidation, counts as
            // pending until executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 is the only variable id this binding handles; other ids leave state untouched and
        // return false.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        // Assigned before the dirty bit is raised under the lock, so a pass that sees bit 0x1 also
        // reads this reference.
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of the binding hear of the change at once; the strip is repainted only on the
        // rebind that follows.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every id, since the binding registers no observables.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing happen together under the lock, so a change that arrives
            // mid-pass raises a fresh bit and gets its own rebind.
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Defaults to 0, so with no ColorManager the strip background becomes a transparent
        // ColorDrawable.
        int colorManagerToolbarColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null ColorManager is never dereferenced; the colour just keeps its default.
                if (colorManager != null) {
                    // read colorManager.toolbarColor
                    colorManagerToolbarColor = colorManager.getToolbarColor();
                }
        }
        // Runs when either bit is set. After setColorManager alone the flags are 0x1, and 0x1 &
        // 0x3 is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            ViewBindingAdapter.setBackground(this.slidingTabs, Converters.convertColorToDrawable(colorManagerToolbarColor));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static ActivityUserAuctionPastBidsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUserAuctionPastBidsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks this binding class by layout id and attaches the tree to root only
        // when attachToRoot is true.
        return DataBindingUtil.<ActivityUserAuctionPastBidsBinding>inflate(inflater, R.layout.activity_user_auction_past_bids, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityUserAuctionPastBidsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUserAuctionPastBidsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent and then checked by bind, so the result has no container
        // layout params.
        return bind(inflater.inflate(R.layout.activity_user_auction_past_bids, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityUserAuctionPastBidsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUserAuctionPastBidsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must match exactly; a null or foreign tag raises a RuntimeException that
        // reports it.
        if (!"layout/activity_user_auction_past_bids_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserAuctionPastBidsBinding(bindingComponent, view);
    }
}
