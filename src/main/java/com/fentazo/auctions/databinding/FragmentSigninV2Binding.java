/*
 * Binds the sign-in screen's views to public fields and pushes an IconManager and a ColorManager
 * into them. The constructor resolves views from the root using the static include and id tables,
 * then calls invalidateAll to schedule the first full bind. Setters store a value, set a dirty bit
 * and request a rebind; executeBindings later reads and clears those bits under the lock. It hands
 * the color manager to the included sign-in binding and the icon manager to the logo adapter. The
 * included binding shares invalidation, pending checks, lifecycle owner and execution with this
 * one, and the static factories check the root's tag before constructing.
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

public class FragmentSigninV2Binding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots match the count passed to mapBindings; the LinearLayout at index 2 holds one
        // include whose binding lands at index 3.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(2, 
            new String[] {"view_signin_v2"},
            new int[] {3},
            new int[] {com.fentazo.auctions.R.layout.view_signin_v2});
        // Views that have ids but no expressions are placed at indexes 4 and 5, so mapBindings can
        // return them for the public fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.fentazo.auctions.R.id.loginScreenContainer, 4);
        sViewsWithIds.put(com.fentazo.auctions.R.id.btnRegister, 5);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout btnRegister;
    @NonNull
    public final android.widget.LinearLayout loginScreenContainer;
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @Nullable
    private final com.fentazo.auctions.databinding.ViewSigninV2Binding mboundView21;
    @NonNull
    public final android.widget.ImageView signinAppLogo;
    // variables
    @Nullable
    private com.fentazo.auctions.automation.IconManager mIconManager;
    @Nullable
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    public FragmentSigninV2Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The returned array is indexed as the static tables describe, so each cast below depends
        // on those indexes staying in step with the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnRegister = (android.widget.RelativeLayout) bindings[5];
        this.loginScreenContainer = (android.widget.LinearLayout) bindings[4];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (com.fentazo.auctions.databinding.ViewSigninV2Binding) bindings[3];
        // Registering the include makes it a child of this binding; it is the same object that
        // invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindingsOn reach.
        setContainedBinding(this.mboundView21);
        this.signinAppLogo = (android.widget.ImageView) bindings[1];
        this.signinAppLogo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone satisfies both masks in executeBindings (0x4 & 0x6 = 0x4 and 0x4 & 0x5
                // = 0x4), so a full invalidation reapplies both managers.
                mDirtyFlags = 0x4L;
        }
        // The include keeps its own dirty flags, so it must be invalidated separately or it would
        // keep stale values.
        mboundView21.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only ids 12 and 7 are accepted; any other id changes nothing and returns false. A value of
     * the wrong type fails the cast with a ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (12 == variableId) {
            setIconManager((com.fentazo.auctions.automation.IconManager) variable);
        }
        else if (7 == variableId) {
            setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setIconManager(@Nullable com.fentazo.auctions.automation.IconManager IconManager) {
        this.mIconManager = IconManager;
        synchronized(this) {
            // OR-ing keeps bits from earlier setters, so several changes made before one rebind
            // are applied together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        // The view is not touched here; the change reaches the logo only when executeBindings
        // runs.
        super.requestRebind();
    }
    @Nullable
    public com.fentazo.auctions.automation.IconManager getIconManager() {
        return mIconManager;
    }
    public void setColorManager(@Nullable com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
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
        // No observable fields are tracked, so field changes never mark this binding dirty.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping the flags to zero under the lock means a setter racing with this pass sets
            // a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.IconManager iconManager = mIconManager;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // Runs on the colorManager bit or a full invalidation. After only setIconManager, the
        // flags are 0x1, and 0x1 & 0x6 = 0, so the include is left alone.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView21.setColorManager(colorManager);
        }
        // Runs on the iconManager bit or a full invalidation; a null iconManager is passed to the
        // adapter unchanged.
        if ((dirtyFlags & 0x5L) != 0) {

            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setLogoLogin(this.signinAppLogo, iconManager);
        }
        // The include is executed after its color manager is set, so it binds with the new value
        // in the same pass.
        executeBindingsOn(mboundView21);
    }

    @NonNull
    public static FragmentSigninV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSigninV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentSigninV2Binding) DataBindingUtil.inflate(inflater, R.layout.fragment_signin_v2, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentSigninV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSigninV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated with no parent, so the root gets no parent layout params, and bind
        // performs the tag check.
        return bind(inflater.inflate(R.layout.fragment_signin_v2, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentSigninV2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSigninV2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view that is not this layout's root, or that has no tag, fails here with a
        // RuntimeException showing the tag it found.
        if (!"layout/fragment_signin_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSigninV2Binding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): iconManager
        flag 1 (0x2L): colorManager
        flag 2 (0x4L): null
    flag mapping end*/
}
