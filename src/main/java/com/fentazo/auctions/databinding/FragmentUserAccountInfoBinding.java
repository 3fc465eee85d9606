/*
 * Binds the user-account screen, which wraps one included account-info layout, and forwards a
 * ConfigurationManager and a ColorManager into that include. The constructor maps the root, the
 * container and the include from the static table, then invalidates everything. Setters store a
 * value, set a dirty bit and request a rebind. executeBindings clears the bits under the lock and
 * passes only the changed managers to the include before executing it. The include also shares
 * invalidation, pending-work checks and the lifecycle owner, and the static factories reject views
 * whose root tag does not match.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.R;

public class FragmentUserAccountInfoBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots hold the ScrollView at 0, the LinearLayout at 1 and the included binding at
        // 2, which the container at index 1 holds.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(1, 
            new String[] {"layout_user_account_info"},
            new int[] {2},
            new int[] {com.fentazo.auctions.R.layout.layout_user_account_info});
        // With no id-only views, mapBindings fills slots from the layout's bound views and the
        // include only.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @Nullable
    private final com.fentazo.auctions.databinding.LayoutUserAccountInfoBinding mboundView11;
    // variables
    @Nullable
    private com.fentazo.auctions.automation.ConfigurationManager mConfigurationManager;
    @Nullable
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    public FragmentUserAccountInfoBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.fentazo.auctions.databinding.LayoutUserAccountInfoBinding) bindings[2];
        // Registering the include ties it to this binding's invalidation and execution, so both
        // update in one pass.
        setContainedBinding(this.mboundView11);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x4 still makes both masks in executeBindings match, so the first
                // bind pushes both managers into the include even while they are null.
                mDirtyFlags = 0x4L;
        }
        // The include tracks its own flags and would otherwise keep its previous bindings.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if any own bit is set or, failing that, if the include still has
            // bindings to run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 8 routes to the configuration manager and id 7 to the color manager; any other id
        // returns false and changes nothing.
        if (8 == variableId) {
            setConfigurationManager((com.fentazo.auctions.automation.ConfigurationManager) variable);
        }
        else if (7 == variableId) {
            setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setConfigurationManager(@Nullable com.fentazo.auctions.automation.ConfigurationManager configurationManager) {
        this.mConfigurationManager = configurationManager;
        synchronized(this) {
            // The bit is OR-ed in, so a color change made earlier and not yet bound is not
            // dropped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Nullable
    public com.fentazo.auctions.automation.ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }
    public void setColorManager(@Nullable com.fentazo.auctions.automation.ColorManager colorManager) {
        this.mColorManager = colorManager;
        synchronized(this) {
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so field changes are ignored and return false.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same owner, so its lifecycle-aware bindings follow the same owner
        // as this binding.
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock lets a setter called during this pass schedule
            // another pass rather than lose its bit.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ConfigurationManager configurationManager = mConfigurationManager;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // Runs on the colorManager bit (0x2) or a full invalidation (0x4); a change to only the
        // configuration manager (0x1) skips it.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView11.setColorManager(colorManager);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Runs on 0x1 or 0x4; for example, flags 0x3 run both branches and flags 0x2 run only
            // the color branch.
            this.mboundView11.setConfigurationManager(configurationManager);
        }
        // The include is executed after both setters, so it sees the values just passed in.
        executeBindingsOn(mboundView11);
    }

    @NonNull
    public static FragmentUserAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUserAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentUserAccountInfoBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_user_account_info, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentUserAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUserAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and then checked through bind, so a wrong root tag
        // surfaces as an exception.
        return bind(inflater.inflate(R.layout.fragment_user_account_info, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentUserAccountInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUserAccountInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must match this layout; a missing tag also fails and throws, showing the
        // value it found.
        if (!"layout/fragment_user_account_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUserAccountInfoBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): configurationManager
        flag 1 (0x2L): colorManager
        flag 2 (0x4L): null
    flag mapping end*/
}
