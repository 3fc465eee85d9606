/*
 * Binds fragment_edit_shipping_address, whose content layout holds a nested
 * LayoutEditShippingAddressBinding and a save button. It holds two variables: a
 * ConfigurationManager, which is only passed down to the nested binding, and a ColorManager, which
 * colours the save button and is also passed down. The setters mark bits 0x1 and 0x2, while
 * invalidateAll marks 0x4 and invalidates the nested binding too. executeBindings forwards
 * whichever values changed and then runs the nested binding's own pass at once. Lifecycle owner
 * and pending-binding checks are forwarded to the nested binding in the same way.
 */
package com.fentazo.auctions.databinding;

import android.arch.lifecycle.LifecycleOwner;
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
import com.fentazo.auctions.automation.ConfigurationManager;

public class FragmentEditShippingAddressBinding extends ViewDataBinding {
    /**
     * One include sits inside slot 1, the content LinearLayout: layout_edit_shipping_address,
     * whose binding goes into slot 3 of the 4 slots.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    static {
        sIncludes.setIncludes(1, 
            new String[] {"layout_edit_shipping_address"},
            new int[] {3},
            new int[] {com.fentazo.auctions.R.layout.layout_edit_shipping_address});
    }
    // views
    @Nullable
    private final com.fentazo.auctions.databinding.LayoutEditShippingAddressBinding includedLayout;
    @NonNull
    public final android.widget.Button editShippingAddressSave;
    @NonNull
    private final android.widget.ScrollView rootScrollView;
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    // variables
    @Nullable
    private ConfigurationManager mConfigurationManager;
    @Nullable
    private ColorManager mColorManager;

    /**
     * Slot 0 is the root scroll view, 1 the content layout, 2 the save button and 3 the nested
     * binding built from the include.
     */
    public FragmentEditShippingAddressBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.editShippingAddressSave = (android.widget.Button) bindings[2];
        this.editShippingAddressSave.setTag(null);
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.includedLayout = (com.fentazo.auctions.databinding.LayoutEditShippingAddressBinding) bindings[3];
        // Registers this binding as the container of the nested one, so rebind requests from the
        // nested binding are routed through this one.
        setContainedBinding(this.includedLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The nested binding keeps its own dirty bits, so it has to be invalidated separately as
        // well.
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here, because it is this
        // executeBindings that runs it.
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 8 selects the ConfigurationManager and id 7 the ColorManager; the setters notify with
        // the same ids.
        if (8 == variableId) {
            setConfigurationManager((ConfigurationManager) variable);
        }
        else if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, which only the 0x5 mask in executeBindings tests, so a new configuration is
     * forwarded without recolouring the button.
     */
    public void setConfigurationManager(@Nullable ConfigurationManager ConfigurationManager) {
        this.mConfigurationManager = ConfigurationManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Nullable
    public ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Bit 0x2 is tested only by the 0x6 mask, which both recolours the save button and
            // forwards the manager.
            mDirtyFlags |= 0x2L;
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so the nested binding follows the same lifecycle.
        includedLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ConfigurationManager configurationManager = mConfigurationManager;
        int colorManagerBtnTextColor = 0;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // 0x6 covers the ColorManager bit and the invalidate-all bit; after only
        // setConfigurationManager the flags are 0x1, and 0x1 & 0x6 = 0, so the button is left
        // alone.
        if ((dirtyFlags & 0x6L) != 0) {


                // A null manager leaves the text colour at 0, and that 0 is what the save button
                // receives.
                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.editShippingAddressSave.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.editShippingAddressSave, colorManager, (String) null);
            // Forwarding the manager marks the nested binding dirty; the executeBindingsOn call
            // below applies that in this same pass.
            this.includedLayout.setColorManager(colorManager);
        }
        // 0x5 covers the ConfigurationManager bit and the invalidate-all bit; with flags 0x1, 0x1
        // & 0x5 = 0x1, so the configuration is forwarded.
        if ((dirtyFlags & 0x5L) != 0) {

            this.includedLayout.setConfigurationManager(configurationManager);
        }
        // Runs after the forwarding so the nested binding sees the new values; it runs on every
        // pass, even when no bit here was set.
        executeBindingsOn(includedLayout);
    }

    @NonNull
    public static FragmentEditShippingAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEditShippingAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentEditShippingAddressBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_edit_shipping_address, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentEditShippingAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEditShippingAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds, so the tag check in bind applies here too.
        return bind(inflater.inflate(R.layout.fragment_edit_shipping_address, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentEditShippingAddressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEditShippingAddressBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root view whose tag is not this layout's tag, or is null, throws instead of being
        // bound.
        if (!"layout/fragment_edit_shipping_address_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEditShippingAddressBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): configurationManager
        flag 1 (0x2L): colorManager
        flag 2 (0x4L): null
    flag mapping end*/
}
