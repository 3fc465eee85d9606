/*
 * Binds the profile layout to an optional ColorManager, whose theme color becomes the text color
 * of the name label and is used nowhere else. The constructor locates eleven views once; only the
 * root and the name label carry binding tags, and the rest are found by id. Setting the manager,
 * directly or through setVariable with id 7, sets a dirty bit and requests a rebind, after which
 * executeBindings copies and clears the bits and recolors the label. The static inflate and bind
 * methods create instances, and bind throws unless the root's tag names this layout.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class ViewProfileBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps nine id-only views to array slots 2 to 10; slots 0 and 1 hold the root and the name
     * label, which have binding expressions.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_option_account_info, 2);
        sViewsWithIds.put(R.id.profile_option_change_password, 3);
        sViewsWithIds.put(R.id.profile_option_shipping, 4);
        sViewsWithIds.put(R.id.profile_option_saved_searches, 5);
        sViewsWithIds.put(R.id.profile_label_email, 6);
        sViewsWithIds.put(R.id.lblEmail, 7);
        sViewsWithIds.put(R.id.profile_label_phone, 8);
        sViewsWithIds.put(R.id.lblPhone, 9);
        sViewsWithIds.put(R.id.tvSettingTitle, 10);
    }
    // views
    @NonNull
    public final TextView lblEmail;
    @NonNull
    public final TextView lblName;
    @NonNull
    public final TextView lblPhone;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final TextView profileLabelEmail;
    @NonNull
    public final TextView profileLabelPhone;
    @Nullable
    public final View profileOptionAccountInfo;
    @Nullable
    public final View profileOptionChangePassword;
    @Nullable
    public final View profileOptionSavedSearches;
    @Nullable
    public final View profileOptionShipping;
    @NonNull
    public final TextView tvSettingTitle;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eleven slots: the root at 0, the name label at 1, and the id-only views at 2 to 10, as
        // listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.lblEmail = (TextView) bindings[7];
        this.lblName = (TextView) bindings[1];
        // Only the root and lblName had binding tags, so only they are cleared; every other view
        // keeps its tag.
        this.lblName.setTag(null);
        this.lblPhone = (TextView) bindings[9];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.profileLabelEmail = (TextView) bindings[6];
        this.profileLabelPhone = (TextView) bindings[8];
        this.profileOptionAccountInfo = (View) bindings[2];
        this.profileOptionChangePassword = (View) bindings[3];
        this.profileOptionSavedSearches = (View) bindings[5];
        this.profileOptionShipping = (View) bindings[4];
        this.tvSettingTitle = (TextView) bindings[10];
        setRootTag(root);
        // Forces the first pass, so lblName gets a text color even if no manager is ever supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True after invalidateAll or setColorManager, until executeBindings has cleared the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 7 is handled here; false for any other id tells the caller that this layout has
        // no such variable.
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
            // OR keeps a pending full-refresh bit, so flags of 0x2 become 0x3, which
            // executeBindings treats the same way.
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
        // Nothing observable is registered (zero local fields are passed to super), so there is
        // never a field to handle here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags together means a change made while this runs leaves new
            // bits set for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Defaults to 0, so a null manager still gives setTextColor a value; a color int of 0 is
        // fully transparent.
        int colorManagerGetThemeColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                    // read colorManager != null
                    boolean colorManagerJavaLangObjectNull = false;
                    colorManagerJavaLangObjectNull = (colorManager) != (null);
                if (colorManagerJavaLangObjectNull) {


                    colorManagerGetThemeColor = colorManager.getThemeColor();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Only lblName is recolored; the email and phone labels and the title keep what the
            // layout defines.
            this.lblName.setTextColor(colorManagerGetThemeColor);
        }
    }
    @NonNull
    public static ViewProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil honours root and attachToRoot, and the result is cast to this binding
        // type.
        return (ViewProfileBinding) DataBindingUtil.<ViewProfileBinding>inflate(inflater, R.layout.view_profile, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with false inflates the view detached, and bind then checks its tag.
        return bind(inflater.inflate(R.layout.view_profile, null, false), bindingComponent);
    }
    @NonNull
    public static ViewProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewProfileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view not tagged for view_profile, including an untagged one, and reports the
        // tag it found.
        if (!"layout/view_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewProfileBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
