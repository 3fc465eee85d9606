/*
 * Wraps the user-profile layout: a scroll view, an inner linear layout and an included profile
 * sub-binding, with one ColorManager passed down to that sub-binding. Every inflate and bind path
 * ends in the constructor, which maps the views and calls invalidateAll. setColorManager or
 * setVariable store the manager and set a dirty bit. executeBindings later takes and clears the
 * bits under the instance lock, hands the manager to the child and runs the child's pending
 * bindings in the same pass; invalidateAll, hasPendingBindings and setLifecycleOwner also reach
 * the child.
 */
package com.fentazo.auctions.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.R;

public class FragmentUserprofileBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Three slots match the count of 3 passed to mapBindings; the include entry puts a
        // view_profile binding at slot 2, nested inside the view at slot 1.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(1, 
            new String[] {"view_profile"},
            new int[] {2},
            new int[] {R.layout.view_profile});
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.ScrollView scrollView;
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    @Nullable
    private final com.fentazo.auctions.databinding.ViewProfileBinding viewProfileBinding;
    @Nullable
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    public FragmentUserprofileBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class this binding observes no local fields, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.viewProfileBinding = (com.fentazo.auctions.databinding.ViewProfileBinding) bindings[2];
        setContainedBinding(this.viewProfileBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2, which executeBindings treats like a changed
                // manager, so a full rebind runs even if no manager was ever set; the child is
                // invalidated too.
                mDirtyFlags = 0x2L;
        }
        viewProfileBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, because executeBindings
        // runs it.
        if (viewProfileBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Bit 0x1 marks a new manager; requestRebind schedules executeBindings instead of
            // updating the child now.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public com.fentazo.auctions.automation.ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        viewProfileBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroing the flags under the lock means a setter call made during the rest of this method
        // sets a fresh bit and gets its own rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        // Mask 0x3 covers both the manager bit and the invalidate bit: after the constructor the
        // flags are 0x2, 0x2 & 0x3 = 2, so the child receives the manager even while it is still
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.viewProfileBinding.setColorManager(colorManager);
        }
        // Runs the child's bindings now, so its views reflect the manager in this same pass.
        executeBindingsOn(viewProfileBinding);
    }

    @NonNull
    public static FragmentUserprofileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUserprofileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentUserprofileBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_userprofile, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentUserprofileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUserprofileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_userprofile, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentUserprofileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUserprofileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must name this layout; a view from another layout, or one with no tag,
        // makes bind throw instead of casting the wrong slots.
        if (!"layout/fragment_userprofile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUserprofileBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
