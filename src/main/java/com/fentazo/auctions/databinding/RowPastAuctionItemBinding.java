/*
 * Binds the views of the row_past_auction_item layout and colours its lot-count and bid-count
 * labels from an optional ColorManager. Creation goes through inflate or bind, which check the
 * root's tag and run the constructor. The constructor maps all views into an 11-slot array and
 * invalidates. setColorManager and invalidateAll mark dirty bits and request a rebind.
 * executeBindings consumes those bits under the object's lock and sets both text colours in one
 * pass.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.ui.widget.NetworkImageView;

public class RowPastAuctionItemBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Id-located views occupy slots 4 to 10. Slots 0 to 3 hold the root, content and the two
        // count labels, which are all found through their tags.
        sViewsWithIds.put(R.id.auctionBadge, 4);
        sViewsWithIds.put(R.id.imgThumbnail, 5);
        sViewsWithIds.put(R.id.lblTitle, 6);
        sViewsWithIds.put(R.id.divider, 7);
        sViewsWithIds.put(R.id.imgAuctionType, 8);
        sViewsWithIds.put(R.id.lblAuctionType, 9);
        sViewsWithIds.put(R.id.lblDescription, 10);
    }
    // views
    @Nullable
    public final View auctionBadge;
    @NonNull
    public final RelativeLayout content;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView imgAuctionType;
    @NonNull
    public final NetworkImageView imgThumbnail;
    @NonNull
    public final TextView lblAuctionType;
    @NonNull
    public final TextView lblBidCount;
    @NonNull
    public final TextView lblDescription;
    @NonNull
    public final TextView lblLotCount;
    @NonNull
    public final TextView lblTitle;
    // variables
    @Nullable
    private ColorManager mColorManager;
    @NonNull
    private final LinearLayout mboundView0;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
    private long mDirtyFlags = -1L;

    public RowPastAuctionItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 11 slots, indices 0 through 10.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        // initialize views
this.auctionBadge = (View) bindings[4];
// content is found through its tag rather than by id, and that tag is cleared once mapped.
this.content = (RelativeLayout) bindings[1];
this.content.setTag(null);
this.divider = (View) bindings[7];
this.imgAuctionType = (ImageView) bindings[8];
this.imgThumbnail = (NetworkImageView) bindings[5];
this.lblAuctionType = (TextView) bindings[9];
this.lblBidCount = (TextView) bindings[3];
this.lblBidCount.setTag(null);
this.lblDescription = (TextView) bindings[10];
this.lblLotCount = (TextView) bindings[2];
this.lblLotCount.setTag(null);
this.lblTitle = (TextView) bindings[6];
this.mboundView0 = (LinearLayout) bindings[0];
this.mboundView0.setTag(null);
setRootTag(root);
invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x2 still satisfies the 0x3 mask used when binding, so both colours
                // are reapplied.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the colorManager variable id
        if (7 == variableId) {
            // Only id 7 is accepted. Other ids return false, and a wrong type for id 7 fails the
            // cast.
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        // Stored before the dirty bit is raised, so the next pass reads this value. Null is
        // allowed and leads to both counts being coloured 0.
        this.mColorManager = ColorManager;
        synchronized(this) {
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset happen under one lock. Bits set by a concurrent setter after
            // this point start another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // colorManager
        ColorManager colorManager = mColorManager;
        // colorManager.upcomingItemListSecondaryColor
        int colorManagerItemListSecondaryColor = 0;
        // colorManager.upcomingItemListColor
        int colorManagerItemListColor = 0;

        // Both colours are read together. When colorManager is null, each keeps its default of 0.
        if ((dirtyFlags & 0x3L) != 0 && colorManager != null) {
                    // read colorManager.upcomingItemListColor
                    colorManagerItemListColor = colorManager.getUpcomingItemListColor();
                    // read colorManager.upcomingItemListSecondaryColor
                    colorManagerItemListSecondaryColor = colorManager.getUpcomingItemListSecondaryColor();
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // Bid count takes the secondary colour and lot count the primary one. The local
                // names drop the word upcoming but hold the values of the upcoming-list getters.
                this.lblBidCount.setTextColor(colorManagerItemListSecondaryColor);
                this.lblLotCount.setTextColor(colorManagerItemListColor);
        }
    }

    @NonNull
    public static RowPastAuctionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowPastAuctionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because DataBindingUtil builds the binding mapped to this layout id.
        return (RowPastAuctionItemBinding) DataBindingUtil.inflate(inflater, R.layout.row_past_auction_item, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static RowPastAuctionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowPastAuctionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then validates and binds the new root.
        return bind(inflater.inflate(R.layout.row_past_auction_item, null, false), bindingComponent);
    }

    @NonNull
    public static RowPastAuctionItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowPastAuctionItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root tag, including an untagged view.
        if (!"layout/row_past_auction_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowPastAuctionItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, so nothing here reacts to field changes.
        return false;
    }
}
