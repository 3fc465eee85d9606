/*
 * Binds the credit card registration layout and colors it from a ColorManager: the add-card
 * button, a view in slot 2, the shipping-address switch, and an included add-card layout. Bit 0x1
 * in mDirtyFlags marks a new ColorManager and bit 0x2 marks a full refresh; executeBindings takes
 * and clears both under the lock, reapplies colors when either is set, and then runs the included
 * binding. The included binding is private and is reached only through this class's invalidateAll,
 * hasPendingBindings, setLifecycleOwner and binding pass. The static inflate and bind methods
 * reach the constructor after the layout tag has been checked.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.ui.widget.AddressView;

public class FragmentCreditCardRegBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AddressView addressView;
    @NonNull
    public final Button btnAddCard;
    @NonNull
    public final TextView lblHeader;
    @Nullable
    private final LayoutAddCreditCardBinding mboundView11;
    @NonNull
    public final Switch registrationUseShippingAddress;
    @Nullable
    private ColorManager mColorManager;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final View mboundView2;
    private long mDirtyFlags = -1L;

    static {
        // The array has 8 slots. Slots 0 to 4 are found by binding tags, lblHeader and addressView
        // by id in slots 6 and 7, and slot 5 holds the layout_add_credit_card binding included
        // under the view in slot 1.
        ViewDataBinding.IncludedLayouts _sIncludes = new ViewDataBinding.IncludedLayouts(8);
        _sIncludes.setIncludes(1, new String[] {"layout_add_credit_card"}, new int[] {5}, new int[] {R.layout.layout_add_credit_card});
        sIncludes = _sIncludes;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lblHeader, 6);
        sViewsWithIds.put(R.id.addressView, 7);
    }

    public FragmentCreditCardRegBinding(@NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        // No local fields are observed, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.addressView = (AddressView) bindings[7];
        this.btnAddCard = (Button) bindings[4];
        // Each view in slots 0 to 4 was located through its binding tag, and that tag is cleared
        // once the view has been captured.
        this.btnAddCard.setTag(null);
        this.lblHeader = (TextView) bindings[6];
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (LayoutAddCreditCardBinding) bindings[5];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.registrationUseShippingAddress = (Switch) bindings[3];
        this.registrationUseShippingAddress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x2 rather than adding to them; 0x2 is inside the 0x3
                // mask, so every color is applied again. The included binding is invalidated as
                // well.
                mDirtyFlags = 0x2L;
        }
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work exists if any own bit is set or if the included add-card binding still has
        // bindings to run.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is accepted and passed to setColorManager; any other id returns false
        // and changes nothing.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        // The manager is stored before bit 0x1 is set, then listeners for id 7 are notified and a
        // rebind is scheduled. A null manager makes the next pass use 0 for both colors.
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner as this one.
        this.mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorManagerThemeColor = 0;
        int colorManagerBtnTextColor = 0;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // The 0x3 mask covers both the ColorManager bit and the full-refresh bit. For example,
        // after only setColorManager the flags are 0x1, 0x1 & 0x3 = 1, and both colors are read
        // again.
        if ((dirtyFlags & 0x3L) != 0) {


                if (colorManager != null) {
                    // read colorManager.themeColor
                    colorManagerThemeColor = colorManager.getThemeColor();
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The button's text color and themed background come from the current manager, and the
            // included binding is given that same manager.
            this.btnAddCard.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnAddCard, colorManager, null);
            this.mboundView11.setColorManager(colorManager);
            // The theme color is wrapped as a drawable for the slot-2 view's background; with a
            // null manager the color is 0, which is fully transparent.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView2, android.databinding.adapters.Converters.convertColorToDrawable(colorManagerThemeColor));

            // The switch's tint is derived from the manager by the adapter, which receives null
            // when no manager is set.
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setSwitchTint(this.registrationUseShippingAddress, colorManager);
        }
        // The included binding's pending bindings run on every pass, whatever this binding's own
        // flags were.
        executeBindingsOn(mboundView11);
    }
    @NonNull
    public static FragmentCreditCardRegBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCreditCardRegBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentCreditCardRegBinding)DataBindingUtil.<FragmentCreditCardRegBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_credit_card_reg, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCreditCardRegBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCreditCardRegBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the layout tag is checked.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_credit_card_reg, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentCreditCardRegBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCreditCardRegBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/fragment_credit_card_reg_0" is accepted; any other tag,
        // including null, throws a RuntimeException.
        if (!"layout/fragment_credit_card_reg_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCreditCardRegBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
