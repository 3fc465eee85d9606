/*
 * Connects the sell-process intro layout, a ScrollView holding one Button, to a ColorManager so
 * the button's text color and themed background follow it. The constructor maps the views, then
 * invalidateAll marks everything dirty and schedules a pass. setColorManager sets its own change
 * bit and schedules another. executeBindings later takes and clears the bits under the lock and
 * applies the colors. The static inflate and bind methods are the ways an instance gets created.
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

public class FragmentSellprocessIntroBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final Button btnNext;
    /**
     * Bit 0x1 records a new ColorManager and bit 0x2 a full invalidation. Starting at -1 sets
     * every bit, though the constructor's invalidateAll soon replaces it with 0x2.
     */
    private long mDirtyFlags = -1;
    private ColorManager mColorManager;
    private final ScrollView mboundView0;

    public FragmentSellprocessIntroBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree into a two-slot array: slot 0 is the root ScrollView and slot 1 the
        // button. Nothing is looked up by id, because sViewsWithIds is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.btnNext = (Button) bindings[1];
        this.btnNext.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Ensures the first executeBindings applies the colors even if setColorManager is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x2 alone already satisfies the 0x3 mask in
            // executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 7 is the only id this binding accepts; for any other id it returns false and changes
        // nothing. A value that isn't a ColorManager makes the cast throw ClassCastException.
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
            // Example: once an earlier pass has zeroed the flags, this leaves them at 0x1, and 0x1
            // & 0x3 is non-zero, so the next pass recolors the button. The field is written before
            // the lock, so that pass sees the new manager.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes 0 to super), so no field
        // change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the flags in one locked step means a setColorManager arriving
            // mid-pass sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null ColorManager leaves this at 0, which as an ARGB int is fully transparent, and
        // setThemedBackground then receives null.
        int colorManagerBtnTextColor = 0;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnNext.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnNext, colorManager, null);
        }
    }
    public static FragmentSellprocessIntroBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Supplies the default binding component; attachToRoot decides whether the inflated view
        // is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSellprocessIntroBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentSellprocessIntroBinding)DataBindingUtil.<FragmentSellprocessIntroBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_sellprocess_intro, root, attachToRoot, bindingComponent);
    }
    public static FragmentSellprocessIntroBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSellprocessIntroBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the tag check below still
        // applies.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_sellprocess_intro, null, false), bindingComponent);
    }
    public static FragmentSellprocessIntroBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSellprocessIntroBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag; any other view, including one with a null
        // tag, throws before a binding is built.
        if (!"layout/fragment_sellprocess_intro_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSellprocessIntroBinding(bindingComponent, view);
    }
}
