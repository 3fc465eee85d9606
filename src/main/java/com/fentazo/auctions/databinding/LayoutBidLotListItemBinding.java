/*
 * Binds one bid lot list item: it exposes the image, label and container views for callers to
 * fill, and colours only the time-left label with the ColorManager's theme colour. Every inflate
 * and bind path ends in the constructor, which maps twelve view slots and calls invalidateAll.
 * setColorManager stores the manager and sets a dirty bit. executeBindings takes and clears the
 * bits under the instance lock, reads getThemeColor when a manager is present, and applies the
 * result with setTextColor.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.R;

public class LayoutBidLotListItemBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Ten views are found by id at slots 2 to 11. Slot 0 is the root and slot 1 is the
        // time-left label, the only two views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.title_container, 3);
        sViewsWithIds.put(R.id.imgWatchIndicator, 4);
        sViewsWithIds.put(R.id.lblTitle, 5);
        sViewsWithIds.put(R.id.imgThumbnail, 6);
        sViewsWithIds.put(R.id.overlayThumbnail, 7);
        sViewsWithIds.put(R.id.lblLotNumber, 8);
        sViewsWithIds.put(R.id.lblArtist, 9);
        sViewsWithIds.put(R.id.lblEstimate, 10);
        sViewsWithIds.put(R.id.lblBid, 11);
    }
    @NonNull
    public final android.widget.RelativeLayout content;
    @NonNull
    public final com.fentazo.auctions.ui.widget.NetworkImageView imgThumbnail;
    @NonNull
    public final android.widget.ImageView imgWatchIndicator;
    @NonNull
    public final android.widget.TextView lblArtist;
    @NonNull
    public final android.widget.TextView lblBid;
    @NonNull
    public final android.widget.TextView lblEstimate;
    @NonNull
    public final android.widget.TextView lblLotNumber;
    /**
     * This is the only child view that the binding itself writes to.
     */
    @NonNull
    public final android.widget.TextView lblTimeLeft;
    @NonNull
    public final android.widget.TextView lblTitle;
    @NonNull
    public final com.fentazo.auctions.ui.widget.OverlayView overlayThumbnail;
    @NonNull
    public final android.widget.RelativeLayout titleContainer;
    @Nullable
    private com.fentazo.auctions.automation.ColorManager mColorManager;
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public LayoutBidLotListItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The twelve slots are the root, the time-left label and the ten id entries above.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.content = (android.widget.RelativeLayout) bindings[2];
        this.imgThumbnail = (com.fentazo.auctions.ui.widget.NetworkImageView) bindings[6];
        this.imgWatchIndicator = (android.widget.ImageView) bindings[4];
        this.lblArtist = (android.widget.TextView) bindings[9];
        this.lblBid = (android.widget.TextView) bindings[11];
        this.lblEstimate = (android.widget.TextView) bindings[10];
        this.lblLotNumber = (android.widget.TextView) bindings[8];
        this.lblTimeLeft = (android.widget.TextView) bindings[1];
        this.lblTimeLeft.setTag(null);
        this.lblTitle = (android.widget.TextView) bindings[5];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.overlayThumbnail = (com.fentazo.auctions.ui.widget.OverlayView) bindings[7];
        this.titleContainer = (android.widget.RelativeLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x2, so the next executeBindings recolours the label
                // whether or not a manager was set.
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
        if (7 == variableId) {
            setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Bit 0x1 marks a new manager; requestRebind schedules executeBindings rather than
            // recolouring at once, so several setter calls before the pass lead to a single
            // recolour.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public com.fentazo.auctions.automation.ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Stays 0 when the manager is null, so the label then gets colour int 0, which in ARGB is
        // fully transparent.
        int colorManagerThemeColor = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags inside the lock keeps a setter call that arrives later from being
            // lost; it sets a new bit for the next pass.
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // Bit 0x1 (manager changed) or bit 0x2 (invalidateAll) triggers the read; for example,
        // after construction the flags are 0x2, and 0x2 & 0x3 = 2.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null manager skips the read rather than throwing.
                if (colorManager != null) {
                    // read colorManager.themeColor
                    colorManagerThemeColor = colorManager.getThemeColor();
                }
        }
        // Uses the same mask as the read, so the text colour is set exactly when the colour was
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {
            this.lblTimeLeft.setTextColor(colorManagerThemeColor);
        }
    }

    @NonNull
    public static LayoutBidLotListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBidLotListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutBidLotListItemBinding) DataBindingUtil.inflate(inflater, R.layout.layout_bid_lot_list_item, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutBidLotListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBidLotListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then validates the root tag in bind.
        return bind(inflater.inflate(R.layout.layout_bid_lot_list_item, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutBidLotListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBidLotListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from this layout, or one with no tag, makes bind throw instead of
        // mapping the wrong slots.
        if (!"layout/layout_bid_lot_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutBidLotListItemBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
