/*
 * Binds the classic auction row layout to an optional ColorManager and ConfigurationManager; the
 * row includes a live-now badge layout that has its own binding. setColorManager sets dirty bit 2
 * and schedules a rebind. executeBindings then recolors the lot count, bid count and time-left
 * labels and hands the same ColorManager to the badge binding, and it ends by running the badge's
 * pending bindings in the same pass. The row forwards invalidateAll, hasPendingBindings and
 * setLifecycleOwner to the badge and hears its changes through onFieldChange, so the two bindings
 * stay in step. inflate and bind check the root tag and build the binding with a forced full first
 * pass.
 */
package com.fentazo.auctions.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.ui.widget.NetworkImageView;

public class RowClassicauctionItemBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized for the 20 binding slots; setIncludes records that the view in slot 1 (content)
        // holds one included layout, view_live_now, whose binding goes in slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(1, 
            new String[] {"view_live_now"},
            new int[] {6},
            new int[] {R.layout.view_live_now});
        sViewsWithIds = new SparseIntArray();
        // Slot 5 and slots 7 to 19 are found by id; slots 0 to 4 are the root, content and the
        // three recolored labels, and slot 6 is the included badge.
        sViewsWithIds.put(R.id.timed_auction_badge, 5);
        sViewsWithIds.put(R.id.imgThumbnail, 7);
        sViewsWithIds.put(R.id.lblTitle, 8);
        sViewsWithIds.put(R.id.prebiddingDateContainer, 9);
        sViewsWithIds.put(R.id.lblPreBiddingDate, 10);
        sViewsWithIds.put(R.id.lblLiveAuctionDate, 11);
        sViewsWithIds.put(R.id.divider, 12);
        sViewsWithIds.put(R.id.imgAuctionType, 13);
        sViewsWithIds.put(R.id.lblAuctionType, 14);
        sViewsWithIds.put(R.id.layoutEventDate, 15);
        sViewsWithIds.put(R.id.lblEventDate, 16);
        sViewsWithIds.put(R.id.lblEventDateEnd, 17);
        sViewsWithIds.put(R.id.lblLocation, 18);
        sViewsWithIds.put(R.id.lblDescription, 19);
    }
    // views
    @NonNull
    public final RelativeLayout content;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView imgAuctionType;
    @NonNull
    public final NetworkImageView imgThumbnail;
    @NonNull
    public final LinearLayout layoutEventDate;
    @NonNull
    public final TextView lblAuctionType;
    @NonNull
    public final TextView lblBidCount;
    @NonNull
    public final TextView lblDescription;
    @NonNull
    public final TextView lblEventDate;
    @NonNull
    public final TextView lblEventDateEnd;
    @NonNull
    public final TextView lblLiveAuctionDate;
    @NonNull
    public final TextView lblLocation;
    @NonNull
    public final TextView lblLotCount;
    @NonNull
    public final TextView lblPreBiddingDate;
    @NonNull
    public final TextView lblTimeLeft;
    @NonNull
    public final TextView lblTitle;
    @Nullable
    public final com.fentazo.auctions.databinding.ViewLiveNowBinding liveNowBadge;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final LinearLayout prebiddingDateContainer;
    @Nullable
    public final View timedAuctionBadge;
    // variables
    @Nullable
    private ColorManager mColorManager;
    @Nullable
    private ConfigurationManager mConfigurationManager;
    // bit 0: liveNowBadge, bit 2: colorManager, bit 3: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RowClassicauctionItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields: the badge binding, which onFieldChange
        // receives as local field 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.content = (RelativeLayout) bindings[1];
        this.content.setTag(null);
        this.divider = (View) bindings[12];
        this.imgAuctionType = (ImageView) bindings[13];
        this.imgThumbnail = (NetworkImageView) bindings[7];
        this.layoutEventDate = (LinearLayout) bindings[15];
        this.lblAuctionType = (TextView) bindings[14];
        this.lblBidCount = (TextView) bindings[3];
        this.lblBidCount.setTag(null);
        this.lblDescription = (TextView) bindings[19];
        this.lblEventDate = (TextView) bindings[16];
        this.lblEventDateEnd = (TextView) bindings[17];
        this.lblLiveAuctionDate = (TextView) bindings[11];
        this.lblLocation = (TextView) bindings[18];
        this.lblLotCount = (TextView) bindings[2];
        this.lblLotCount.setTag(null);
        this.lblPreBiddingDate = (TextView) bindings[10];
        this.lblTimeLeft = (TextView) bindings[4];
        this.lblTimeLeft.setTag(null);
        this.lblTitle = (TextView) bindings[8];
        this.liveNowBadge = (com.fentazo.auctions.databinding.ViewLiveNowBinding) bindings[6];
        // Registers the badge as contained in this binding, so its rebinds are tied to this row's.
        setContainedBinding(this.liveNowBadge);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.prebiddingDateContainer = (LinearLayout) bindings[9];
        this.timedAuctionBadge = (View) bindings[5];
        setRootTag(root);
        // Forces a first pass in which the badge receives the current ColorManager, null if none
        // was set yet, and then binds itself.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // Also invalidates the badge so its own values are refreshed; liveNowBadge is used without
        // a null check, so the layout must always include it.
        liveNowBadge.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work while either this binding or the badge still has unapplied changes.
        if (liveNowBadge.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 8 and 7 pick the two setters; any other id returns false.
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

    public void setConfigurationManager(@Nullable ConfigurationManager configurationManager) {
        // Only stores the reference; unlike setColorManager it sets no dirty bit, sends no
        // notification and schedules no rebind.
        this.mConfigurationManager = configurationManager;
    }
    @Nullable
    public ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }
    public void setColorManager(@Nullable ColorManager colorManager) {
        this.mColorManager = colorManager;
        synchronized(this) {
            // Example: flags of 0x4 give 0x4 & 0xc = 4, so the next pass recolors the three labels
            // and passes the new manager to the badge.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included badge runs under the same lifecycle as this row.
        liveNowBadge.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the badge counted in the constructor; any other field id
                // reports no change.
                return onChangeLiveNowBadge((com.fentazo.auctions.databinding.ViewLiveNowBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveNowBadge(com.fentazo.auctions.databinding.ViewLiveNowBinding LiveNowBadge, int fieldId) {
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Returning true reports that this binding changed, so a rebind follows.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so that bits set during this pass are kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Both default to 0, so without a ColorManager all three labels get color 0, fully
        // transparent.
        int colorManagerUpcomingItemListColor = 0;
        int colorManagerUpcomingItemListSecondaryColor = 0;

        if ((dirtyFlags & 0xcL) != 0) {

                if (colorManager != null) {
                    // read colorManager.upcomingItemListColor
                    colorManagerUpcomingItemListColor = colorManager.getUpcomingItemListColor();
                    // read colorManager.upcomingItemListSecondaryColor
                    colorManagerUpcomingItemListSecondaryColor = colorManager.getUpcomingItemListSecondaryColor();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Bid count and time left share the secondary color; only the lot count uses the
            // primary list color.
            this.lblBidCount.setTextColor(colorManagerUpcomingItemListSecondaryColor);
            this.lblLotCount.setTextColor(colorManagerUpcomingItemListColor);
            this.lblTimeLeft.setTextColor(colorManagerUpcomingItemListSecondaryColor);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Runs before executeBindingsOn, so the badge binds with the new manager in this same
            // pass rather than one pass late.
            this.liveNowBadge.setColorManager(colorManager);
        }
        // Runs the badge's pending bindings on every pass, whatever flags this row had.
        executeBindingsOn(liveNowBadge);
    }

    /**
     * Sets and inflates the layout file.
     *
     * @return The ViewDataBinding for the inflated layout.
     */
    @NonNull
    public static RowClassicauctionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
    public static RowClassicauctionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the row, optionally into root, and builds the binding,
        // including the badge's, in one step.
        return (RowClassicauctionItemBinding)DataBindingUtil
                .inflate(inflater, R.layout.row_classicauction_item, root, attachToRoot,
                        bindingComponent);
    }

    /**
     * Sets and inflates the layout file.
     *
     * @return The ViewDataBinding for the inflated layout.
     */
    @NonNull
    public static RowClassicauctionItemBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static RowClassicauctionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached; bind then checks the tag and builds the
        // binding, which also picks up the included badge.
        return bind(inflater.inflate(R.layout.row_classicauction_item, null, false), bindingComponent);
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
    public static RowClassicauctionItemBinding bind(@NonNull View view) {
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
    public static RowClassicauctionItemBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root not tagged with this layout's marker, throwing before the constructor
        // maps views or touches the badge.
        if (!"layout/row_classicauction_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowClassicauctionItemBinding(bindingComponent, view);
    }
}
