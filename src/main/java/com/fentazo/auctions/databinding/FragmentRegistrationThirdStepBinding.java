/*
 * Binds the third registration step. A ScrollView contains an inner LinearLayout with a
 * shipping-address switch, terms and age checkboxes, a next button and an included credit-card
 * layout, along with a payment-method spinner, an AddressView and a terms area. One optional
 * ColorManager drives the colors: executeBindings tints both checkboxes and the switch, colors the
 * button's text and background, and hands the same manager to the included
 * LayoutAddCreditCardBinding. The child binding is kept in step with this one, since
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings all reach into it.
 * Dirty state is the mDirtyFlags bit set, read and cleared under synchronized(this).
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;
import com.fentazo.auctions.ui.widget.AddressView;

public class FragmentRegistrationThirdStepBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox age;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout layoutTerms;
    @NonNull
    public final AddressView regAddressView;
    @NonNull
    public final Button regBtnNext;
    @NonNull
    public final Spinner registrationPrefPaymentMethod;
    @NonNull
    public final Switch registrationUseShippingAddress;
    @NonNull
    public final CheckBox terms;
    @NonNull
    public final TextView termsMessage;
    
    static {
        (sIncludes = new ViewDataBinding.IncludedLayouts(11)).setIncludes(1, new String[] { "layout_add_credit_card" }, new int[] { 6 }, new int[] { R.layout.layout_add_credit_card });
        (sViewsWithIds = new SparseIntArray()).put(R.id.registrationPrefPaymentMethod, 7);
        // Slots 7 to 10 hold views located by id rather than by tag. Slot 6 holds the included
        // credit-card binding, whose layout is placed inside slot 1, and the array is sized 11 to
        // fit all of these.
        FragmentRegistrationThirdStepBinding.sViewsWithIds.put(R.id.regAddressView, 8);
        FragmentRegistrationThirdStepBinding.sViewsWithIds.put(R.id.layoutTerms, 9);
        FragmentRegistrationThirdStepBinding.sViewsWithIds.put(R.id.terms_message, 10);
    }
    
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    /**
     * Child binding for the included credit-card layout, taken from slot 6 of the mapped array.
     */
    @Nullable
    private final LayoutAddCreditCardBinding mboundView11;
    @Nullable
    private ColorManager mColorManager;
    
    /**
     * Bit 0x1 marks a new ColorManager and bit 0x2 a full invalidation. The constructor's -1 marks
     * everything dirty until invalidateAll resets the flags to 2.
     */
    private long mDirtyFlags;
    
    public FragmentRegistrationThirdStepBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Index map: 0 is the root ScrollView, 1 the inner LinearLayout, 2 the switch, 3 terms, 4
        // age, 5 the button, 6 the included binding, and 7 to 10 the id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, FragmentRegistrationThirdStepBinding.sIncludes, FragmentRegistrationThirdStepBinding.sViewsWithIds);
        this.age = (CheckBox) bindings[4];
        this.age.setTag((Object)null);
        this.layoutTerms = (LinearLayout) bindings[9];
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag((Object)null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag((Object)null);
        this.mboundView11 = (LayoutAddCreditCardBinding) bindings[6];
        // Making this binding the child's container routes the child's own rebind requests up
        // through this binding.
        this.setContainedBinding((ViewDataBinding)this.mboundView11);
        // Views found by id keep their tags. Only the views located by tag have their tags
        // cleared.
        this.regAddressView = (AddressView) bindings[8];
        this.regBtnNext = (Button) bindings[5];
        this.regBtnNext.setTag((Object)null);
        this.registrationPrefPaymentMethod = (Spinner) bindings[7];
        this.registrationUseShippingAddress = (Switch) bindings[2];
        this.registrationUseShippingAddress.setTag((Object)null);
        this.terms = (CheckBox) bindings[3];
        this.terms.setTag((Object)null);
        this.termsMessage = (TextView) bindings[10];
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        // The child is invalidated as well, so a full rebind of this step also refreshes the
        // credit-card layout.
        mboundView11.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this binding's own bits are
        // zero.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Only id 7 is handled. Any other id leaves everything unchanged and returns false.
        if (7 == variableId) {
            this.setColorManager((ColorManager) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    
    public void setColorManager(@Nullable final ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized (this) {
            // Setting the bit under the lock keeps it safe from the clear in executeBindings. If
            // it arrives after the snapshot, it survives for the next pass.
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }
    
    @Nullable
    public ColorManager getColorManager() {
        return this.mColorManager;
    }
    
    @Override
    public void setLifecycleOwner(@Nullable final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child receives the same owner, so both bindings follow one lifecycle.
        this.mboundView11.setLifecycleOwner(lifecycleOwner);
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // The snapshot and reset happen as one step under the lock, so no bit set by a setter
            // is lost between them.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final ColorManager colorManager = this.mColorManager;
        int btnTextColor = 0;
        // l2 holds the masked bits once so both checks below agree. Example: invalidateAll
        // followed by setColorManager leaves 0x3, and l2 = 0x3 & 0x3 = 0x3.
        final long l2 = dirtyFlags & 0x3L;
        if (l2 != 0L) {
            if (colorManager != null) {
                // With a null manager btnTextColor stays 0, but the tint adapters below are still
                // called with null.
                btnTextColor = colorManager.getBtnTextColor();
            }
        }
        if (l2 != 0L) {
            ColorBindingAdapter.setCheckboxTint(this.age, colorManager);
            // Handing the manager to the child marks the child dirty. The executeBindingsOn call
            // below then applies it in the same pass.
            this.mboundView11.setColorManager(colorManager);
            this.regBtnNext.setTextColor(btnTextColor);
            ColorBindingAdapter.setThemedBackground(this.regBtnNext, colorManager, (String) null);
            ColorBindingAdapter.setSwitchTint(this.registrationUseShippingAddress, colorManager);
            ColorBindingAdapter.setCheckboxTint(this.terms, colorManager);
        }
        // Runs the child's pending bindings on every pass, even when l2 is zero, so changes made
        // directly on the child are flushed too.
        ViewDataBinding.executeBindingsOn(this.mboundView11);
    }
    
    @NonNull
    public static FragmentRegistrationThirdStepBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FragmentRegistrationThirdStepBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return (FragmentRegistrationThirdStepBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_registration_third_step, root, attachToRoot, bindingComponent);
    }
    
    @NonNull
    public static FragmentRegistrationThirdStepBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FragmentRegistrationThirdStepBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent, and bind then checks that the root carries this layout's tag.
        return bind(inflater.inflate(R.layout.fragment_registration_third_step, (ViewGroup)null, false), bindingComponent);
    }
    
    @NonNull
    public static FragmentRegistrationThirdStepBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FragmentRegistrationThirdStepBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The constructor clears the root's tag, so calling bind twice on the same root fails this
        // check the second time.
        if (!"layout/fragment_registration_third_step_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRegistrationThirdStepBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
