/*
 * Restyles the second registration step's Next button and both name fields from one ColorManager.
 * A view enters through inflate or bind. bind checks the root tag, then the constructor maps the
 * views into fields and calls invalidateAll, which marks a full rebind and requests one.
 * setColorManager stores the manager, sets its own dirty bit and also requests a rebind.
 * executeBindings later takes and clears the bits and, if any relevant bit is set, pushes the
 * colours to the views. mDirtyFlags is the state these steps share, and every read or write of it
 * happens inside synchronized(this).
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
import android.widget.EditText;
import android.widget.ScrollView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;
import com.fentazo.auctions.ui.widget.AddressView;

/**
 * Binds fragment_registration_second_step, the shipping address part of the registration: the name
 * fields are tinted and the Next button themed from the ColorManager; the address view is found by
 * id.
 */
public class FragmentRegistrationSecondStepBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the address view is located by id, in slot 4 of the bindings array; slots 0 to 3
        // are the views this binding writes to.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.regAddressView, 4);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    public final AddressView regAddressView;
    @NonNull
    public final Button regBtnNext;
    @NonNull
    public final EditText regFirstName;
    @NonNull
    public final EditText regLastName;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentRegistrationSecondStepBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has 5 slots and each cast below depends on the slot numbers matching the
        // layout; a mismatched slot fails at the cast with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (ScrollView) bindings[0];
        // Each view this binding writes to has its tag cleared once mapped; the address view at
        // slot 4 keeps whatever tag it has.
        this.mboundView0.setTag(null);
        this.regAddressView = (AddressView) bindings[4];
        this.regBtnNext = (Button) bindings[3];
        this.regBtnNext.setTag(null);
        this.regFirstName = (EditText) bindings[1];
        this.regFirstName.setTag(null);
        this.regLastName = (EditText) bindings[2];
        this.regLastName.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough here because the 0x2 bit alone makes executeBindings
                // refresh everything, the colour bit included.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, from invalidateAll or setColorManager, counts as pending until
            // executeBindings clears the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is accepted, and it goes through setColorManager; any other id
        // returns false and changes nothing. A non-ColorManager value for id 7 throws
        // ClassCastException at the cast.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        // Null is accepted; the next pass then uses text colour 0 and hands null to the adapters.
        this.mColorManager = ColorManager;
        synchronized(this) {
            // OR rather than assignment, so a full-rebind bit still waiting from invalidateAll is
            // not lost.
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
            // Copying and zeroing under the same lock means a setColorManager arriving during this
            // pass sets a fresh bit for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        int colorManagerBtnTextColor = 0;

        // Mask 0x3 covers the colour bit and the full-rebind bit. Right after construction the
        // flags are 0x2, and 0x2 & 0x3 = 2, so the views are styled even with no manager set (text
        // colour 0, null manager).
        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.regBtnNext.setTextColor(colorManagerBtnTextColor);
            // The adapters are called with the manager even when it is null; how they treat null
            // is decided inside ColorBindingAdapter.
            ColorBindingAdapter.setThemedBackground(this.regBtnNext, colorManager, (String) null);
            ColorBindingAdapter.setViewTint(this.regFirstName, colorManager);
            ColorBindingAdapter.setViewTint(this.regLastName, colorManager);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static FragmentRegistrationSecondStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component fall back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRegistrationSecondStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentRegistrationSecondStepBinding>inflate(inflater, R.layout.fragment_registration_second_step, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentRegistrationSecondStepBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRegistrationSecondStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent means no parent layout params are applied to the root.
        return bind(inflater.inflate(R.layout.fragment_registration_second_step, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentRegistrationSecondStepBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRegistrationSecondStepBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag string passes; anything else throws, and the
        // message shows the tag actually found.
        if (!"layout/fragment_registration_second_step_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRegistrationSecondStepBinding(bindingComponent, view);
    }
}
