/*
 * Binds the fragment_edit_card layout: it finds the card-editing views once, then applies
 * ColorManager colours to the two buttons, the owner-name field, both spinners and the switch.
 * Setting the manager, directly or through setVariable with id 7, sets dirty bit 0x1 and requests
 * a rebind. invalidateAll sets bit 0x2 instead. executeBindings later takes and clears those bits
 * under the object lock and pushes the colours to the views. Instances come from the static
 * inflate and bind factories, which reject a root view whose tag does not name this layout.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class FragmentEditCardBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The two views without a binding tag are found by id, so mapBindings puts edit_card_name in
     * slot 7 and addressView in slot 8.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.edit_card_name, 7);
        sViewsWithIds.put(R.id.addressView, 8);
    }
    // views
    @NonNull
    public final com.fentazo.auctions.ui.widget.AddressView addressView;
    @NonNull
    public final android.widget.Button editCardBtnDelete;
    @NonNull
    public final android.widget.Button editCardBtnSubmit;
    @NonNull
    public final android.widget.TextView editCardName;
    @NonNull
    public final android.widget.EditText editCardOwnerName;
    @NonNull
    public final android.widget.Spinner editCardSpinnerMonth;
    @NonNull
    public final android.widget.Spinner editCardSpinnerYear;
    @NonNull
    public final android.widget.Switch registrationUseShippingAddress;
    @NonNull
    private final android.widget.ScrollView rootScrollView;
    // variables
    @Nullable
    private ColorManager mColorManager;

    /**
     * The 0 passed to super means no observable fields are watched, which matches onFieldChange
     * always returning false; mapBindings fills 9 slots, with slot 0 the root scroll view, 1 to 6
     * the tagged views and 7 and 8 the views found by id.
     */
    public FragmentEditCardBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.addressView = (com.fentazo.auctions.ui.widget.AddressView) bindings[8];
        this.editCardBtnDelete = (android.widget.Button) bindings[5];
        // Clearing the tag removes the marker mapBindings used to find the view; the two views
        // found by id keep their tags untouched.
        this.editCardBtnDelete.setTag(null);
        this.editCardBtnSubmit = (android.widget.Button) bindings[6];
        this.editCardBtnSubmit.setTag(null);
        this.editCardName = (android.widget.TextView) bindings[7];
        this.editCardOwnerName = (android.widget.EditText) bindings[1];
        this.editCardOwnerName.setTag(null);
        this.editCardSpinnerMonth = (android.widget.Spinner) bindings[2];
        this.editCardSpinnerMonth.setTag(null);
        this.editCardSpinnerYear = (android.widget.Spinner) bindings[3];
        this.editCardSpinnerYear.setTag(null);
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.registrationUseShippingAddress = (android.widget.Switch) bindings[4];
        this.registrationUseShippingAddress.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings applies colours even if no
        // ColorManager is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, which drops any pending bits; 0x2 alone is enough
                // because every branch in executeBindings tests the mask 0x3, which includes it.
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
        // Any other id returns false, so a caller setting a variable this layout does not declare
        // can tell it was ignored.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the manager before setting bit 0x1, so a rebind that sees the bit reads the new
     * value; null is accepted and flows through executeBindings like any other value.
     */
    public void setColorManager(@Nullable ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 7, the same id that setVariable accepts for this manager.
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
        // Snapshot and reset happen in one locked step, so a setter running while the views are
        // being updated sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorManagerBtnTextColor = 0;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // Mask 0x3 joins bit 0x1 (new ColorManager) and bit 0x2 (invalidateAll); right after
        // construction the flags are 0x2, and 0x2 & 0x3 = 0x2, so this block runs.
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null manager colorManagerBtnTextColor stays 0, so both buttons receive 0
                // as their text colour and the adapter calls still get the null manager.
                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.editCardBtnDelete.setTextColor(colorManagerBtnTextColor);
            // Both buttons get the same text colour and the same manager, with a null String as
            // the third argument.
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.editCardBtnDelete, colorManager, (String) null);
            this.editCardBtnSubmit.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.editCardBtnSubmit, colorManager, (String) null);
            // The owner-name field and both spinners go through setViewTint, the switch through
            // setSwitchTint, each with the same manager.
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.editCardOwnerName, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.editCardSpinnerMonth, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.editCardSpinnerYear, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setSwitchTint(this.registrationUseShippingAddress, colorManager);
        }
    }

    @NonNull
    public static FragmentEditCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; DataBindingUtil.inflate returns the binding for
        // the inflated layout, and the cast relies on that being this class.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEditCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentEditCardBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_edit_card, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentEditCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEditCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root tag check below applies
        // here too.
        return bind(inflater.inflate(R.layout.fragment_edit_card, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentEditCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEditCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag naming this layout; any other tag, including a null one,
        // throws with the actual tag in the message.
        if (!"layout/fragment_edit_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEditCardBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
