/*
 * Binds the registration form to an optional ColorManager: the register button gets a text color
 * and a themed background, the terms checkbox gets a tint, and the five text fields get a view
 * tint. The constructor puts twelve views from the layout into fields and triggers a first bind. A
 * manager set through setColorManager, or setVariable with id 7, sets a dirty bit and requests a
 * rebind. executeBindings then reads and clears the bits under the lock and applies every color in
 * one batch. The static inflate and bind factories build instances, and bind refuses a root whose
 * tag does not name this layout.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

public class ViewRegisterBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Four views without binding expressions, mapped from id to slots 8 to 11 of the bindings
     * array; slots 0 to 7 hold the expression-bound root, text fields, checkbox and button.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutTerms, 8);
        sViewsWithIds.put(R.id.terms_message, 9);
        sViewsWithIds.put(R.id.cb_email_opt_in, 10);
        sViewsWithIds.put(R.id.tv_terms, 11);
    }
    // views
    @NonNull
    public final Button btnRegister;
    @NonNull
    public final android.support.v7.widget.AppCompatCheckBox cbEmailOptIn;
    @NonNull
    public final LinearLayout layoutTerms;
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    public final CheckBox terms;
    @NonNull
    public final TextView termsMessage;
    @NonNull
    public final TextView tvTerms;
    @NonNull
    public final EditText txtEmail;
    @NonNull
    public final android.support.v7.widget.AppCompatEditText txtFirstName;
    @NonNull
    public final EditText txtLastName;
    @NonNull
    public final EditText txtPassword;
    @NonNull
    public final EditText txtPhoneNumber;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewRegisterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Twelve slots: the root at 0; then first name, last name, phone, email, password, terms
        // checkbox and button at 1 to 7 in that order; then the id-only views at 8 to 11.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btnRegister = (Button) bindings[7];
        // Each expression-bound view has its binding tag cleared once it is in its field; the
        // id-only terms layout, message, opt-in box and terms text are skipped.
        this.btnRegister.setTag(null);
        this.cbEmailOptIn = (android.support.v7.widget.AppCompatCheckBox) bindings[10];
        this.layoutTerms = (LinearLayout) bindings[8];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.terms = (CheckBox) bindings[6];
        this.terms.setTag(null);
        this.termsMessage = (TextView) bindings[9];
        this.tvTerms = (TextView) bindings[11];
        this.txtEmail = (EditText) bindings[4];
        this.txtEmail.setTag(null);
        this.txtFirstName = (android.support.v7.widget.AppCompatEditText) bindings[1];
        this.txtFirstName.setTag(null);
        this.txtLastName = (EditText) bindings[2];
        this.txtLastName.setTag(null);
        this.txtPassword = (EditText) bindings[5];
        this.txtPassword.setTag(null);
        this.txtPhoneNumber = (EditText) bindings[3];
        this.txtPhoneNumber.setTag(null);
        setRootTag(root);
        // Sets 0x2 and requests the first rebind, so every bound view gets its initial values even
        // if no manager is supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 by itself makes executeBindings refresh all eight targets.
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
        // 7 is the only variable id this layout knows; for any other id the method returns false
        // and stores nothing.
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
            // Uses the same lock that executeBindings holds while it takes and clears the flags,
            // so this bit cannot be lost between that read and the reset.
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
        // There are no observed fields, so every field change is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Only the copy taken here is acted on, so a bit set after this snapshot survives to a
            // later pass.
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Stays 0 when the manager is null, so the button's text color is set to 0 in that case.
        int colorManagerGetBtnTextColor = 0;

        // Either bit, 0x1 or 0x2, means the button color must be read again.
        if ((dirtyFlags & 0x3L) != 0) {
                    // read colorManager != null
                    boolean colorManagerJavaLangObjectNull = false;
                    colorManagerJavaLangObjectNull = (colorManager) != (null);
                if (colorManagerJavaLangObjectNull) {


                    colorManagerGetBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // The text color and all seven adapter calls share one dirty check, so changing the
            // manager recolors the whole form at once.
            this.btnRegister.setTextColor(colorManagerGetBtnTextColor);
            // The string key is passed through unchanged to the adapter, along with the manager,
            // which may be null.
            ColorBindingAdapter.setThemedBackground(this.btnRegister, colorManager, "TYPE_COLOR_LOGIN_REGISTER_BUTTON");
            ColorBindingAdapter.setCheckboxTint(this.terms, colorManager);
            // The same tint call is applied to each of the five edit fields, while the email
            // opt-in checkbox gets no call here.
            ColorBindingAdapter.setViewTint(this.txtEmail, colorManager);
            ColorBindingAdapter.setViewTint(this.txtFirstName, colorManager);
            ColorBindingAdapter.setViewTint(this.txtLastName, colorManager);
            ColorBindingAdapter.setViewTint(this.txtPassword, colorManager);
            ColorBindingAdapter.setViewTint(this.txtPhoneNumber, colorManager);
        }
    }
    @NonNull
    public static ViewRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil honours root and attachToRoot, and the result is cast to
        // ViewRegisterBinding.
        return (ViewRegisterBinding) DataBindingUtil.<ViewRegisterBinding>inflate(inflater, R.layout.view_register, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the view with no parent and then passes it to bind for the tag check.
        return bind(inflater.inflate(R.layout.view_register, null, false), bindingComponent);
    }
    @NonNull
    public static ViewRegisterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewRegisterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without the view_register tag, or with no tag at all, throws, and the message
        // shows the tag that was found.
        if (!"layout/view_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewRegisterBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
