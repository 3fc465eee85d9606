/*
 * Binds the registration-success layout, a ScrollView holding one continue button, to an optional
 * ColorManager that colors that button. setColorManager and invalidateAll record a bit in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, and if either bit is set it applies the button's text color and themed background. The
 * static inflate and bind methods create instances, and bind rejects any view whose tag does not
 * name this layout.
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

public class FragmentRegistrationSuccessBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final Button registrationBtnContinue;
    @NonNull
    private final ScrollView mboundView0;
    @Nullable
    private ColorManager mColorManager;

    /**
     * Bit 0x1 marks a new ColorManager and bit 0x2 a full invalidation. Starting at -1 sets every
     * bit until the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1;

    public FragmentRegistrationSuccessBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the 2 tagged views into an array, with the root ScrollView at index 0 and the
        // button at index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (ScrollView) bindings[0];
        // The tags were only needed to locate the views, so they are cleared once the views are
        // captured.
        this.mboundView0.setTag(null);
        this.registrationBtnContinue = (Button) bindings[1];
        this.registrationBtnContinue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns the bits rather than ORing them in. 0x2 alone is enough because
            // executeBindings tests the mask 0x3, which covers both bits.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 7 is accepted. Any other id returns false, which tells the caller the
        // variable does not belong to this layout.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        // The bit is set under the same lock that executeBindings uses. A change made while
        // bindings run is therefore kept for the next pass instead of being lost.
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        int btnTextColor = 0;

        // Example: after setColorManager alone, dirtyFlags is 0x1 and 0x1 & 0x3 = 0x1, so the
        // button is restyled. With no pending bits the whole block is skipped.
        if (((dirtyFlags & 0x3L) != 0)) {
            if (colorManager != null) {
                btnTextColor = colorManager.getBtnTextColor();
            }
            // With a null ColorManager, btnTextColor stays 0, which is a fully transparent color
            // int. The background adapter is still called with the null manager.
            this.registrationBtnContinue.setTextColor(btnTextColor);
            ColorBindingAdapter.setThemedBackground(this.registrationBtnContinue, colorManager, (String) null);
        }
    }

    @NonNull
    public static FragmentRegistrationSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegistrationSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil matches the layout to its binding class, and the cast depends on this
        // layout producing this type.
        return (FragmentRegistrationSuccessBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_registration_success, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentRegistrationSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegistrationSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then lets bind check the root's tag.
        return bind(inflater.inflate(R.layout.fragment_registration_success, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentRegistrationSuccessBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegistrationSuccessBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must name this layout exactly. A view from another layout fails here, and
        // so does a root whose tag an earlier binding already cleared.
        if (!"layout/fragment_registration_success_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRegistrationSuccessBinding(bindingComponent, view);
    }

    /**
     * The super call passes 0 observable fields, so a field change never triggers a rebind here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
