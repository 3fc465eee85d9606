/*
 * Binds the sign-in layout to an IconManager and a ColorManager. The IconManager sets the app logo
 * image; the ColorManager is passed on to the included sign-in view binding held in mboundView21.
 * The parent forwards invalidation, pending-binding checks and the lifecycle owner to that child,
 * so both bindings move together. executeBindings first updates the child's ColorManager and the
 * logo according to the dirty bits, then runs the child's own pass. Instances are created through
 * the static inflate and bind methods.
 */
package com.fentazo.auctions.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.IconManager;

public class FragmentSigninBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six binding slots in total. Slot 2, the LinearLayout, hosts an include of the
        // view_signin layout whose binding goes into slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(2, 
            new String[] {"view_signin"},
            new int[] {3},
            new int[] {R.layout.view_signin});
        // The login container (slot 4) and the register button (slot 5) are found by id, not tag,
        // so their tags are never cleared.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loginScreenContainer, 4);
        sViewsWithIds.put(R.id.btnRegister, 5);
    }
    public final RelativeLayout btnRegister;
    public final LinearLayout loginScreenContainer;
    /**
     * 0x1 marks a new IconManager, 0x2 a new ColorManager and 0x4 a full invalidation. The
     * starting -1 is overwritten with 0x4 by the constructor.
     */
    private long mDirtyFlags = -1;
    private IconManager mIconManager;
    private ColorManager mColorManager;
    private final ScrollView mboundView0;
    private final LinearLayout mboundView2;
    private final ViewSigninBinding mboundView21;
    public final ImageView signinAppLogo;

    public FragmentSigninBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root ScrollView, 1 the logo, 2 the include host and 3 the included
        // binding; 4 and 5 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnRegister = (RelativeLayout) bindings[5];
        this.loginScreenContainer = (LinearLayout) bindings[4];
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (ViewSigninBinding) bindings[3];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.mboundView21);
        this.signinAppLogo = (ImageView) bindings[1];
        this.signinAppLogo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 passes both masks in executeBindings (0x6 and 0x5), so a full invalidation
            // refreshes the child's ColorManager and the logo.
            mDirtyFlags = 0x4L;
        }
        // The child is invalidated as well, so its views are rebuilt even if its ColorManager
        // reference is unchanged.
        mboundView21.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts too, so this returns true if either binding
        // has unconsumed changes.
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 12 goes to the IconManager and id 7 to the ColorManager; any other id returns false
        // and changes nothing. A value of the wrong type throws ClassCastException on the cast.
        if (12 == variableId) {
            setIconManager((IconManager) variable);
        }
        else if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setIconManager(IconManager IconManager) {
        this.mIconManager = IconManager;
        synchronized (this) {
            // Example: from zeroed flags this gives 0x1. Since 0x1 & 0x6 = 0 and 0x1 & 0x5 = 1,
            // only the logo is redone and the child is left alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public IconManager getIconManager() {
        return mIconManager;
    }
    public void setColorManager(ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized (this) {
            // Gives 0x2 from zeroed flags; 0x2 & 0x6 is non-zero but 0x2 & 0x5 is 0, so only the
            // child receives the new ColorManager.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were declared (the constructor passes 0 to super), so no field
        // change is ever handled.
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the same owner to the included binding so both bindings use one lifecycle.
        mboundView21.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing under one lock lets a setter that runs during this pass leave
            // its bit for a later pass.
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.IconManager iconManager = mIconManager;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        if ((dirtyFlags & 0x6L) != 0) {

                // The new ColorManager goes to the child here; the child's own pass below then
                // applies it.
                mboundView21.setColorManager(colorManager);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null IconManager is passed through unchanged.
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setLogoLogin(this.signinAppLogo, iconManager);
        }
        // Runs after the child's ColorManager is updated so the child's pass sees the new value in
        // this same pass.
        executeBindingsOn(mboundView21);
    }
    public static FragmentSigninBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSigninBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Uses the default binding component, attaching to root only when attachToRoot is true.
        return (FragmentSigninBinding)DataBindingUtil.<FragmentSigninBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_signin, root, attachToRoot, bindingComponent);
    }
    public static FragmentSigninBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSigninBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates parentless, then goes through bind so the tag check applies.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_signin, null, false), bindingComponent);
    }
    public static FragmentSigninBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSigninBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; otherwise, including for a null tag, a
        // RuntimeException is thrown before any binding is built.
        if (!"layout/fragment_signin_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSigninBinding(bindingComponent, view);
    }
}
