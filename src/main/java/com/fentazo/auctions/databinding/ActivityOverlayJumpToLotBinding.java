/*
 * Binds the overlay layout and forwards its ColorManager into the included jump-to-lot binding.
 * Setters record a bit in mDirtyFlags and request a rebind. executeBindings later takes the flags
 * under the lock, pushes the colour manager into the child when bit 0x2 or 0x4 is set, and always
 * lets the child run its own pending bindings. Changes reported by the child set bit 0x1, which
 * triggers a rebind without pushing anything new.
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

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

/**
 * Binds activity_overlay_jump_to_lot: a dimmed full-screen frame holding the jump-to-lot
 * explanation (view_overlay_jump_to_lot), which receives this binding's ColorManager.
 */
public class ActivityOverlayJumpToLotBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // One include slot on the root view (index 0), and the child layout is bound at bindings
        // index 1.
        sIncludes = new IncludedLayouts(2);
        sIncludes.setIncludes(0,
            new String[] {"view_overlay_jump_to_lot"},
            new int[] {1},
            new int[] {R.layout.view_overlay_jump_to_lot});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @Nullable
    private final ViewOverlayJumpToLotBinding mboundView01;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityOverlayJumpToLotBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 tells the base class to observe one local field, the included binding, which is
        // reported to onFieldChange as id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the tag that identified this view during mapping.
        this.mboundView0.setTag(null);
        this.mboundView01 = (ViewOverlayJumpToLotBinding) bindings[1];
        // Registering the child lets the base class route its change notifications back to
        // onFieldChange.
        setContainedBinding(this.mboundView01);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs, so a full refresh leaves only bit 0x4, which the 0x6
                // mask in executeBindings still matches.
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated too, otherwise it would keep stale values after a full refresh
        // of this binding.
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, because executeBindings runs the
        // child's bindings.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 is the only variable this layout accepts. Any other id returns false so callers
        // know it was ignored.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // ORed so an earlier full-refresh bit is not lost when both are pending.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMboundView01((ViewOverlayJumpToLotBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMboundView01(ViewOverlayJumpToLotBinding MboundView01, int fieldId) {
        // Only a whole-object change marks bit 0x1. Any other field id returns false and causes no
        // rebind.
        if (fieldId == com.fentazo.auctions.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and reset under the lock, so a setter racing with this method
            // schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Example: after setColorManager alone the flags are 0x2, and 0x2 & 0x6 = 0x2, so the
        // child gets the manager. With only 0x1 set, 0x1 & 0x6 = 0, so nothing is pushed.
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            this.mboundView01.setColorManager(colorManager);
        }
        // Runs unconditionally, so child changes flagged as 0x1 are still applied.
        executeBindingsOn(mboundView01);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mboundView01
        flag 1 (0x2L): colorManager
        flag 2 (0x4L): null
    flag mapping end*/

    @NonNull
    public static ActivityOverlayJumpToLotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityOverlayJumpToLotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityOverlayJumpToLotBinding>inflate(inflater, R.layout.activity_overlay_jump_to_lot, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityOverlayJumpToLotBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityOverlayJumpToLotBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_overlay_jump_to_lot, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityOverlayJumpToLotBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityOverlayJumpToLotBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only views inflated from this layout carry this tag. Any other view is rejected with a
        // RuntimeException.
        if (!"layout/activity_overlay_jump_to_lot_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOverlayJumpToLotBinding(bindingComponent, view);
    }
}
