/*
 * Wraps the sell-process dimensions layout and applies ColorManager tints to three DecimalEditText
 * fields and a Switch. inflate or bind check the root tag and build the binding; the constructor
 * maps six views and schedules a full pass. setColorManager marks bit 0x1 and requests a rebind.
 * On the next pass, executeBindings clears the flags under the lock and retints all four bound
 * controls with the same manager. The depth container is only exposed, so callers can show or hide
 * it.
 */
package com.fentazo.auctions.databinding;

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
import android.widget.Switch;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;
import com.fentazo.auctions.ui.widget.DecimalEditText;

/**
 * Binds view_sellprocess_dimensions: the width, height and depth fields are tinted and the
 * inch/centimetre switch coloured from the ColorManager. The depth row is found by id.
 */
public class ViewSellprocessDimensionsBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The depth row is not bound, so it is found by id and takes slot 5, after the root and
        // the four bound controls in slots 0 to 4.
        sViewsWithIds.put(R.id.containerDepth, 5);
    }
    // views
    @NonNull
    public final LinearLayout containerDepth;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final Switch switchMeasure;
    @NonNull
    public final DecimalEditText txtDimensionDepth;
    @NonNull
    public final DecimalEditText txtDimensionHeight;
    @NonNull
    public final DecimalEditText txtDimensionWidth;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ViewSellprocessDimensionsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: five bound views plus the depth container.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // containerDepth keeps its layout tag because, unlike the bound views below, its tag is
        // not cleared.
        this.containerDepth = (LinearLayout) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.switchMeasure = (Switch) bindings[4];
        this.switchMeasure.setTag(null);
        this.txtDimensionDepth = (DecimalEditText) bindings[3];
        this.txtDimensionDepth.setTag(null);
        this.txtDimensionHeight = (DecimalEditText) bindings[2];
        this.txtDimensionHeight.setTag(null);
        this.txtDimensionWidth = (DecimalEditText) bindings[1];
        // Each bound control's binding-marker tag is cleared, leaving the tag free.
        this.txtDimensionWidth.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 alone marks a full rebind, replacing the all-ones start value. It
                // satisfies the 0x3 mask, so every control is tinted on the first pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the id mapped to colorManager. Any other id is refused with false.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The manager is stored before the dirty bit is set, so the pass that bit triggers reads the
     * new value. A null manager is accepted.
     */
    public void setColorManager(@Nullable ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        // Deferring the rebind means several calls before the next frame give one executeBindings.
        super.requestRebind();
    }
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never has work to do.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing the flags together under the lock keeps a concurrent set from
            // being lost.
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // For example, after setColorManager dirtyFlags is 0x1 and 0x1 & 0x3 = 0x1, so the switch
        // and all three fields are retinted together. Null handling rests with
        // ColorBindingAdapter.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            ColorBindingAdapter.setSwitchTint(this.switchMeasure, colorManager);
            ColorBindingAdapter.setViewTint(this.txtDimensionDepth, colorManager);
            ColorBindingAdapter.setViewTint(this.txtDimensionHeight, colorManager);
            ColorBindingAdapter.setViewTint(this.txtDimensionWidth, colorManager);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static ViewSellprocessDimensionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewSellprocessDimensionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding, attaching it to root when
        // attachToRoot is true.
        return DataBindingUtil.<ViewSellprocessDimensionsBinding>inflate(inflater, R.layout.view_sellprocess_dimensions, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewSellprocessDimensionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewSellprocessDimensionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_sellprocess_dimensions, null, false), bindingComponent);
    }
    @NonNull
    public static ViewSellprocessDimensionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewSellprocessDimensionsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check guards the constructor's casts. A view from another layout fails here with
        // its tag in the message.
        if (!"layout/view_sellprocess_dimensions_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewSellprocessDimensionsBinding(bindingComponent, view);
    }
}
