/*
 * Binds the premium menu drawer layout to two optional variables, a ColorManager and an
 * IconManager, and pushes their values into two views: the drawer container's background and the
 * logo image. Each setter stores its variable, sets a dirty bit in mDirtyFlags and schedules a
 * rebind. The later executeBindings pass snapshots and clears those bits and updates only the
 * views whose inputs changed. The static inflate methods produce the view and end in
 * DataBindingUtil or bind, and bind checks the root tag before the constructor maps every view and
 * forces a full first pass.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;
import com.fentazo.auctions.ui.widget.MenuItemView;
import com.fentazo.auctions.ui.widget.ObservableScrollView;

public class MenuDrawerPremiumBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout_schedule_pickup, 3);
        sViewsWithIds.put(R.id.lblSchedulePickup, 4);
        sViewsWithIds.put(R.id.lblUpcomingAuctions, 5);
        sViewsWithIds.put(R.id.lblBrowse, 6);
        sViewsWithIds.put(R.id.lblAuctionResults, 7);
        sViewsWithIds.put(R.id.lblFlashAuctions, 8);
        sViewsWithIds.put(R.id.lblCalendar, 9);
        sViewsWithIds.put(R.id.lblDepartments, 10);
        sViewsWithIds.put(R.id.lblLogin, 11);
        sViewsWithIds.put(R.id.lblSell, 12);
        sViewsWithIds.put(R.id.lblWatchedLots, 13);
        sViewsWithIds.put(R.id.lblMyBids, 14);
        sViewsWithIds.put(R.id.lblMyPastBids, 15);
        sViewsWithIds.put(R.id.lblWatchedArtists, 16);
        sViewsWithIds.put(R.id.lblTerms, 17);
        sViewsWithIds.put(R.id.lblAboutUs, 18);
        sViewsWithIds.put(R.id.lblHelp, 19);
        sViewsWithIds.put(R.id.lblBuildVersion, 20);
    }
    // views
    @NonNull
    public final LinearLayout containerMenuDrawer;
    @NonNull
    public final LinearLayout layoutSchedulePickup;
    @NonNull
    public final MenuItemView lblAboutUs;
    @NonNull
    public final MenuItemView lblAuctionResults;
    @NonNull
    public final MenuItemView lblBrowse;
    @NonNull
    public final TextView lblBuildVersion;
    @NonNull
    public final MenuItemView lblCalendar;
    @NonNull
    public final MenuItemView lblDepartments;
    @NonNull
    public final MenuItemView lblFlashAuctions;
    @NonNull
    public final MenuItemView lblHelp;
    @NonNull
    public final MenuItemView lblLogin;
    @NonNull
    public final MenuItemView lblMyBids;
    @NonNull
    public final MenuItemView lblMyPastBids;
    @NonNull
    public final MenuItemView lblSchedulePickup;
    @NonNull
    public final MenuItemView lblSell;
    @NonNull
    public final MenuItemView lblTerms;
    @NonNull
    public final MenuItemView lblUpcomingAuctions;
    @NonNull
    public final MenuItemView lblWatchedArtists;
    @NonNull
    public final MenuItemView lblWatchedLots;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    public final ObservableScrollView scrollView;
    // variables
    @Nullable
    private ColorManager mColorManager;
    @Nullable
    private IconManager mIconManager;
    // bit 0: iconManager, bit 1: colorManager, bit 2: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public MenuDrawerPremiumBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns 21 slots, indices 0 to 20, covering the highest index in sViewsWithIds; each
        // cast below assumes the view in that slot has the declared type, and a mismatch throws
        // ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.containerMenuDrawer = (LinearLayout) bindings[1];
        this.containerMenuDrawer.setTag(null);
        this.layoutSchedulePickup = (LinearLayout) bindings[3];
        this.lblAboutUs = (MenuItemView) bindings[18];
        this.lblAuctionResults = (MenuItemView) bindings[7];
        this.lblBrowse = (MenuItemView) bindings[6];
        this.lblBuildVersion = (TextView) bindings[20];
        this.lblCalendar = (MenuItemView) bindings[9];
        this.lblDepartments = (MenuItemView) bindings[10];
        this.lblFlashAuctions = (MenuItemView) bindings[8];
        this.lblHelp = (MenuItemView) bindings[19];
        this.lblLogin = (MenuItemView) bindings[11];
        this.lblMyBids = (MenuItemView) bindings[14];
        this.lblMyPastBids = (MenuItemView) bindings[15];
        this.lblSchedulePickup = (MenuItemView) bindings[4];
        this.lblSell = (MenuItemView) bindings[12];
        this.lblTerms = (MenuItemView) bindings[17];
        this.lblUpcomingAuctions = (MenuItemView) bindings[5];
        this.lblWatchedArtists = (MenuItemView) bindings[16];
        this.lblWatchedLots = (MenuItemView) bindings[13];
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.scrollView = (ObservableScrollView) bindings[0];
        this.scrollView.setTag(null);
        // setRootTag records this binding on the root view, and invalidateAll then guarantees a
        // first pass that applies the background and logo even if neither setter is ever called,
        // using color 0 and a null IconManager.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since bit 2 alone already selects every view update:
                // both masks in executeBindings, 0x6 and 0x5, include it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll until executeBindings clears the flags, which
            // lets callers tell whether a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so a caller setting variables generically can tell this layout
        // does not take that variable; a non-null object of the wrong type for the id throws
        // ClassCastException in the cast.
        if (12 == variableId) {
            setIconManager((IconManager) variable);
        }
        else if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIconManager(@Nullable IconManager iconManager) {
        // Only the dirty bit is guarded by the lock, not the field; bit 0 reruns setLogo but not
        // the background, because 0x1 is part of mask 0x5 only.
        this.mIconManager = iconManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners on this binding, then schedules executeBindings instead of
        // touching views right away.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Nullable
    public IconManager getIconManager() {
        return mIconManager;
    }
    public void setColorManager(@Nullable ColorManager colorManager) {
        // Bit 1 selects only the background: flags of 0x2 give 0x2 & 0x6 = 2, so the background is
        // reset, and 0x2 & 0x5 = 0, so the logo is left alone.
        this.mColorManager = colorManager;
        synchronized(this) {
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
        // The constructor passes 0 observed fields to the superclass, so nothing outside can dirty
        // this binding; only the setters and invalidateAll do.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter running during this pass sets
            // bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IconManager iconManager = mIconManager;
        // Stays 0 when colorManager is null, so the container then gets a drawable of color 0,
        // which is fully transparent.
        int colorManagerMenuDrawerBackgroundColor = 0;
        ColorManager colorManager = mColorManager;

        // 0x6 is bit 1 (colorManager) or bit 2 (full rebind); after invalidateAll the flags are
        // 0x4, and 0x4 & 0x6 = 4, so the color is read and the background applied.
        if ((dirtyFlags & 0x6L) != 0) {

                if (colorManager != null) {
                    // read colorManager.menuDrawerBackgroundColor
                    colorManagerMenuDrawerBackgroundColor = colorManager.getMenuDrawerBackgroundColor();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            ViewBindingAdapter.setBackground(this.containerMenuDrawer, Converters.convertColorToDrawable(colorManagerMenuDrawerBackgroundColor));
        }
        // 0x5 is bit 0 (iconManager) or bit 2; a color-only change (0x2) skips this, so the logo
        // is redone only when the icon source changes or on a full rebind.
        if ((dirtyFlags & 0x5L) != 0) {

            // iconManager may be null here, and the logo is then set from whatever
            // ColorBindingAdapter does with a null manager.
            ColorBindingAdapter.setLogo(this.mboundView2, iconManager);
        }
    }

    /**
     * Sets and inflates the layout file.
     *
     * @return The ViewDataBinding for the inflated layout.
     */
    @NonNull
    public static MenuDrawerPremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Sets and inflates the layout file.
     *
     * @return The ViewDataBinding for the inflated layout.
     */
    @NonNull
    public static MenuDrawerPremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, optionally into root, and builds its binding; the
        // cast holds because the layout passed is this class's layout.
        return (MenuDrawerPremiumBinding)DataBindingUtil
                .inflate(inflater, R.layout.menu_drawer_premium, root, attachToRoot,
                        bindingComponent);
    }

    /**
     * Sets and inflates the layout file.
     *
     * @return The ViewDataBinding for the inflated layout.
     */
    @NonNull
    public static MenuDrawerPremiumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Sets and inflates the layout file.
     *
     * @return The ViewDataBinding for the inflated layout.
     *
     * @throws java.lang.RuntimeException when the view tag doesn't match the layout
     */
    @NonNull
    public static MenuDrawerPremiumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // to a container itself; bind then checks the tag.
        return bind(inflater.inflate(R.layout.menu_drawer_premium, null, false), bindingComponent);
    }

    /**
     * Binds the layout to the inflated view.
     *
     * @param view
     * @return The ViewDataBinding corresponding to the view.
     *
     * @throws java.lang.RuntimeException when the view tag doesn't match the layout
     */
    @NonNull
    public static MenuDrawerPremiumBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the layout to the inflated view.
     *
     * @param view
     * @return The ViewDataBinding corresponding to the view.
     *
     * @throws java.lang.RuntimeException when the view tag doesn't match the layout
     */
    @NonNull
    public static MenuDrawerPremiumBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag is this layout's marker string; any other view throws
        // before a binding is created or any field is assigned.
        if (!"layout/menu_drawer_premium_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MenuDrawerPremiumBinding(bindingComponent, view);
    }
}
