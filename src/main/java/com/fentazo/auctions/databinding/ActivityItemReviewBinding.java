/*
 * Binds the item review layout, whose root holds an included live-now badge layout with its own
 * binding, a time-left view and a fragment container. The only variable, a ColorManager, is passed
 * down to the included badge binding when the dirty bits 0x2 (new manager) or 0x4 (full refresh)
 * are set; 0x1 marks a change inside the badge. Every binding pass, invalidation, pending check
 * and lifecycle owner is forwarded to the badge binding too. The static inflate and bind methods
 * end in the constructor, which maps the views and schedules the first pass.
 */
package com.fentazo.auctions.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.ui.widget.TimeLeftView;

public class ActivityItemReviewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    private static final String[] sIncludes0 = new String[] {"view_auction_live_now"};
    private static final int[] sIncludes1 = new int[] {1};
    private static final int[] sIncludes2 = new int[] {R.layout.view_auction_live_now};
    static {
        sIncludes.setIncludes(0,
            sIncludes0,
            sIncludes1,
            sIncludes2);
    }
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with ids but no bound expressions are found by id and placed at indices 2 and 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.timeLeftView, 2);
        sViewsWithIds.put(R.id.fragment, 3);
    }
    // views
    @Nullable
    public final ViewAuctionLiveNowBinding liveNowClickableBadge;
    @NonNull
    public final FrameLayout fragment;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TimeLeftView timeLeftView;
    // variables
    @Nullable
    private ColorManager mColorManager;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included badge binding linked in the constructor.
        switch (localFieldId) {
            case 0 :
                return onChangeLiveNowClickableBadge((com.fentazo.auctions.databinding.ViewAuctionLiveNowBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveNowClickableBadge(com.fentazo.auctions.databinding.ViewAuctionLiveNowBinding LiveNowClickableBadge, int fieldId) {
        // Any change reported by the badge binding sets 0x1 and schedules a rebind, though the
        // color manager block only runs for 0x2 or 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
          // Id 7 is the color manager; any other id is ignored and returns false.
          if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Marks 0x2 and notifies id 7, so the next pass pushes the new manager into the badge.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public com.fentazo.auctions.automation.ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        // 0x6 covers a new color manager (0x2) or a full invalidation (0x4); a badge-only change
        // (0x1) skips the setter.
        if ((dirtyFlags & 0x6L) != 0) {
            this.liveNowClickableBadge.setColorManager(colorManager);
        }
        // Runs every pass, so the badge's own pending bindings are applied in the same pass even
        // when this binding had nothing to update.
        executeBindingsOn(liveNowClickableBadge);
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 forces the color manager to be pushed again, and the badge is invalidated
                // too so its own views refresh.
                mDirtyFlags = 0x4L;
        }
        liveNowClickableBadge.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change inside the badge counts as pending for this binding as well.
        if (liveNowClickableBadge.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the badge binding the same lifecycle owner as this one.
        liveNowClickableBadge.setLifecycleOwner(lifecycleOwner);
    }

    public ActivityItemReviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 is the count of observable local fields, the badge binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.fragment = (FrameLayout) bindings[3];
        this.liveNowClickableBadge = (ViewAuctionLiveNowBinding) bindings[1];
        // Links the badge binding to this one as its container.
        setContainedBinding(this.liveNowClickableBadge);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root's binding tag is cleared; the id-mapped views at 2 and 3 are assigned
        // without touching their tags.
        this.mboundView0.setTag(null);
        this.timeLeftView = (TimeLeftView) bindings[2];
        setRootTag(root);
        // invalidateAll sets 0x4 and invalidates the badge before the first pass.
        invalidateAll();
    }
    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static ActivityItemReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityItemReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityItemReviewBinding)DataBindingUtil
            .<ActivityItemReviewBinding>inflate(inflater, R.layout.activity_item_review, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityItemReviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityItemReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_item_review, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityItemReviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityItemReviewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view throws rather than
        // being bound.
        if (!"layout/activity_item_review_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityItemReviewBinding(bindingComponent, view);
    }
}
