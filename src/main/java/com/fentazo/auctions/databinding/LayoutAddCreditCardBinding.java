/*
 * Binds the add-credit-card form: two expiry spinners, three text fields, a scan label container
 * and the root linear layout, and tints the five input views from one ColorManager. Every inflate
 * and bind path ends in the constructor, which maps seven view slots and calls invalidateAll.
 * setColorManager or setVariable store the manager and set a dirty bit. executeBindings later
 * clears the bits under the instance lock and, if a relevant bit was set, passes each input view
 * with the manager to ColorBindingAdapter.setViewTint.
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
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

public class LayoutAddCreditCardBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only lblScanCreditCard is looked up by id, at slot 6; the other views fill slots 0 to 5,
        // and the constructor clears the tag on exactly those.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lblScanCreditCard, 6);
    }
    @NonNull
    public final android.widget.LinearLayout lblScanCreditCard;
    @NonNull
    public final android.widget.Spinner spinnerCreditCardExpirationMonth;
    @NonNull
    public final android.widget.Spinner spinnerCreditCardExpirationYear;
    @NonNull
    public final android.widget.EditText txtCardholderName;
    @NonNull
    public final android.widget.EditText txtCreditCardCVV;
    @NonNull
    public final android.widget.EditText txtCreditCardNumber;
    @Nullable
    private com.fentazo.auctions.automation.ColorManager mColorManager;
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public LayoutAddCreditCardBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, slots 1 to 5 are the tinted inputs and slot 6 is the scan label.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // The scan label is neither tag-cleared nor tinted by this binding.
        this.lblScanCreditCard = (android.widget.LinearLayout) bindings[6];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.spinnerCreditCardExpirationMonth = (android.widget.Spinner) bindings[4];
        this.spinnerCreditCardExpirationMonth.setTag(null);
        this.spinnerCreditCardExpirationYear = (android.widget.Spinner) bindings[5];
        this.spinnerCreditCardExpirationYear.setTag(null);
        this.txtCardholderName = (android.widget.EditText) bindings[1];
        this.txtCardholderName.setTag(null);
        this.txtCreditCardCVV = (android.widget.EditText) bindings[3];
        this.txtCreditCardCVV.setTag(null);
        this.txtCreditCardNumber = (android.widget.EditText) bindings[2];
        this.txtCreditCardNumber.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones starting value with 0x2, which executeBindings treats
                // the same as a changed manager.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings, and again after each
            // setColorManager or invalidateAll call.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is accepted, the same id setColorManager reports through
        // notifyPropertyChanged. Any other id leaves state untouched and returns false, and a
        // value for id 7 that is not a ColorManager fails the cast.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock lets a concurrent setColorManager set a
            // new bit that triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        // Either bit enables the block: after construction the flags are 0x2, and 0x2 & 0x3 = 2,
        // so all five views are tinted once even while the manager is null, in which case null is
        // what setViewTint receives.
        if ((dirtyFlags & 0x3L) != 0) {
            ColorBindingAdapter.setViewTint(this.spinnerCreditCardExpirationMonth, colorManager);
            ColorBindingAdapter.setViewTint(this.spinnerCreditCardExpirationYear, colorManager);
            ColorBindingAdapter.setViewTint(this.txtCardholderName, colorManager);
            ColorBindingAdapter.setViewTint(this.txtCreditCardCVV, colorManager);
            ColorBindingAdapter.setViewTint(this.txtCreditCardNumber, colorManager);
        }
    }

    @NonNull
    public static LayoutAddCreditCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutAddCreditCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutAddCreditCardBinding) DataBindingUtil.inflate(inflater, R.layout.layout_add_credit_card, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutAddCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutAddCreditCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, then sends the view through the tag check in bind.
        return bind(inflater.inflate(R.layout.layout_add_credit_card, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutAddCreditCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutAddCreditCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view from another layout, whose slots would not match these casts; a missing
        // tag also throws.
        if (!"layout/layout_add_credit_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutAddCreditCardBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
