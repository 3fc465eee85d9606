/*
 * Holds typed references to the registration form's views and, from a single ColorManager, sets
 * the Next button's text colour and themed background and tints the four text fields.
 * setColorManager and invalidateAll each raise a bit in mDirtyFlags under the binding's lock and
 * request a rebind. The runtime's later executeBindings call consumes those bits, reads the button
 * text colour once and applies everything in one pass. Static inflate and bind factories construct
 * the binding only after bind confirms the root view's tag.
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
import android.widget.Spinner;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;
import com.fentazo.auctions.ui.widget.AddressView;

/**
 * Binds fragment_bidder_registration, the first register-to-bid step: the name, company and phone
 * fields are tinted and the Next button themed from the ColorManager. The title spinner and the
 * address view are found by id.
 */
public class FragmentBidderRegistrationBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The spinner and the address view carry no expressions and are reached by id, at slots 6
        // and 7.
        sViewsWithIds.put(R.id.spinnerTitle, 6);
        sViewsWithIds.put(R.id.addressView, 7);
    }
    // views
    @NonNull
    public final AddressView addressView;
    @NonNull
    public final Button btnNext;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    public final Spinner spinnerTitle;
    @NonNull
    public final EditText txtCompanyName;
    @NonNull
    public final EditText txtFirstName;
    @NonNull
    public final EditText txtLastName;
    @NonNull
    public final EditText txtPhoneNumber;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentBidderRegistrationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // There are eight slots: 0 is the root, 1 to 4 are the first name, last name, company and
        // phone fields, 5 is Next, 6 is the spinner and 7 is the address view.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // Taken straight from the array with no tag clearing, since it was found by id rather than
        // by a binding tag.
        this.addressView = (AddressView) bindings[7];
        this.btnNext = (Button) bindings[5];
        // Tag-located views have their layout tags cleared once they are stored; the id-found
        // spinner and address view are skipped.
        this.btnNext.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.spinnerTitle = (Spinner) bindings[6];
        this.txtCompanyName = (EditText) bindings[3];
        this.txtCompanyName.setTag(null);
        this.txtFirstName = (EditText) bindings[1];
        this.txtFirstName.setTag(null);
        this.txtLastName = (EditText) bindings[2];
        this.txtLastName.setTag(null);
        this.txtPhoneNumber = (EditText) bindings[4];
        this.txtPhoneNumber.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the invalidate-all bit is set, overwriting the all-ones default;
                // executeBindings still sees 0x2 & 0x3 as nonzero and binds everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero flag word means a rebind is outstanding; only executeBindings returns it
            // to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts variable id 7 alone and forwards it to setColorManager; other ids return false
        // with nothing stored.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        // Stored before the locked bit update, so the pass that consumes bit 0x1 reads this
        // manager.
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of the binding are notified straight away; the views change only when the
        // requested rebind executes.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding observes no fields (0 given to super), so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared together under the lock, so a setter during this
            // pass keeps its bit for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Without a ColorManager this keeps its 0 default and is what Next's text colour is set
        // to.
        int colorManagerBtnTextColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // The null check keeps getBtnTextColor from running without a manager; with one,
                // it runs once per pass.
                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        // Passes on 0x1 after setColorManager or 0x2 after invalidateAll; with flags 0 nothing is
        // touched.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.btnNext.setTextColor(colorManagerBtnTextColor);
            // The possibly null manager goes straight to the adapter, with a null String as the
            // third argument.
            ColorBindingAdapter.setThemedBackground(this.btnNext, colorManager, (String) null);
            // All four fields are tinted from the same manager in this pass, so they always match
            // the button's theme.
            ColorBindingAdapter.setViewTint(this.txtCompanyName, colorManager);
            ColorBindingAdapter.setViewTint(this.txtFirstName, colorManager);
            ColorBindingAdapter.setViewTint(this.txtLastName, colorManager);
            ColorBindingAdapter.setViewTint(this.txtPhoneNumber, colorManager);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static FragmentBidderRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBidderRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil resolves this class from the layout id; with attachToRoot false, the
        // root just provides layout params.
        return DataBindingUtil.<FragmentBidderRegistrationBinding>inflate(inflater, R.layout.fragment_bidder_registration, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentBidderRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBidderRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then validated by bind, so the returned tree has no container
        // layout params.
        return bind(inflater.inflate(R.layout.fragment_bidder_registration, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentBidderRegistrationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBidderRegistrationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root tag other than this layout's own, null included, raises a RuntimeException that
        // reports the tag instead of building a binding.
        if (!"layout/fragment_bidder_registration_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentBidderRegistrationBinding(bindingComponent, view);
    }
}
