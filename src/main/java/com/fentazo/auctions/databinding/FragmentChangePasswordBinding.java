/*
 * Holds the change-password screen's views and themes its one submit button from a ColorManager.
 * Changes are kept as bits in mDirtyFlags: setColorManager and invalidateAll set a bit and ask for
 * a rebind, and executeBindings later reads and clears the bits and pushes the colours onto the
 * button. The static inflate and bind methods are the way in, and all of them end in the
 * constructor, which maps the views and forces a first full bind through invalidateAll.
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
import android.widget.ScrollView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

/**
 * Binds fragment_change_password. The three password rows are plain includes found by id, each
 * holding its own field and icon; only the submit button is bound, taking the ColorManager button
 * colours.
 */
public class FragmentChangePasswordBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each id-only view to its slot in the array that mapBindings fills; slots 0 and 1,
        // the root and the button, are not listed here because they carry binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.change_password_old, 2);
        sViewsWithIds.put(R.id.change_password_new, 3);
        sViewsWithIds.put(R.id.change_password_confirm_new, 4);
    }
    // views
    @NonNull
    public final Button changePasswordBtn;
    @NonNull
    public final View changePasswordConfirmNew;
    @NonNull
    public final View changePasswordNew;
    @NonNull
    public final View changePasswordOld;
    @NonNull
    private final ScrollView mboundView0;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentChangePasswordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the count of observed local fields; nothing is observed, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // Five slots in all: 0 is the root ScrollView, 1 the button, and 2 to 4 the three password
        // rows listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.changePasswordBtn = (Button) bindings[1];
        // Clears the binding tag that let mapBindings find the button, so the view's tag is free
        // again once the lookup is done.
        this.changePasswordBtn.setTag(null);
        this.changePasswordConfirmNew = (View) bindings[4];
        this.changePasswordNew = (View) bindings[3];
        this.changePasswordOld = (View) bindings[2];
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the top bit, which alone still passes the 0x3 mask in executeBindings,
                // so the next pass themes the button even if no ColorManager was ever set.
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
        // Only id 7 is handled here; any other id leaves the state untouched and returns false, so
        // a caller can tell the variable does not belong to this binding.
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
            // The bit is set before the rebind request so the pass that follows sees it; the lock
            // keeps it from racing with executeBindings clearing the flags.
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
            // Reads and clears the flags in one locked step, so a setter that runs while the views
            // are being updated marks a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // With a null ColorManager this stays 0, which as an ARGB colour int is fully transparent,
        // and the background adapter is handed the null as is.
        int colorManagerBtnTextColor = 0;

        // Mask 0x3 covers both bits: after setColorManager the flags are 0x1 and after
        // invalidateAll 0x2, and either AND gives a non-zero result, so every change re-themes the
        // button.
        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.changePasswordBtn.setTextColor(colorManagerBtnTextColor);
            ColorBindingAdapter.setThemedBackground(this.changePasswordBtn, colorManager, (String) null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the four-argument form lets DataBindingUtil
        // inflate the layout and attach it to root when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentChangePasswordBinding>inflate(inflater, R.layout.fragment_change_password, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the root's tag
        // is checked like that of any other view.
        return bind(inflater.inflate(R.layout.fragment_change_password, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentChangePasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentChangePasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; a view from another layout, or one
        // with a null tag, throws rather than having its views read from the wrong slots.
        if (!"layout/fragment_change_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentChangePasswordBinding(bindingComponent, view);
    }
}
