/*
 * Builds the registration steps header from three included step item bindings and relays one
 * ColorManager to all of them. The constructor maps the root, the LinearLayout and the three child
 * bindings, registers each child as contained, and marks everything dirty. Dirty bits 0x1 to 0x4
 * record changes reported by the children, 0x8 a new manager and 0x10 a full rebind.
 * executeBindings re-pushes the manager only for 0x8 or 0x10, but it always runs the children's
 * own pending bindings. Invalidation, pending checks and the lifecycle owner all cascade from this
 * binding to the three children.
 */
package com.fentazo.auctions.databinding;

import android.arch.lifecycle.LifecycleOwner;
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
import android.widget.RelativeLayout;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

/**
 * Binds the registration steps header: a RelativeLayout root (index 0) holding a LinearLayout
 * (index 1) that includes the step item layout three times, at indices 2 to 4. Only a colour
 * manager is bound here, and it is handed to all three steps.
 */
public class LayoutRegistrationStepsHeaderBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // IncludedLayouts is sized for the 5 binding slots. setIncludes says that the view in slot
        // 1 holds three includes of the step item layout, and that their bindings go into slots 2,
        // 3 and 4.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(1,
            new String[] {"layout_registration_step_header_item", "layout_registration_step_header_item", "layout_registration_step_header_item"},
            new int[] {2, 3, 4},
            new int[] {R.layout.layout_registration_step_header_item, R.layout.layout_registration_step_header_item, R.layout.layout_registration_step_header_item});
        // No view is located by id; every slot comes from a tag or an include.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @Nullable
    public final LayoutRegistrationStepHeaderItemBinding registrationStep1;
    @Nullable
    public final LayoutRegistrationStepHeaderItemBinding registrationStep2;
    @Nullable
    public final LayoutRegistrationStepHeaderItemBinding registrationStep3;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public LayoutRegistrationStepsHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 passed to the superclass is the number of local field ids. They match cases 0 to 2
        // in onFieldChange, one per step.
        super(bindingComponent, root, 3);
        // After mapping, slots 2 to 4 hold child binding objects rather than views, which is why
        // they are cast to LayoutRegistrationStepHeaderItemBinding.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.registrationStep1 = (LayoutRegistrationStepHeaderItemBinding) bindings[2];
        // Registering each child as contained ties it to this binding, so executeBindingsOn below
        // can drive its rebinds.
        setContainedBinding(this.registrationStep1);
        this.registrationStep2 = (LayoutRegistrationStepHeaderItemBinding) bindings[3];
        setContainedBinding(this.registrationStep2);
        this.registrationStep3 = (LayoutRegistrationStepHeaderItemBinding) bindings[4];
        setContainedBinding(this.registrationStep3);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit 0x10 is set here. Each child is then invalidated too,
                // so all four bindings recompute on the next pass.
                mDirtyFlags = 0x10L;
        }
        registrationStep1.invalidateAll();
        registrationStep2.invalidateAll();
        registrationStep3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own bits are checked first, then each child in order; the first
            // pending one returns true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (registrationStep1.hasPendingBindings()) {
            return true;
        }
        if (registrationStep2.hasPendingBindings()) {
            return true;
        }
        if (registrationStep3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 7 is the only one accepted, routed to setColorManager; any other id returns
        // false.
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
            // Bit 0x8 is the manager bit, and it is in the 0x18 mask that executeBindings uses to
            // re-push the manager to the steps.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each child gets the same owner as this binding, so observers in the included layouts
        // follow the same lifecycle.
        registrationStep1.setLifecycleOwner(lifecycleOwner);
        registrationStep2.setLifecycleOwner(lifecycleOwner);
        registrationStep3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0, 1 and 2 map to step 1, 2 and 3. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeRegistrationStep1((LayoutRegistrationStepHeaderItemBinding) object, fieldId);
            case 1 :
                return onChangeRegistrationStep2((LayoutRegistrationStepHeaderItemBinding) object, fieldId);
            case 2 :
                return onChangeRegistrationStep3((LayoutRegistrationStepHeaderItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRegistrationStep1(LayoutRegistrationStepHeaderItemBinding RegistrationStep1, int fieldId) {
        // Only a BR._all notification counts: it sets that step's bit and returns true, while any
        // specific field id is ignored and returns false.
        if (fieldId == com.fentazo.auctions.BR._all) {
            synchronized(this) {
                    // Step 1's bit is 0x1; steps 2 and 3 use 0x2 and 0x4, which follows the flag
                    // mapping.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRegistrationStep2(LayoutRegistrationStepHeaderItemBinding RegistrationStep2, int fieldId) {
        if (fieldId == com.fentazo.auctions.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRegistrationStep3(LayoutRegistrationStepHeaderItemBinding RegistrationStep3, int fieldId) {
        if (fieldId == com.fentazo.auctions.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock so that changes arriving during this
            // pass are kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // 0x18 is the manager bit 0x8 plus the full bit 0x10. After construction the flags are
        // 0x10, and 0x10 & 0x18 is nonzero, so all three steps receive the manager, even a null
        // one. If only step 2 reported a change, the flags are 0x2 and 0x2 & 0x18 = 0, so the
        // manager is not pushed again.
        if ((dirtyFlags & 0x18L) != 0) {
            // api target 1

            this.registrationStep1.setColorManager(colorManager);
            this.registrationStep2.setColorManager(colorManager);
            this.registrationStep3.setColorManager(colorManager);
        }
        // Each child's bindings run now as part of this pass, whether or not the manager was
        // pushed, so their own dirty bits are honoured.
        executeBindingsOn(registrationStep1);
        executeBindingsOn(registrationStep2);
        executeBindingsOn(registrationStep3);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): registrationStep1
        flag 1 (0x2L): registrationStep2
        flag 2 (0x4L): registrationStep3
        flag 3 (0x8L): colorManager
        flag 4 (0x10L): null
    flag mapping end*/

    @NonNull
    public static LayoutRegistrationStepsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutRegistrationStepsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutRegistrationStepsHeaderBinding>inflate(inflater, R.layout.layout_registration_steps_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutRegistrationStepsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutRegistrationStepsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_registration_steps_header, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutRegistrationStepsHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutRegistrationStepsHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's tag string, and names the tag it found.
        if (!"layout/layout_registration_steps_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutRegistrationStepsHeaderBinding(bindingComponent, view);
    }
}
