/*
 * Binds the plain variant of the registration-success screen: a ScrollView with a continue button
 * and a divider, where only the button reacts to the optional ColorManager. State lives in
 * mDirtyFlags, guarded by synchronized(this). Setters and invalidateAll set bits and request a
 * rebind, and executeBindings takes and zeroes the bits before restyling the button. Callers
 * create instances through inflate or bind, and bind first checks the root view's layout tag.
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

public class FragmentRegistrationSuccessNormalBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The divider has an id but no binding expression. It is therefore located by id and
        // stored at slot 2 rather than found through a tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 2);
    }

    @NonNull
    public final View divider;
    @NonNull
    public final Button registrationBtnContinue;
    @NonNull
    private final ScrollView mboundView0;
    @Nullable
    private ColorManager mColorManager;

    /**
     * Starts with all bits set. The constructor's invalidateAll then leaves only 0x2, so the first
     * pass restyles the button even before any ColorManager is set.
     */
    private long mDirtyFlags = -1;

    public FragmentRegistrationSuccessNormalBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // There are three slots: 0 holds the root ScrollView, 1 the button and 2 the divider.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // The divider's tag is left alone because it was found by id, not by a binding tag.
        this.divider = (View) bindings[2];
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.registrationBtnContinue = (Button) bindings[1];
        this.registrationBtnContinue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work while any dirty bit remains, that is, between a setter or
            // invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 7 routes to setColorManager. The cast throws ClassCastException if an object that is
        // not a ColorManager is passed with that id.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners registered on this binding for id 7 are notified before the rebind is
        // scheduled.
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
        synchronized (this) {
            // The copy and the reset happen together under the lock. A setter running concurrently
            // either lands in this snapshot or stays set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        int btnTextColor = 0;

        // Example: invalidateAll alone gives 0x2 & 0x3 = 0x2, which is nonzero, so the button is
        // restyled even though the ColorManager did not change.
        if ((dirtyFlags & 0x3L) != 0) {
            if (colorManager != null) {
                btnTextColor = colorManager.getBtnTextColor();
            }
            // btnTextColor keeps its default of 0 when the manager is null.
            this.registrationBtnContinue.setTextColor(btnTextColor);
            ColorBindingAdapter.setThemedBackground(this.registrationBtnContinue, colorManager, (String) null);
        }
    }

    @NonNull
    public static FragmentRegistrationSuccessNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegistrationSuccessNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentRegistrationSuccessNormalBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_registration_success_normal, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentRegistrationSuccessNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegistrationSuccessNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Passes no parent and false for attachToRoot, and bind then validates the returned root.
        return bind(inflater.inflate(R.layout.fragment_registration_success_normal, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentRegistrationSuccessNormalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegistrationSuccessNormalBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException that shows the tag found, for example when the view was
        // inflated from fragment_registration_success instead of this layout.
        if (!"layout/fragment_registration_success_normal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRegistrationSuccessNormalBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
