/*
 * Binds a shipping-address edit form made of a title spinner, name, surname, email and phone
 * fields, a text label, an AddressView and an IdentificationReferencesView. Two variables drive
 * it: a ColorManager that tints the five input views, and a ConfigurationManager handed to an
 * adapter that sets the label's text. Each setter stores its value, sets its own dirty bit and
 * requests a rebind. executeBindings then reruns only the block whose bits are dirty, so a colour
 * change leaves the label alone and a configuration change does not retint the inputs. Containers
 * and custom widgets are found by id and exposed without bindings.
 */
package com.fentazo.auctions.databinding;

import android.view.View;

import com.fentazo.auctions.R;

public class LayoutEditShippingAddressBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The five id-only views take slots 7 to 11, after the tagged views in slots 0 to 6. That
        // makes twelve slots in all, the count passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.edit_shipping_address_userinfo_layout, 7);
        sViewsWithIds.put(R.id.edit_shipping_address_address_layout, 8);
        sViewsWithIds.put(R.id.edit_shipping_address_address_view, 9);
        sViewsWithIds.put(R.id.edit_identification_references, 10);
        sViewsWithIds.put(R.id.identificationReferencesView, 11);
    }
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout editIdentificationReferences;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout editShippingAddressAddressLayout;
    @android.support.annotation.NonNull
    public final com.fentazo.auctions.ui.widget.AddressView editShippingAddressAddressView;
    @android.support.annotation.NonNull
    public final android.widget.EditText editShippingAddressEmail;
    @android.support.annotation.NonNull
    public final android.widget.EditText editShippingAddressName;
    @android.support.annotation.NonNull
    public final android.widget.EditText editShippingAddressPhone;
    @android.support.annotation.NonNull
    public final android.widget.EditText editShippingAddressSurname;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout editShippingAddressUserinfoLayout;
    @android.support.annotation.NonNull
    public final android.widget.Spinner editShippingTitleSpinner;
    @android.support.annotation.NonNull
    public final com.fentazo.auctions.ui.widget.IdentificationReferencesView identificationReferencesView;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    @android.support.annotation.NonNull
    private final android.widget.TextView mboundView6;
    @android.support.annotation.Nullable
    private com.fentazo.auctions.automation.ConfigurationManager mConfigurationManager;
    @android.support.annotation.Nullable
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    public LayoutEditShippingAddressBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Zero observed-field slots; neither manager is watched for internal changes.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        // Views found by id carry no binding tag, so only the tagged views below have their tags
        // cleared.
        this.editIdentificationReferences = (android.widget.LinearLayout) bindings[10];
        this.editShippingAddressAddressLayout = (android.widget.LinearLayout) bindings[8];
        this.editShippingAddressAddressView = (com.fentazo.auctions.ui.widget.AddressView) bindings[9];
        this.editShippingAddressEmail = (android.widget.EditText) bindings[4];
        this.editShippingAddressEmail.setTag(null);
        this.editShippingAddressName = (android.widget.EditText) bindings[2];
        this.editShippingAddressName.setTag(null);
        this.editShippingAddressPhone = (android.widget.EditText) bindings[5];
        this.editShippingAddressPhone.setTag(null);
        this.editShippingAddressSurname = (android.widget.EditText) bindings[3];
        this.editShippingAddressSurname.setTag(null);
        this.editShippingAddressUserinfoLayout = (android.widget.LinearLayout) bindings[7];
        this.editShippingTitleSpinner = (android.widget.Spinner) bindings[1];
        this.editShippingTitleSpinner.setTag(null);
        this.identificationReferencesView = (com.fentazo.auctions.ui.widget.IdentificationReferencesView) bindings[11];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The label in slot 6 is kept private; only executeBindings writes to it, through
        // setShippingAddressText.
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 lies in both the 0x6 and 0x5 masks. The first pass therefore runs the
                // tints and the label text with whatever managers are set, which may be null.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Id 8 routes to the ConfigurationManager and id 7 to the ColorManager. Any other id
        // returns false and stores nothing. A value of the wrong type for its id fails the cast
        // with ClassCastException.
        if (8 == variableId) {
            setConfigurationManager((com.fentazo.auctions.automation.ConfigurationManager) variable);
        }
        else if (7 == variableId) {
            setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setConfigurationManager(@android.support.annotation.Nullable com.fentazo.auctions.automation.ConfigurationManager ConfigurationManager) {
        this.mConfigurationManager = ConfigurationManager;
        synchronized(this) {
            // Bit 0x1 belongs only to the 0x5 mask, so this setter reruns just the label text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public com.fentazo.auctions.automation.ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }
    public void setColorManager(@android.support.annotation.Nullable com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Bit 0x2 belongs only to the 0x6 mask, so this setter reruns just the input tints.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public com.fentazo.auctions.automation.ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Changes inside either manager are not observed. New values reach the views only when a
        // setter or invalidateAll is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. Setters called during the pass set
            // bits for the next pass rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ConfigurationManager configurationManager = mConfigurationManager;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // 0x6 is the colour bit 0x2 plus the invalidate bit 0x4. After only
        // setConfigurationManager the flags are 0x1, and 0x1 & 0x6 = 0, so the tints are skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            // Each adapter call receives the manager itself, possibly null, and the same manager
            // is applied to all five inputs.
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.editShippingAddressEmail, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.editShippingAddressName, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.editShippingAddressPhone, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.editShippingAddressSurname, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.editShippingTitleSpinner, colorManager);
        }
        // 0x5 is the configuration bit 0x1 plus 0x4. A lone setColorManager gives 0x2 & 0x5 = 0,
        // so the label is untouched. Both setters before one pass give 0x3, which runs both
        // blocks.
        if ((dirtyFlags & 0x5L) != 0) {
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setShippingAddressText(this.mboundView6, configurationManager);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): configurationManager
        flag 1 (0x2L): colorManager
        flag 2 (0x4L): null
    flag mapping end*/

    @android.support.annotation.NonNull
    public static LayoutEditShippingAddressBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component when the caller supplies none.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static LayoutEditShippingAddressBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (LayoutEditShippingAddressBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.layout_edit_shipping_address, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static LayoutEditShippingAddressBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static LayoutEditShippingAddressBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the layout tag is checked.
        return bind(inflater.inflate(R.layout.layout_edit_shipping_address, null, false), bindingComponent);
    }
    @android.support.annotation.NonNull
    public static LayoutEditShippingAddressBinding bind(@android.support.annotation.NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static LayoutEditShippingAddressBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag. Any other view throws RuntimeException before
        // a binding is built.
        if (!"layout/layout_edit_shipping_address_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutEditShippingAddressBinding(bindingComponent, view);
    }
}
