/*
 * Holds the second registration step's views, themes the register button and both checkboxes from
 * a ColorManager, and forwards that ColorManager to two included bindings. The two included
 * bindings are owned here: invalidation, pending checks, lifecycle owner and binding passes are
 * forwarded to them, always payment method first and then the card block. setColorManager and
 * child changes mark bits in mDirtyFlags; executeBindings reads and clears those bits, applies the
 * colours, hands the ColorManager down and then runs both children. The static inflate and bind
 * methods lead to the constructor, which ends with a full invalidation.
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
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;
import com.fentazo.auctions.ui.widget.IdentificationReferencesView;

/**
 * Binds fragment_register_to_bid_second_step: the preferred payment method and the card block are
 * included bindings that receive this binding's ColorManager; the age and terms checkboxes are
 * tinted and the register button themed.
 */
public class FragmentRegisterToBidSecondStepBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 10 slots in all, the same count passed to mapBindings.
        sIncludes = new IncludedLayouts(10);
        // Both includes sit inside slot 1, the inner LinearLayout; by position in the parallel
        // arrays the payment-method binding lands in slot 5 and the card block in slot 6.
        sIncludes.setIncludes(1,
            new String[] {"view_preferred_payment_method", "view_bidder_registration_addcard"},
            new int[] {5, 6},
            new int[] {R.layout.view_preferred_payment_method, R.layout.view_bidder_registration_addcard});
        // Id-only views and their slots; slots 0 to 4 are the tagged root, container, checkboxes
        // and button, so they are not listed.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.identificationReferencesDesc, 7);
        sViewsWithIds.put(R.id.identificationReferencesView, 8);
        sViewsWithIds.put(R.id.registration_terms_message, 9);
    }
    // views
    @NonNull
    public final TextView identificationReferencesDesc;
    @NonNull
    public final IdentificationReferencesView identificationReferencesView;
    @Nullable
    public final ViewBidderRegistrationAddcardBinding layoutAddCard;
    @Nullable
    public final ViewPreferredPaymentMethodBinding layoutPrefPaymentMethod;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    public final Button registrationBtnRegister;
    @NonNull
    public final CheckBox registrationCheckboxAge;
    @NonNull
    public final CheckBox registrationCheckboxTerms;
    @NonNull
    public final TextView registrationTermsMessage;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentRegisterToBidSecondStepBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed local fields, matching the two cases in onFieldChange: 0 for the payment
        // method and 1 for the card block.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.identificationReferencesDesc = (TextView) bindings[7];
        this.identificationReferencesView = (IdentificationReferencesView) bindings[8];
        this.layoutAddCard = (ViewBidderRegistrationAddcardBinding) bindings[6];
        // Links each include to this binding as its container, so their pending work is driven
        // from here through executeBindingsOn.
        setContainedBinding(this.layoutAddCard);
        this.layoutPrefPaymentMethod = (ViewPreferredPaymentMethodBinding) bindings[5];
        setContainedBinding(this.layoutPrefPaymentMethod);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.registrationBtnRegister = (Button) bindings[4];
        // Tags on the root, container, button and checkboxes are cleared once mapBindings has
        // found them.
        this.registrationBtnRegister.setTag(null);
        this.registrationCheckboxAge = (CheckBox) bindings[2];
        this.registrationCheckboxAge.setTag(null);
        this.registrationCheckboxTerms = (CheckBox) bindings[3];
        this.registrationCheckboxTerms.setTag(null);
        this.registrationTermsMessage = (TextView) bindings[9];
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the top bit 0x8, which lies inside the 0xc mask, so the next pass
                // re-applies every colour and re-hands the ColorManager to both children.
                mDirtyFlags = 0x8L;
        }
        // The children keep their own flags, so each is invalidated separately before the single
        // rebind request that covers all three.
        layoutPrefPaymentMethod.invalidateAll();
        layoutAddCard.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Either child pending makes this binding pending; the payment method is checked first and
        // returns early.
        if (layoutPrefPaymentMethod.hasPendingBindings()) {
            return true;
        }
        if (layoutAddCard.hasPendingBindings()) {
            return true;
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
            // Bit 0x4 stands for colorManager; set before the rebind request so the coming pass
            // sees it.
            mDirtyFlags |= 0x4L;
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
        // Both children get the same owner, in the same order used everywhere else.
        layoutPrefPaymentMethod.setLifecycleOwner(lifecycleOwner);
        layoutAddCard.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the constructor's slot order of observed fields; any unknown id returns
        // false and asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutPrefPaymentMethod((ViewPreferredPaymentMethodBinding) object, fieldId);
            case 1 :
                return onChangeLayoutAddCard((ViewBidderRegistrationAddcardBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutPrefPaymentMethod(ViewPreferredPaymentMethodBinding LayoutPrefPaymentMethod, int fieldId) {
        // Only a whole-object change of the child is recorded; single-field changes return false
        // here.
        if (fieldId == com.fentazo.auctions.BR._all) {
            synchronized(this) {
                    // Bits 0x1 and 0x2 lie outside the 0xc mask, so they re-theme nothing; they
                    // keep this binding pending until a pass runs the children.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutAddCard(ViewBidderRegistrationAddcardBinding LayoutAddCard, int fieldId) {
        if (fieldId == com.fentazo.auctions.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under one lock, so bits set during this pass are kept for the
            // next one.
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Stays 0, fully transparent, when no ColorManager is set; the children and adapters still
        // receive the null.
        int colorManagerBtnTextColor = 0;

        // 0xc is the colorManager bit 0x4 plus the invalidate bit 0x8. A card-block change alone
        // leaves 0x2, and 0x2 & 0xc = 0, so only the children run below; setColorManager leaves
        // 0x4, which is non-zero under the mask, so everything is applied.
        if ((dirtyFlags & 0xcL) != 0) {

                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            this.layoutAddCard.setColorManager(colorManager);
            this.layoutPrefPaymentMethod.setColorManager(colorManager);
            this.registrationBtnRegister.setTextColor(colorManagerBtnTextColor);
            ColorBindingAdapter.setThemedBackground(this.registrationBtnRegister, colorManager, (String) null);
            // Both checkboxes are tinted from the same ColorManager, passed to the adapter as is,
            // null included.
            ColorBindingAdapter.setCheckboxTint(this.registrationCheckboxAge, colorManager);
            ColorBindingAdapter.setCheckboxTint(this.registrationCheckboxTerms, colorManager);
        }
        // Both children run on every pass, whatever this binding's flags were, payment method
        // first.
        executeBindingsOn(layoutPrefPaymentMethod);
        executeBindingsOn(layoutAddCard);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutPrefPaymentMethod
        flag 1 (0x2L): layoutAddCard
        flag 2 (0x4L): colorManager
        flag 3 (0x8L): null
    flag mapping end*/

    @NonNull
    public static FragmentRegisterToBidSecondStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the four-argument form lets DataBindingUtil
        // inflate the layout and attach it to root when asked.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRegisterToBidSecondStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentRegisterToBidSecondStepBinding>inflate(inflater, R.layout.fragment_register_to_bid_second_step, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentRegisterToBidSecondStepBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRegisterToBidSecondStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind so the root's tag is
        // checked.
        return bind(inflater.inflate(R.layout.fragment_register_to_bid_second_step, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentRegisterToBidSecondStepBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRegisterToBidSecondStepBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root with this layout's tag is accepted; any other tag, null included, throws
        // instead of binding views from the wrong slots.
        if (!"layout/fragment_register_to_bid_second_step_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRegisterToBidSecondStepBinding(bindingComponent, view);
    }
}
