/*
 * Holds references to the views of the view_item_creditcard layout and tints its radio button from
 * a ColorManager. A binding is made either by inflate, through DataBindingUtil or the plain
 * LayoutInflater, or by bind on an existing view whose tag must match the layout marker. Both
 * invalidateAll and setColorManager mark mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those flags under the object lock and, if either bit was set, passes the
 * current ColorManager to ColorBindingAdapter.setCheckboxTint.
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
import com.fentazo.auctions.automation.ColorManager;

public class ViewItemCreditcardBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Views found by id fill slots 2 to 5 of the 6-slot array from mapBindings. Slots 0 and 1,
        // the root layout and the radio button, are found through their binding tags.
        sViewsWithIds.put(R.id.account_info_edit_c_card_info, 2);
        sViewsWithIds.put(R.id.account_info_c_card_divider, 3);
        sViewsWithIds.put(R.id.account_info_c_card, 4);
        sViewsWithIds.put(R.id.account_info_c_card_img, 5);
    }
    // views
    @NonNull
    public final android.widget.TextView accountInfoCCard;
    @NonNull
    public final android.view.View accountInfoCCardDivider;
    @NonNull
    public final android.widget.ImageView accountInfoCCardImg;
    @NonNull
    public final android.widget.RadioButton accountInfoCCardRadiobtn;
    @NonNull
    public final android.widget.TextView accountInfoEditCCardInfo;
    @NonNull
    public final android.widget.RelativeLayout accountInfoEditCCardInfoLayout;
    // variables
    @Nullable
    private ColorManager mColorManager;

    public ViewItemCreditcardBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 6 slots match the six view fields; a cast below fails with ClassCastException if a
        // view in the layout has another type.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.accountInfoCCard = (android.widget.TextView) bindings[4];
        this.accountInfoCCardDivider = (android.view.View) bindings[3];
        this.accountInfoCCardImg = (android.widget.ImageView) bindings[5];
        this.accountInfoCCardRadiobtn = (android.widget.RadioButton) bindings[1];
        this.accountInfoCCardRadiobtn.setTag(null);
        this.accountInfoEditCCardInfo = (android.widget.TextView) bindings[2];
        this.accountInfoEditCCardInfoLayout = (android.widget.RelativeLayout) bindings[0];
        this.accountInfoEditCCardInfoLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites all bits with 0x2, the full-refresh bit, so the next executeBindings
                // pass reapplies the tint whether or not a ColorManager was ever set.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 is the only variable this binding takes, and any other id returns false. A null
        // value is stored as is, while a non-null object that is not a ColorManager fails the
        // cast.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager colorManager) {
        this.mColorManager = colorManager;
        synchronized(this) {
            // Bit 0x1 marks the ColorManager as changed. It is ORed in so a pending 0x2 survives;
            // notifyPropertyChanged(7) tells registered listeners, and requestRebind schedules
            // executeBindings.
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
            // Snapshot and reset under the lock, so a setter call that lands after this point sets
            // a fresh bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Mask 0x3 covers both bits. After setColorManager alone the flags are 0x1, and 0x1 & 0x3
        // = 1; after invalidateAll they are 0x2, and 0x2 & 0x3 = 2. Either case applies the tint,
        // and colorManager may be null here and is passed as is.
        if ((dirtyFlags & 0x3L) != 0) {
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setCheckboxTint(this.accountInfoCCardRadiobtn, colorManager);
        }
    }

    @NonNull
    public static ViewItemCreditcardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemCreditcardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewItemCreditcardBinding) DataBindingUtil.inflate(inflater, R.layout.view_item_creditcard, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewItemCreditcardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemCreditcardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then runs the same tag check as bind.
        return bind(inflater.inflate(R.layout.view_item_creditcard, null, false), bindingComponent);
    }

    @NonNull
    public static ViewItemCreditcardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemCreditcardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must equal this marker exactly. Any other tag, including none, makes this
        // throw, with the actual tag in the message.
        if (!"layout/view_item_creditcard_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewItemCreditcardBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base constructor was given 0 local fields, so no field change is handled and false
        // is always returned.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
