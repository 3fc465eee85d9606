/*
 * Binds a header layout whose inner LinearLayout holds three included step-item layouts, each
 * exposed as its own child binding, and hands one shared ColorManager down to all three. A
 * ColorManager set through setColorManager or setVariable is stored, flagged in mDirtyFlags and a
 * rebind is requested. executeBindings then copies it into each child and runs the children's
 * pending bindings at once. invalidateAll, hasPendingBindings and setLifecycleOwner each fan out
 * to the three children so parent and includes stay in step. Instances come from the static
 * inflate and bind factories, which insist on the root view's layout tag.
 */
package com.fentazo.auctions.databinding;

import android.view.View;

import com.fentazo.auctions.R;

public class LayoutConsignmentStepsHeaderBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five binding slots cover the root (0), the LinearLayout (1) and the three includes (2 to
        // 4). setIncludes states that the includes sit inside slot 1 and that all three use the
        // same step-item layout.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, 
            new String[] {"layout_consignment_step_header_item", "layout_consignment_step_header_item", "layout_consignment_step_header_item"},
            new int[] {2, 3, 4},
            new int[] {R.layout.layout_consignment_step_header_item, R.layout.layout_consignment_step_header_item, R.layout.layout_consignment_step_header_item});
        // No views are looked up by id here; every view this binding keeps is either tagged or an
        // include.
        sViewsWithIds = null;
    }
    @android.support.annotation.Nullable
    public final com.fentazo.auctions.databinding.LayoutConsignmentStepHeaderItemBinding registrationStep1;
    @android.support.annotation.Nullable
    public final com.fentazo.auctions.databinding.LayoutConsignmentStepHeaderItemBinding registrationStep2;
    @android.support.annotation.Nullable
    public final com.fentazo.auctions.databinding.LayoutConsignmentStepHeaderItemBinding registrationStep3;
    @android.support.annotation.NonNull
    private final android.widget.RelativeLayout mboundView0;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout mboundView1;
    @android.support.annotation.Nullable
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    public LayoutConsignmentStepsHeaderBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // The 3 reserves three observed-field slots, which onFieldChange numbers 0 to 2, one per
        // child binding.
        super(bindingComponent, root, 3);
        // mapBindings walks the inflated tree and fills a five-element array indexed by the slot
        // numbers above, with include slots holding child bindings rather than views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Once a view has been mapped, its binding tag is cleared so it no longer carries layout
        // markers.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.registrationStep1 = (com.fentazo.auctions.databinding.LayoutConsignmentStepHeaderItemBinding) bindings[2];
        // Links the child to this binding so that the child's rebind requests go through the
        // parent.
        setContainedBinding(this.registrationStep1);
        this.registrationStep2 = (com.fentazo.auctions.databinding.LayoutConsignmentStepHeaderItemBinding) bindings[3];
        setContainedBinding(this.registrationStep2);
        this.registrationStep3 = (com.fentazo.auctions.databinding.LayoutConsignmentStepHeaderItemBinding) bindings[4];
        setContainedBinding(this.registrationStep3);
        setRootTag(root);
        // Ends with invalidateAll so the first frame pushes the current ColorManager, null at this
        // point, into all three children.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: it replaces the all-ones starting value with
                // the single bit 0x10. That bit lies in the 0x18 mask in executeBindings, so the
                // next pass hands colorManager to every child even if it was never set.
                mDirtyFlags = 0x10L;
        }
        // Children are invalidated as well so their own bindings run again, not only the hand-off
        // of colorManager.
        registrationStep1.invalidateAll();
        registrationStep2.invalidateAll();
        registrationStep3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked under the lock first. The children are queried outside it, and
            // the first one with pending work returns true without asking the rest.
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
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is accepted. Any other id returns false and nothing is stored. A
        // value of the wrong type fails the cast with ClassCastException.
        if (7 == variableId) {
            setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@android.support.annotation.Nullable com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // OR keeps bits that are already pending; with 0x1 pending, setting the manager leaves
            // 0x9.
            mDirtyFlags |= 0x8L;
        }
        // Listeners on this binding hear about id 7. requestRebind only schedules executeBindings;
        // it does not run it in this call.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public com.fentazo.auctions.automation.ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    public void setLifecycleOwner(@android.support.annotation.Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each child gets the same owner, so anything a child observes follows this binding's
        // lifecycle.
        registrationStep1.setLifecycleOwner(lifecycleOwner);
        registrationStep2.setLifecycleOwner(lifecycleOwner);
        registrationStep3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids map as 0 to step 1, 1 to step 3 and 2 to step 2, matching the bits 0x1, 0x2
        // and 0x4 set by the handlers below. Unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeRegistrationStep1((com.fentazo.auctions.databinding.LayoutConsignmentStepHeaderItemBinding) object, fieldId);
            case 1 :
                return onChangeRegistrationStep3((com.fentazo.auctions.databinding.LayoutConsignmentStepHeaderItemBinding) object, fieldId);
            case 2 :
                return onChangeRegistrationStep2((com.fentazo.auctions.databinding.LayoutConsignmentStepHeaderItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRegistrationStep1(com.fentazo.auctions.databinding.LayoutConsignmentStepHeaderItemBinding RegistrationStep1, int fieldId) {
        // Only a whole-object change (BR._all) marks the child dirty and returns true. Any other
        // fieldId returns false and triggers no rebind.
        if (fieldId == com.fentazo.auctions.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRegistrationStep3(com.fentazo.auctions.databinding.LayoutConsignmentStepHeaderItemBinding RegistrationStep3, int fieldId) {
        if (fieldId == com.fentazo.auctions.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRegistrationStep2(com.fentazo.auctions.databinding.LayoutConsignmentStepHeaderItemBinding RegistrationStep2, int fieldId) {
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
            // The flags are copied and cleared under the lock, and the work runs outside it. A
            // setter called during this pass therefore sets fresh bits for the next pass instead
            // of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // 0x18 is the colorManager bit 0x8 plus the invalidate bit 0x10. Child-only bits skip this
        // block; for example, dirty 0x4 & 0x18 = 0, so only the children's own bindings run.
        if ((dirtyFlags & 0x18L) != 0) {
            this.registrationStep1.setColorManager(colorManager);
            this.registrationStep2.setColorManager(colorManager);
            this.registrationStep3.setColorManager(colorManager);
        }
        // Runs each child's pending bindings now, including the colorManager just handed to it, so
        // parent and children update in the same pass.
        executeBindingsOn(registrationStep1);
        executeBindingsOn(registrationStep2);
        executeBindingsOn(registrationStep3);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): registrationStep1
        flag 1 (0x2L): registrationStep3
        flag 2 (0x4L): registrationStep2
        flag 3 (0x8L): colorManager
        flag 4 (0x10L): null
    flag mapping end*/

    @android.support.annotation.NonNull
    public static LayoutConsignmentStepsHeaderBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component when the caller supplies none.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static LayoutConsignmentStepsHeaderBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (LayoutConsignmentStepsHeaderBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.layout_consignment_steps_header, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static LayoutConsignmentStepsHeaderBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static LayoutConsignmentStepsHeaderBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the layout tag is checked.
        return bind(inflater.inflate(R.layout.layout_consignment_steps_header, null, false), bindingComponent);
    }
    @android.support.annotation.NonNull
    public static LayoutConsignmentStepsHeaderBinding bind(@android.support.annotation.NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static LayoutConsignmentStepsHeaderBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag. A view from any other layout, or with no tag,
        // throws RuntimeException, and no binding is made.
        if (!"layout/layout_consignment_steps_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutConsignmentStepsHeaderBinding(bindingComponent, view);
    }
}
