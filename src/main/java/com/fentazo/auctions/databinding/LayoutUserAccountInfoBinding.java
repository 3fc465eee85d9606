/*
 * Binds the user account info layout to two optional managers. A ColorManager supplies the theme
 * color for the add-card text, and a ConfigurationManager is handed, together with the
 * shipping-address text view, to ColorBindingAdapter. Each setter records which input changed in a
 * dirty-bit mask and requests a rebind. executeBindings later takes and clears that mask under the
 * lock and updates only the views whose inputs changed. Instances come from the static inflate and
 * bind factories, which end in the constructor. The public view fields give callers direct access
 * to the layout's id'd views.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;
import com.fentazo.auctions.ui.widget.ExpandedGridView;
import com.fentazo.auctions.ui.widget.IdentificationReferencesView;

public class LayoutUserAccountInfoBinding extends ViewDataBinding {
    /**
     * The layout includes no other binding layouts, so mapBindings receives null for includes.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the resource id of each view that has an id but no expression to its slot in the array
     * mapBindings returns. Slots 3 to 14 come from here, while slots 0 to 2 are the three views
     * whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView accountInfoAddCCard;
    @NonNull
    public final TextView accountInfoAddCCardHeader;
    @NonNull
    public final RelativeLayout accountInfoAddCCardLayout;
    @NonNull
    public final ExpandedGridView accountInfoCardList;
    @NonNull
    public final TextView accountInfoCityAndStreet;
    @NonNull
    public final TextView accountInfoCountry;
    @NonNull
    public final TextView accountInfoEditShippingAddress;
    @NonNull
    public final RelativeLayout accountInfoEditShippingAddressLayout;
    @NonNull
    public final TextView accountInfoState;
    @NonNull
    public final TextView accountInfoUserName;
    @NonNull
    public final View accountInfoUserNameDivider;
    @NonNull
    public final TextView accountInfoZip;
    @NonNull
    public final IdentificationReferencesView identificationReferencesView;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final TextView mboundView2;
    /**
     * Bit mask of pending updates. The setters, invalidateAll and executeBindings touch it only
     * inside synchronized(this).
     */
    private long mDirtyFlags;
    @Nullable
    private ColorManager mColorManager;
    @Nullable
    private ConfigurationManager mConfigurationManager;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.fentazo.auctions.R.id.account_info_add_c_card_header, 3);
        sViewsWithIds.put(com.fentazo.auctions.R.id.account_info_card_list, 4);
        sViewsWithIds.put(com.fentazo.auctions.R.id.account_info_add_c_card_layout, 5);
        sViewsWithIds.put(com.fentazo.auctions.R.id.account_info_edit_shipping_address_layout, 6);
        sViewsWithIds.put(com.fentazo.auctions.R.id.account_info_edit_shipping_address, 7);
        sViewsWithIds.put(com.fentazo.auctions.R.id.account_info_user_name_divider, 8);
        sViewsWithIds.put(com.fentazo.auctions.R.id.account_info_user_name, 9);
        sViewsWithIds.put(com.fentazo.auctions.R.id.account_info_city_and_street, 10);
        sViewsWithIds.put(com.fentazo.auctions.R.id.account_info_zip, 11);
        sViewsWithIds.put(com.fentazo.auctions.R.id.account_info_state, 12);
        sViewsWithIds.put(com.fentazo.auctions.R.id.account_info_country, 13);
        sViewsWithIds.put(com.fentazo.auctions.R.id.identificationReferencesView, 14);
    }

    public LayoutUserAccountInfoBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // Marks everything pending while the views are mapped. invalidateAll at the end replaces
        // this with the full-rebind bit.
        this.mDirtyFlags = -1L;
        // Fills 15 slots, indices 0 to 14. The casts below depend on these indices matching the
        // layout; a mismatch throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, LayoutUserAccountInfoBinding.sIncludes, LayoutUserAccountInfoBinding.sViewsWithIds);
        this.accountInfoAddCCard = (TextView) bindings[1];
        // Clears the binding marker that mapBindings used to locate this bound view.
        this.accountInfoAddCCard.setTag((Object) null);
        this.accountInfoAddCCardHeader = (TextView) bindings[3];
        this.accountInfoAddCCardLayout = (RelativeLayout) bindings[5];
        this.accountInfoCardList = (ExpandedGridView) bindings[4];
        this.accountInfoCityAndStreet = (TextView) bindings[10];
        this.accountInfoCountry = (TextView) bindings[13];
        this.accountInfoEditShippingAddress = (TextView) bindings[7];
        this.accountInfoEditShippingAddressLayout = (RelativeLayout) bindings[6];
        this.accountInfoState = (TextView) bindings[12];
        this.accountInfoUserName = (TextView) bindings[9];
        this.accountInfoUserNameDivider = (View) bindings[8];
        this.accountInfoZip = (TextView) bindings[11];
        this.identificationReferencesView = (IdentificationReferencesView) bindings[14];
        (this.mboundView0 = (ScrollView) bindings[0]).setTag((Object) null);
        (this.mboundView2 = (TextView) bindings[2]).setTag((Object) null);
        // Stores this binding on the root view so it can be looked up from the view later.
        this.setRootTag(root);
        // Schedules a first full bind so the color and address text are applied even if no setter
        // is ever called.
        this.invalidateAll();
    }

    // Dirty bits: 0x1 configuration manager, 0x2 color manager, 0x4 full rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 0x4 lies in both the 0x5 and 0x6 masks, so it alone
            // makes executeBindings take both branches.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while a setter or invalidateAll has marked work that executeBindings has not
            // yet consumed.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // The id is matched against fixed values, and unknown ids return false with nothing
        // changed. A value of the wrong type throws ClassCastException in the cast.
        if (8 == variableId) {
            this.setConfigurationManager((ConfigurationManager) variable);
        } else if (7 == variableId) {
            this.setColorManager((ColorManager) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setConfigurationManager(@Nullable final ConfigurationManager ConfigurationManager) {
        this.mConfigurationManager = ConfigurationManager;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // Uses the same id that setVariable routes here. Because the mask accumulates bits, the
        // next executeBindings pass sees every setter called since the last pass.
        this.notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Nullable
    public ConfigurationManager getConfigurationManager() {
        return this.mConfigurationManager;
    }

    public void setColorManager(@Nullable final ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public ColorManager getColorManager() {
        return this.mColorManager;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshotting and clearing under the lock means a setter that runs during the view
            // updates sets fresh bits for the next pass instead of having them erased.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final ConfigurationManager configurationManager = this.mConfigurationManager;
        final ColorManager colorManager = this.mColorManager;
        int colorManagerThemeColor = 0;
        // n is the configuration bit or full rebind, and n2 is the color bit or full rebind. For
        // example, after only setColorManager the mask is 0x2, so n is 0 and n2 is 2, and only the
        // text color is updated.
        final long n = dirtyFlags & 0x5L;
        final long n2 = dirtyFlags & 0x6L;
        // With a null ColorManager the color stays 0, which as an Android color int is fully
        // transparent. Clearing the manager therefore still repaints the add-card text, with no
        // visible color.
        if (n2 != 0L && colorManager != null) {
            colorManagerThemeColor = colorManager.getThemeColor();
        }
        if (n2 != 0L) {
            this.accountInfoAddCCard.setTextColor(colorManagerThemeColor);
        }
        if (n != 0L) {
            // The current manager is passed as is, including null.
            ColorBindingAdapter.setShippingAddressText(this.mboundView2, configurationManager);
        }
    }

    @NonNull
    public static LayoutUserAccountInfoBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutUserAccountInfoBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates under the given parent and lets DataBindingUtil create the binding for the new
        // root.
        return DataBindingUtil.inflate(inflater, (int) com.fentazo.auctions.R.layout.layout_user_account_info, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutUserAccountInfoBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutUserAccountInfoBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then binds the new root directly.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.layout_user_account_info, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static LayoutUserAccountInfoBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutUserAccountInfoBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The root must carry the tag for this layout's root. A view from another layout or with a
        // null tag fails the check and throws.
        if ("layout/layout_user_account_info_0".equals(view.getTag())) {
            return new LayoutUserAccountInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The constructor registers no observable fields, so there are no field changes to react
        // to.
        return false;
    }
}
