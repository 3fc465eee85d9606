/*
 * Ties the view_signin_v2 layout's views to a single ColorManager variable through a dirty-bit
 * scheme. Building goes through the static inflate or bind methods. The constructor maps five
 * views, clears their tags and requests a full refresh. Setting the ColorManager flips one bit and
 * schedules a rebind. executeBindings swaps the bits out under the lock and applies text colour,
 * button background and field tints in one pass. All reads and writes of mDirtyFlags happen inside
 * synchronized(this).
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
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

/**
 * Binds view_signin_v2, the login form of the unified registration sign-in screen: the email and
 * password fields are tinted and the login button takes the login/register button colours of the
 * ColorManager. The forgot-password link is found by id.
 */
public class ViewSigninV2Binding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The forgot-password link gets slot 4 by its id alone because nothing in the layout binds
        // it, so it is never tagged or updated.
        sViewsWithIds.put(R.id.btnForgotPassword, 4);
    }
    // views
    @NonNull
    public final TextView btnForgotPassword;
    @NonNull
    public final Button btnLogin;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final EditText txtEmail;
    @NonNull
    public final EditText txtPassword;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ViewSigninV2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns five views: the root layout at index 0 and the tagged email field, password
        // field and login button at indexes 1 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnForgotPassword = (TextView) bindings[4];
        this.btnLogin = (Button) bindings[3];
        this.btnLogin.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Slot 0 is the layout root; wiping its tag is what makes bind() reject this view if it is
        // bound again.
        this.mboundView0.setTag(null);
        this.txtEmail = (EditText) bindings[1];
        this.txtEmail.setTag(null);
        this.txtPassword = (EditText) bindings[2];
        this.txtPassword.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed: bit 1 means "refresh everything", and any earlier bits are
                // covered by it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero flags mean work is pending; the all-ones initial value therefore also counts
            // as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is known here, matching the id notified in setColorManager. Other ids
        // leave the binding unchanged and return false, and a non-ColorManager value fails the
        // cast with ClassCastException.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        // Only the dirty bit is written under the lock; the binding pass reads this field after it
        // has taken the bits.
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Example: a set before the first pass turns 0x2 into 0x3, and the next
            // executeBindings handles both bits at once.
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
        // The super call registered 0 observed fields, so there are no field changes to react to
        // here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping the bits to 0 under the lock lets a setter call that arrives mid-pass raise
            // its bit again and trigger one more pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // With no ColorManager this stays 0, a fully transparent colour int, and that is what the
        // button text receives.
        int colorManagerBtnTextColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        // Either bit (0x1 for a new ColorManager, 0x2 for a full refresh) re-runs all four view
        // updates.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.btnLogin.setTextColor(colorManagerBtnTextColor);
            // The adapters get colorManager as it is, even when it is null.
            ColorBindingAdapter.setThemedBackground(this.btnLogin, colorManager, "TYPE_COLOR_LOGIN_REGISTER_BUTTON");
            ColorBindingAdapter.setViewTint(this.txtEmail, colorManager);
            ColorBindingAdapter.setViewTint(this.txtPassword, colorManager);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static ViewSigninV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // These overloads fall back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewSigninV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates and binds; attachToRoot decides whether the view
        // joins the parent.
        return DataBindingUtil.<ViewSigninV2Binding>inflate(inflater, R.layout.view_signin_v2, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewSigninV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewSigninV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, then checked by bind before a binding is
        // built.
        return bind(inflater.inflate(R.layout.view_signin_v2, null, false), bindingComponent);
    }
    @NonNull
    public static ViewSigninV2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewSigninV2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root still tagged for this layout passes. Other layouts' views and roots already
        // bound here, whose tag was cleared, cause a RuntimeException.
        if (!"layout/view_signin_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewSigninV2Binding(bindingComponent, view);
    }
}
