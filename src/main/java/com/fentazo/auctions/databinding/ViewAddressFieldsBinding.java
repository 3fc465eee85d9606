/*
 * Binds the address-entry form of the view_address_fields layout and tints all seven of its input
 * views from an optional ColorManager. Each view carries a binding, so all of them are found
 * through tags and the id table is null. Setting the ColorManager or invalidating marks dirty bits
 * and requests a rebind. executeBindings then hands the current manager, null included, to
 * ColorBindingAdapter.setViewTint for every field.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

public class ViewAddressFieldsBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final Spinner spinnerState;
    @NonNull
    public final EditText txtAddressLine1;
    @NonNull
    public final EditText txtAddressLine2;
    @NonNull
    public final EditText txtCity;
    @NonNull
    public final TextView txtCountry;
    @NonNull
    public final EditText txtPostalCode;
    @NonNull
    public final EditText txtState;
    // variables
    @Nullable
    private ColorManager mColorManager;
    @NonNull
    private final LinearLayout mboundView0;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
    private long mDirtyFlags = -1L;

    public ViewAddressFieldsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 8 slots: the root at 0 and the seven fields at 1 through 7.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // initialize views
this.mboundView0 = (LinearLayout) bindings[0];
this.mboundView0.setTag(null);
this.spinnerState = (Spinner) bindings[6];
this.spinnerState.setTag(null);
this.txtAddressLine1 = (EditText) bindings[1];
this.txtAddressLine1.setTag(null);
this.txtAddressLine2 = (EditText) bindings[2];
this.txtAddressLine2.setTag(null);
this.txtCity = (EditText) bindings[4];
this.txtCity.setTag(null);
// Slot 3 holds a TextView rather than an EditText, yet it is tinted along with the editable
// fields.
this.txtCountry = (TextView) bindings[3];
this.txtCountry.setTag(null);
this.txtPostalCode = (EditText) bindings[7];
this.txtPostalCode.setTag(null);
this.txtState = (EditText) bindings[5];
this.txtState.setTag(null);
setRootTag(root);
invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone passes the 0x3 mask, so a full invalidate retints every field.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the initial -1, means a pass is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the colorManager variable id
        if (7 == variableId) {
            // Only id 7 is handled. Other ids return false, and a non-ColorManager value throws
            // from the cast.
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        // Written before the dirty bit so the next pass sees it. Null is accepted and passed on
        // as-is.
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags under one lock keeps a concurrent change from being
            // dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // colorManager
        ColorManager colorManager = mColorManager;

        // Unlike the row bindings, no colour is read here. colorManager itself, possibly null,
        // goes to the adapter.
        if ((dirtyFlags & 0x3L) != 0) {
                // All seven fields are retinted whenever either flag is set, since there is no
                // per-view dirty bit.
                ColorBindingAdapter.setViewTint(this.spinnerState, colorManager);
                ColorBindingAdapter.setViewTint(this.txtAddressLine1, colorManager);
                ColorBindingAdapter.setViewTint(this.txtAddressLine2, colorManager);
                ColorBindingAdapter.setViewTint(this.txtCity, colorManager);
                ColorBindingAdapter.setViewTint(this.txtCountry, colorManager);
                ColorBindingAdapter.setViewTint(this.txtPostalCode, colorManager);
                ColorBindingAdapter.setViewTint(this.txtState, colorManager);
        }
    }

    @NonNull
    public static ViewAddressFieldsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewAddressFieldsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil returning the binding registered for this layout id.
        return (ViewAddressFieldsBinding) DataBindingUtil.inflate(inflater, R.layout.view_address_fields, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewAddressFieldsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewAddressFieldsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then validates the root tag and binds.
        return bind(inflater.inflate(R.layout.view_address_fields, null, false), bindingComponent);
    }

    @NonNull
    public static ViewAddressFieldsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewAddressFieldsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged as this layout's root is accepted. Anything else, untagged included,
        // throws.
        if (!"layout/view_address_fields_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewAddressFieldsBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, no field change is ever handled.
        return false;
    }
}
