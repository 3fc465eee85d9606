/*
 * Connects the global registration layout to Java fields and colors its controls from a
 * ColorManager. inflate or bind creates the binding; the constructor fills fifteen slots with
 * mapBindings, keeps the views and marks every binding dirty. setColorManager, or setVariable with
 * id 7, stores the manager, sets a dirty bit and asks for a rebind. executeBindings later takes
 * and clears the bits under the object lock, then pushes text color and tints to the register
 * button, both checkboxes, the switch, the title spinner and the five text fields. Changes inside
 * a ColorManager are not watched, so new colors need another setColorManager call.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatEditText;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.ui.widget.AddressView;

public class FragmentGlobalRegistrationBinding extends ViewDataBinding {

    /**
     * Null because this layout includes no nested binding layouts, so mapBindings has nothing to
     * place into child bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {

        // Views that have an id but no binding expression are located by id and put in fixed slots
        // 11 to 14, after slots 0 to 10, which hold the root and the color-bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.regShippingAddressView, 11);
        sViewsWithIds.put(R.id.regBillingAddressView, 12);
        sViewsWithIds.put(R.id.labelCheckboxFirst, 13);
        sViewsWithIds.put(R.id.labelCheckboxSecond, 14);
    }

    // views
    @NonNull
    public final Button btnRegister;
    @NonNull
    public final CheckBox checkboxFirst;
    @NonNull
    public final CheckBox checkboxSecond;
    @NonNull
    public final TextView labelCheckboxFirst;
    @NonNull
    public final TextView labelCheckboxSecond;
    @NonNull
    public final AddressView regBillingAddressView;
    @NonNull
    public final AddressView regShippingAddressView;
    @NonNull
    public final Switch registrationUseShippingAddress;
    @NonNull
    public final NestedScrollView rootScrollView;
    @NonNull
    public final Spinner spinnerTitle;
    @NonNull
    public final EditText txtEmail;
    @NonNull
    public final AppCompatEditText txtFirstName;
    @NonNull
    public final EditText txtLastName;
    @NonNull
    public final EditText txtPassword;
    @NonNull
    public final EditText txtPhoneNumber;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // values
    private long mDirtyFlags = -1;

    /**
     * Precondition: root must be this layout's view tree. Each slot is cast to a fixed widget
     * type, so a tree with a different view in a slot throws ClassCastException here.
     */
    public FragmentGlobalRegistrationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.btnRegister = (Button) bindings[10];
        // Tags are cleared only on the views found through their layout tags (slots 0 to 10); the
        // id-mapped views in slots 11 to 14 keep whatever tag they carry.
        this.btnRegister.setTag(null);
        this.checkboxFirst = (CheckBox) bindings[8];
        this.checkboxFirst.setTag(null);
        this.checkboxSecond = (CheckBox) bindings[9];
        this.checkboxSecond.setTag(null);
        this.labelCheckboxFirst = (TextView) bindings[13];
        this.labelCheckboxSecond = (TextView) bindings[14];
        this.regBillingAddressView = (AddressView) bindings[12];
        this.regShippingAddressView = (AddressView) bindings[11];
        this.registrationUseShippingAddress = (Switch) bindings[7];
        this.registrationUseShippingAddress.setTag(null);
        this.rootScrollView = (NestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.spinnerTitle = (Spinner) bindings[1];
        this.spinnerTitle.setTag(null);
        this.txtEmail = (EditText) bindings[4];
        this.txtEmail.setTag(null);
        this.txtFirstName = (AppCompatEditText) bindings[2];
        this.txtFirstName.setTag(null);
        this.txtLastName = (EditText) bindings[3];
        this.txtLastName.setTag(null);
        this.txtPassword = (EditText) bindings[6];
        this.txtPassword.setTag(null);
        this.txtPhoneNumber = (EditText) bindings[5];
        this.txtPhoneNumber.setTag(null);
        // setRootTag links the root view to this binding. invalidateAll then schedules the first
        // bind, so colors are applied once even if no ColorManager is ever set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x2 means rebind everything, and the 0x3 mask in
            // executeBindings already covers it, so dropping a pending 0x1 bit loses no work. The
            // field starts at -1, with every bit set, before this first call.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has work. For example, 0x1 stays set after
            // setColorManager until the next binding pass clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 7 is colorManager and returns true; any other id is ignored and returns false. A
        // non-null value that is not a ColorManager makes the cast throw ClassCastException.
        boolean variableSet = true;
        switch (variableId) {
            // colorManager
            case 7 :
                setColorManager((ColorManager) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setColorManager(@Nullable ColorManager colorManager) {
        // Null is accepted. The views change later in executeBindings, not in this setter, which
        // only sets bit 0x1, notifies listeners of property 7 and requests a rebind.
        this.mColorManager = colorManager;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for any field because this binding watches no observable fields; only the
        // setters and invalidateAll mark it dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means a setter that runs during this
        // pass sets a fresh bit and causes another rebind, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays 0 when colorManager is null, so the button's text color is then set to 0.
        int colorManagerBtnTextColor = 0;
        @android.support.annotation.Nullable com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // Mask 0x3 matches a new colorManager (0x1) or a full invalidation (0x2). Flags of 0x1
        // give 0x1 & 0x3 = 0x1, so the block runs; flags of 0 skip both blocks.
        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnRegister.setTextColor(colorManagerBtnTextColor);
            // colorManager is handed to every adapter call as is, possibly null, and
            // setThemedBackground gets null as its third argument.
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnRegister, colorManager, null);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setCheckboxTint(this.checkboxFirst, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setCheckboxTint(this.checkboxSecond, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setSwitchTint(this.registrationUseShippingAddress, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.spinnerTitle, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.txtEmail, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.txtFirstName, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.txtLastName, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.txtPassword, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.txtPhoneNumber, colorManager);
        }
    }
    @NonNull
    public static FragmentGlobalRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. The four-argument overload lets DataBindingUtil
        // inflate fragment_global_registration into root and cast the result.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGlobalRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentGlobalRegistrationBinding)DataBindingUtil.<FragmentGlobalRegistrationBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_global_registration, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentGlobalRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGlobalRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the new tree through bind, so
        // the tag check there also applies.
        return bind(inflater.inflate(R.layout.fragment_global_registration, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentGlobalRegistrationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGlobalRegistrationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root tag, including a view with a null
        // tag; the exception message shows the tag that was found.
        if (!"layout/fragment_global_registration_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentGlobalRegistrationBinding(bindingComponent, view);
    }
}
