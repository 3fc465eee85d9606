/*
 * Binds the reset-password screen: a LinearLayout root that wraps an included
 * layout_reset_password layout and has no bound views of its own. Its only work is relaying an
 * optional ColorManager. setColorManager records bit 0x1, invalidateAll records 0x2 and also
 * invalidates the child, and executeBindings passes the manager to the child binding before
 * running the child's pending bindings. Lifecycle owner and pending-binding checks are forwarded
 * to the child the same way, so the two bindings behave as one unit.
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
import android.widget.LinearLayout;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class FragmentResetPasswordBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        // The include sits inside binding index 0, the root, and its binding is stored at index 1
        // of an array sized 2. No views are located by id.
        sIncludes.setIncludes(0, new String[] { "layout_reset_password" }, new int[] { 1 }, new int[] { R.layout.layout_reset_password });
        sViewsWithIds = null;
    }
    
    @Nullable
    private final LayoutResetPasswordBinding mboundView0;
    @NonNull
    private final LinearLayout mboundView01;
    @Nullable
    private ColorManager mColorManager;
    
    /**
     * Bit 0x1 marks a new ColorManager and 0x2 a full invalidation. The constructor first sets -1,
     * then invalidateAll leaves 2.
     */
    private long mDirtyFlags;
    
    public FragmentResetPasswordBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        final Object[] bindings = mapBindings(bindingComponent, root, 2, FragmentResetPasswordBinding.sIncludes, FragmentResetPasswordBinding.sViewsWithIds);
        this.mboundView0 = (LayoutResetPasswordBinding) bindings[1];
        // Making this binding the child's container routes the child's rebind requests through
        // this binding.
        this.setContainedBinding((ViewDataBinding)this.mboundView0);
        (this.mboundView01 = (LinearLayout) bindings[0]).setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        // The child is invalidated too, so a full rebind also refreshes the reset-password
        // content.
        mboundView0.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the child makes this binding report pending work, even when its own bits
        // are clear.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Id 7 is the only variable this binding accepts. The cast throws if a different type is
        // passed with that id.
        if (7 == variableId) {
            this.setColorManager((ColorManager) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    
    public void setColorManager(@Nullable final ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized (this) {
            // The bit is ORed under the lock, so it cannot be lost to the snapshot-and-clear in
            // executeBindings.
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }
    
    @Nullable
    public ColorManager getColorManager() {
        return this.mColorManager;
    }
    
    @Override
    public void setLifecycleOwner(@Nullable final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the child follows the same lifecycle as this binding.
        this.mboundView0.setLifecycleOwner(lifecycleOwner);
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Reading and zeroing happen under one lock, so a concurrent setter's bit lands either
            // in this pass or in the next.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final ColorManager colorManager = this.mColorManager;
        // Example: after invalidateAll, l2 = 0x2 & 0x3 = 0x2, so the child receives the current
        // manager even if it is null.
        final long l2 = dirtyFlags & 0x3L;
        if (l2 != 0L) {
            // Only the manager is pushed down. Nothing in this layout is styled directly.
            this.mboundView0.setColorManager(colorManager);
        }
        // Runs the child's pending work on every pass, whether or not l2 was set.
        ViewDataBinding.executeBindingsOn((ViewDataBinding)this.mboundView0);
    }
    
    @NonNull
    public static FragmentResetPasswordBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FragmentResetPasswordBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return (FragmentResetPasswordBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_reset_password, root, attachToRoot, bindingComponent);
    }
    
    @NonNull
    public static FragmentResetPasswordBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FragmentResetPasswordBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, and bind then validates the root tag.
        return bind(inflater.inflate(R.layout.fragment_reset_password, (ViewGroup)null, false), bindingComponent);
    }
    
    @NonNull
    public static FragmentResetPasswordBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FragmentResetPasswordBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // A root whose tag names any other layout, or whose tag is already cleared, ends in a
        // RuntimeException that reports the tag found.
        if (!"layout/fragment_reset_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentResetPasswordBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
