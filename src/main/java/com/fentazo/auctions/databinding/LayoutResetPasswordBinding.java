/*
 * Themes the reset password form: the submit button gets the ColorManager's button text colour and
 * themed background, and the email field gets its tint. The constructor maps the three tagged
 * views and marks a full rebind. setColorManager adds a colour bit and requests a rebind.
 * executeBindings clears the bits under the lock and applies all three styles whenever either bit
 * was set.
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
import android.widget.LinearLayout;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

/**
 * Binds layout_reset_password, the body of the reset password screen: the email field is tinted and
 * the submit button themed from the ColorManager.
 */
public class LayoutResetPasswordBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is located by id; all three slots are views this binding writes to.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final Button resetPasswordBtnSubmit;
    @NonNull
    public final EditText resetPasswordEmail;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public LayoutResetPasswordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 3-slot array holds the root at 0, the email field at 1 and the submit button at 2;
        // the casts below rely on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Tags are cleared on every mapped view once it is stored in its field.
        this.mboundView0.setTag(null);
        this.resetPasswordBtnSubmit = (Button) bindings[2];
        this.resetPasswordBtnSubmit.setTag(null);
        this.resetPasswordEmail = (EditText) bindings[1];
        this.resetPasswordEmail.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone triggers a full restyle, since executeBindings tests the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means some dirty bit is still set and not yet consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is handled, through setColorManager; other ids return false, and a
        // wrong type for id 7 fails at the cast.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        // A null manager is stored as is; the next pass then sets text colour 0 and gives the
        // adapters null.
        this.mColorManager = ColorManager;
        synchronized(this) {
            // OR preserves a full-rebind bit that may still be waiting.
            mDirtyFlags |= 0x1L;
        }
        // Property listeners learn of variable 7 before the rebind request.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so only the setters and invalidateAll create dirty
        // bits.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed in one locked step so no update is lost between them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        int colorManagerBtnTextColor = 0;

        // With the manager set, the flags hold 0x1, and 0x1 & 0x3 = 1, so the button colour is
        // read from getBtnTextColor(); with no manager the colour stays 0.
        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.resetPasswordBtnSubmit.setTextColor(colorManagerBtnTextColor);
            // The button background and the email tint both take the manager as given, null
            // included; handling of null is up to ColorBindingAdapter.
            ColorBindingAdapter.setThemedBackground(this.resetPasswordBtnSubmit, colorManager, (String) null);
            ColorBindingAdapter.setViewTint(this.resetPasswordEmail, colorManager);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static LayoutResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutResetPasswordBinding>inflate(inflater, R.layout.layout_reset_password, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent means the root receives no parent layout params.
        return bind(inflater.inflate(R.layout.layout_reset_password, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutResetPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutResetPasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binding fails with a RuntimeException unless the root carries this layout's tag string.
        if (!"layout/layout_reset_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutResetPasswordBinding(bindingComponent, view);
    }
}
