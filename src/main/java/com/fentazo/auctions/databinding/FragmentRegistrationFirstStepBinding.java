/*
 * Holds the first registration step's views and applies ColorManager colours to the six text
 * fields, the terms checkbox and the Next button. setColorManager and invalidateAll mark bits in
 * mDirtyFlags and ask for a rebind; executeBindings reads and clears the bits and applies every
 * colour in one block, since all bound views depend on the same variable. The static inflate and
 * bind methods inflate or check a layout root and end in the constructor, which forces the first
 * full bind.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

/**
 * Binds fragment_registration_first_step, the account part of the registration: the text fields are
 * tinted, the terms checkbox tinted and the Next button themed from the ColorManager. The
 * read-terms link is found by id.
 */
public class FragmentRegistrationFirstStepBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the read-terms link is found by id, in slot 9; slots 0 to 8 are the root and the
        // tagged form views.
        sViewsWithIds.put(R.id.regTermsRead, 9);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    public final Button regBtnNext;
    @NonNull
    public final CheckBox regCheckboxTerms;
    @NonNull
    public final EditText regConfirmPassword;
    @NonNull
    public final EditText regEmail;
    @NonNull
    public final EditText regFirstName;
    @NonNull
    public final EditText regLastName;
    @NonNull
    public final EditText regPassword;
    @NonNull
    public final EditText regPhone;
    @NonNull
    public final TextView regTermsRead;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentRegistrationFirstStepBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // Slot layout: 0 root, 1 email, 2 password, 3 confirm password, 4 first name, 5 last name,
        // 6 phone, 7 terms checkbox, 8 Next button, 9 read-terms link.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.mboundView0 = (ScrollView) bindings[0];
        // Each bound view's tag is cleared once mapBindings has found it, leaving the tags free;
        // the read-terms link was found by id and is left as is.
        this.mboundView0.setTag(null);
        this.regBtnNext = (Button) bindings[8];
        this.regBtnNext.setTag(null);
        this.regCheckboxTerms = (CheckBox) bindings[7];
        this.regCheckboxTerms.setTag(null);
        this.regConfirmPassword = (EditText) bindings[3];
        this.regConfirmPassword.setTag(null);
        this.regEmail = (EditText) bindings[1];
        this.regEmail.setTag(null);
        this.regFirstName = (EditText) bindings[4];
        this.regFirstName.setTag(null);
        this.regLastName = (EditText) bindings[5];
        this.regLastName.setTag(null);
        this.regPassword = (EditText) bindings[2];
        this.regPassword.setTag(null);
        this.regPhone = (EditText) bindings[6];
        this.regPhone.setTag(null);
        this.regTermsRead = (TextView) bindings[9];
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the top bit 0x2, which alone passes the 0x3 mask, so the first pass
                // applies all colours even before any ColorManager is set.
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
        // Only id 7 is handled; any other id returns false and changes nothing.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Bit 0x1 stands for colorManager; set before the rebind request so the coming pass
            // sees it.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under one lock, so a setter running during the pass marks a fresh
            // bit instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Stays 0, fully transparent, when no ColorManager is set.
        int colorManagerBtnTextColor = 0;

        // Mask 0x3 takes either bit: setColorManager leaves 0x1 and invalidateAll 0x2, each
        // non-zero under the mask, so any change re-applies every colour below.
        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.regBtnNext.setTextColor(colorManagerBtnTextColor);
            ColorBindingAdapter.setThemedBackground(this.regBtnNext, colorManager, (String) null);
            // The checkbox and all six fields are tinted through the adapter with the ColorManager
            // as is, null included.
            ColorBindingAdapter.setCheckboxTint(this.regCheckboxTerms, colorManager);
            ColorBindingAdapter.setViewTint(this.regConfirmPassword, colorManager);
            ColorBindingAdapter.setViewTint(this.regEmail, colorManager);
            ColorBindingAdapter.setViewTint(this.regFirstName, colorManager);
            ColorBindingAdapter.setViewTint(this.regLastName, colorManager);
            ColorBindingAdapter.setViewTint(this.regPassword, colorManager);
            ColorBindingAdapter.setViewTint(this.regPhone, colorManager);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static FragmentRegistrationFirstStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the four-argument form lets DataBindingUtil
        // inflate the layout and attach it to root when asked.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRegistrationFirstStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentRegistrationFirstStepBinding>inflate(inflater, R.layout.fragment_registration_first_step, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentRegistrationFirstStepBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRegistrationFirstStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind so the root's tag is
        // checked.
        return bind(inflater.inflate(R.layout.fragment_registration_first_step, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentRegistrationFirstStepBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRegistrationFirstStepBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root with this layout's tag is accepted; any other tag, null included, throws
        // instead of binding views from the wrong slots.
        if (!"layout/fragment_registration_first_step_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRegistrationFirstStepBinding(bindingComponent, view);
    }
}
