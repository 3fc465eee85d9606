/*
 * Binds the navigation drawer layout to an IconManager and a ColorManager. The IconManager is
 * handed with the header image view to ColorBindingAdapter.setLogo, and the ColorManager's drawer
 * background color fills the menu container. Each setter ORs its own bit into a dirty mask and
 * requests a rebind. executeBindings takes and clears the mask under the lock, then touches only
 * the views whose inputs changed. Callers reach the menu rows, the build-version label and the
 * scroll view through public fields. Instances come from the inflate and bind factories, which all
 * end in the constructor.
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

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;
import com.fentazo.auctions.ui.widget.MenuItemView;
import com.fentazo.auctions.ui.widget.ObservableScrollView;

public class MenuDrawerBinding extends ViewDataBinding {
    /**
     * No included layouts, so null is handed to mapBindings.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids of the id'd views without expressions to array slots 3 to 20. Slots 0 to 2
     * are the scroll view, container and logo image whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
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
    /**
     * Pending-update bits, changed by the setters, invalidateAll and executeBindings inside
     * synchronized(this).
     */
    private long mDirtyFlags;
    @Nullable
    private ColorManager mColorManager;
    @Nullable
    private IconManager mIconManager;
    @NonNull
    public final ObservableScrollView scrollView;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.fentazo.auctions.R.id.layout_schedule_pickup, 3);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblSchedulePickup, 4);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblUpcomingAuctions, 5);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblBrowse, 6);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblAuctionResults, 7);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblFlashAuctions, 8);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblCalendar, 9);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblDepartments, 10);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblLogin, 11);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblSell, 12);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblWatchedLots, 13);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblMyBids, 14);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblMyPastBids, 15);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblWatchedArtists, 16);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblTerms, 17);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblAboutUs, 18);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblHelp, 19);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblBuildVersion, 20);
    }

    public MenuDrawerBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // All bits set while views are mapped. invalidateAll below narrows this to the full-rebind
        // bit.
        this.mDirtyFlags = -1L;
        // Requests 21 slots, indices 0 to 20. If the layout changes, these indices and the casts
        // below must stay in step or a cast throws.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, MenuDrawerBinding.sIncludes, MenuDrawerBinding.sViewsWithIds);
        this.containerMenuDrawer = (LinearLayout) bindings[1];
        // Removes the binding tag that let mapBindings find the container.
        this.containerMenuDrawer.setTag((Object) null);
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
        (this.mboundView2 = (ImageView) bindings[2]).setTag((Object) null);
        (this.scrollView = (ObservableScrollView) bindings[0]).setTag((Object) null);
        // Records this binding on the root so it can be found from the view.
        this.setRootTag(root);
        // Ensures the background and logo are applied once even if neither manager is ever set.
        this.invalidateAll();
    }

    // Dirty bits: 0x1 icon manager, 0x2 color manager, 0x4 full rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // After this the mask is 4, so 4 & 0x5 = 4 and 4 & 0x6 = 4, and both the background
            // and the logo are set.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means a change is waiting for executeBindings.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Id 12 goes to the icon manager and 7 to the color manager, the same ids the setters pass
        // to notifyPropertyChanged. Any other id returns false and changes nothing.
        if (12 == variableId) {
            this.setIconManager((IconManager) variable);
        } else if (7 == variableId) {
            this.setColorManager((ColorManager) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setIconManager(@Nullable final IconManager IconManager) {
        this.mIconManager = IconManager;
        synchronized (this) {
            // A bit separate from the color manager's, so changing only the icon manager re-runs
            // setLogo but leaves the background alone.
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public IconManager getIconManager() {
        return this.mIconManager;
    }

    public void setColorManager(@Nullable final ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(7);
        // The bit is already set, so the scheduled pass will include this change.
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
            // Taking and zeroing the mask together keeps a setter called mid-pass from having its
            // bit cleared unseen.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        int colorManagerMenuDrawerBackgroundColor = 0;
        final IconManager iconManager = this.mIconManager;
        final ColorManager colorManager = this.mColorManager;
        // For example, a mask of 0x3 after both setters gives n = 1 and n2 = 2, so both branches
        // run. A mask of 0x1 gives n2 = 0 and keeps the current background.
        final long n = dirtyFlags & 0x5L;
        final long n2 = dirtyFlags & 0x6L;
        // A null ColorManager leaves the color at 0, so the container gets a fully transparent
        // color drawable rather than being skipped.
        if (n2 != 0L && colorManager != null) {
            colorManagerMenuDrawerBackgroundColor = colorManager.getMenuDrawerBackgroundColor();
        }
        if (n2 != 0L) {
            ViewBindingAdapter.setBackground(this.containerMenuDrawer, Converters.convertColorToDrawable(colorManagerMenuDrawerBackgroundColor));
        }
        if (n != 0L) {
            // Runs with whatever icon manager is current, null included.
            ColorBindingAdapter.setLogo(this.mboundView2, iconManager);
        }
    }

    @NonNull
    public static MenuDrawerBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MenuDrawerBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates under the given parent and lets DataBindingUtil build the binding.
        return DataBindingUtil.inflate(inflater, com.fentazo.auctions.R.layout.menu_drawer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MenuDrawerBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MenuDrawerBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the new root directly.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.menu_drawer, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static MenuDrawerBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MenuDrawerBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Any other tag, or none, throws with the
        // tag in the message.
        if ("layout/menu_drawer_0".equals(view.getTag())) {
            return new MenuDrawerBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields were registered, so no field change needs a rebind.
        return false;
    }
}
