/*
 * Binds the sell-process no-access layout, a ScrollView with a single login Button, to a
 * ColorManager that supplies the button's text color and themed background. Views are mapped once
 * in the constructor. invalidateAll and setColorManager only set dirty bits and request a rebind.
 * The actual view updates happen later in executeBindings, which consumes those bits atomically.
 * Instances come from the static inflate and bind entry points.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import com.fentazo.auctions.automation.ColorManager;

public class FragmentSellprocessNoaccessBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final Button btnLogin;
    /**
     * Two bits are used: 0x1 for a changed ColorManager, 0x2 for invalidateAll. The initial -1 is
     * overwritten with 0x2 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;
    private ColorManager mColorManager;
    private final ScrollView mboundView0;

    public FragmentSellprocessNoaccessBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Produces a two-element array with the ScrollView at 0 and the login button at 1. The
        // views are located by their tags, because no id table is supplied.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.btnLogin = (Button) bindings[1];
        // The mapping tag is cleared once the view is held in a field.
        this.btnLogin.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules a first pass so the button is colored from whatever manager is present then,
        // or from the null defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all pending bits with 0x2, which the 0x3 mask in executeBindings treats the
            // same as a new ColorManager.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while a change is still waiting for executeBindings to consume it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 7 is recognised; returning false for other ids lets the caller know the variable
        // does not belong to this layout. A value of the wrong type throws ClassCastException on
        // the cast.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setColorManager(ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized (this) {
            // Worked case: flags 0 become 0x1, and 0x1 & 0x3 = 1, so the next pass rereads the
            // manager assigned just above.
            mDirtyFlags |= 0x1L;
        }
        // Listeners registered on this binding hear of the change under id 7 before the rebind is
        // requested.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call was given no local observable fields, so there is nothing to react to
        // here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags under one lock keeps a concurrent setColorManager from
            // being wiped out; its bit triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays 0, fully transparent as an ARGB int, when no ColorManager is set.
        int colorManagerBtnTextColor = 0;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // Example: after only invalidateAll, flags are 0x2 and 0x2 & 0x3 = 2, so the color is
        // read.
        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnLogin.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnLogin, colorManager, null);
        }
    }
    public static FragmentSellprocessNoaccessBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, attaching to root only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSellprocessNoaccessBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentSellprocessNoaccessBinding)DataBindingUtil.<FragmentSellprocessNoaccessBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_sellprocess_noaccess, root, attachToRoot, bindingComponent);
    }
    public static FragmentSellprocessNoaccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSellprocessNoaccessBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The parentless inflate is followed by bind, so the layout's tag is still verified.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_sellprocess_noaccess, null, false), bindingComponent);
    }
    public static FragmentSellprocessNoaccessBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSellprocessNoaccessBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag differs from this layout's, null included, with a
        // RuntimeException.
        if (!"layout/fragment_sellprocess_noaccess_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSellprocessNoaccessBinding(bindingComponent, view);
    }
}
