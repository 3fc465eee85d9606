/*
 * Holds direct references to the views of the row_lot_item layout and keeps the text colour of two
 * labels, lblCommodityType and lblTimeLeft, in step with an optional ColorManager. The static
 * inflate and bind methods create an instance. Its constructor resolves every view from one mapped
 * array and then calls invalidateAll. Setting the ColorManager or invalidating raises bits in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * object's lock and applies the join-auction colour.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.ui.widget.OverlayView;

public class RowLotItemBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views without binding expressions are found by id, and each id maps to its slot in the
        // bindings array. Numbering starts at 3 because slots 0 to 2 belong to the root and the
        // two colour-bound labels, which are found through their tags.
        sViewsWithIds.put(R.id.lotRow, 3);
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(R.id.title_container, 5);
        sViewsWithIds.put(R.id.imgWatchIndicator, 6);
        sViewsWithIds.put(R.id.lblTitle, 7);
        sViewsWithIds.put(R.id.imgThumbnail, 8);
        sViewsWithIds.put(R.id.overlayThumbnail, 9);
        sViewsWithIds.put(R.id.lblLotNumber, 10);
        sViewsWithIds.put(R.id.lblArtist, 11);
        sViewsWithIds.put(R.id.lblEstimate, 12);
        sViewsWithIds.put(R.id.lblStartingPrice, 13);
        sViewsWithIds.put(R.id.lblBid, 14);
        sViewsWithIds.put(R.id.fakeRow, 15);
    }
    // views
    @NonNull
    public final RelativeLayout content;
    @NonNull
    public final RelativeLayout fakeRow;
    @NonNull
    public final NetworkImageView imgThumbnail;
    @NonNull
    public final ImageView imgWatchIndicator;
    @NonNull
    public final TextView lblArtist;
    @NonNull
    public final TextView lblBid;
    @NonNull
    public final TextView lblCommodityType;
    @NonNull
    public final AppCompatTextView lblEstimate;
    @NonNull
    public final TextView lblLotNumber;
    @NonNull
    public final TextView lblStartingPrice;
    @NonNull
    public final TextView lblTimeLeft;
    @NonNull
    public final TextView lblTitle;
    @NonNull
    public final LinearLayout lotRow;
    @NonNull
    public final OverlayView overlayThumbnail;
    @NonNull
    public final RelativeLayout titleContainer;
    // variables
    @Nullable
    private ColorManager mColorManager;
    /**
     * The layout's root FrameLayout, held in slot 0 of the bindings array and kept only so its tag
     * can be cleared.
     */
    @NonNull
    private final FrameLayout mboundView0;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
    private long mDirtyFlags = -1L;

    public RowLotItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 16 covers slots 0 through 15, the highest index used in the id table and the
        // casts below.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        // initialize views
this.content = (RelativeLayout) bindings[4];
this.fakeRow = (RelativeLayout) bindings[15];
this.imgThumbnail = (NetworkImageView) bindings[8];
this.imgWatchIndicator = (ImageView) bindings[6];
this.lblArtist = (TextView) bindings[11];
this.lblBid = (TextView) bindings[14];
// Slots 0, 1 and 2 are filled from tags on the views that carry bindings. Each tag has served its
// purpose once mapped, so it is cleared.
this.lblCommodityType = (TextView) bindings[2];
this.lblCommodityType.setTag(null);
this.lblEstimate = (AppCompatTextView) bindings[12];
this.lblLotNumber = (TextView) bindings[10];
this.lblStartingPrice = (TextView) bindings[13];
this.lblTimeLeft = (TextView) bindings[1];
this.lblTimeLeft.setTag(null);
this.lblTitle = (TextView) bindings[7];
this.lotRow = (LinearLayout) bindings[3];
this.mboundView0 = (FrameLayout) bindings[0];
this.mboundView0.setTag(null);
this.overlayThumbnail = (OverlayView) bindings[9];
this.titleContainer = (RelativeLayout) bindings[5];
// Stores this binding on the root view so DataBindingUtil can later find the binding from the
// view.
setRootTag(root);
// Schedules the first binding pass, so the labels get a colour even if setColorManager is never
// called.
invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x2 alone still passes the 0x3 mask in executeBindings,
                // so every binding is reapplied.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means a binding pass is still owed.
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
            // Any other id makes this return false, so a caller can tell the variable belongs
            // elsewhere. A value for id 7 that is not a ColorManager throws ClassCastException
            // here.
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        // The field is written before flag 0 is raised, so a pass that sees the flag reads the new
        // manager. Null is accepted and later resets both labels to colour 0.
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners registered for property id 7, then asks for a rebind.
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
            // Flags are copied and cleared in one locked step. A change that arrives during this
            // pass sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // colorManager
        ColorManager colorManager = mColorManager;
        // colorManager.joinAuctionColor
        int colorManagerJoinAuctionColor = 0;

        // The 0x3 mask matches either a new ColorManager or a full invalidate.
        if ((dirtyFlags & 0x3L) != 0 && colorManager != null) {
                    // read colorManager.joinAuctionColor
                    colorManagerJoinAuctionColor = colorManager.getJoinAuctionColor();
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null ColorManager the value stays 0, an ARGB colour whose alpha is zero.
                this.lblCommodityType.setTextColor(colorManagerJoinAuctionColor);
                this.lblTimeLeft.setTextColor(colorManagerJoinAuctionColor);
        }
    }

    @NonNull
    public static RowLotItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowLotItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding registered for this layout
        // id, which is why the cast holds.
        return (RowLotItemBinding) DataBindingUtil.inflate(inflater, R.layout.row_lot_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static RowLotItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowLotItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then checks the root and binds it directly.
        return bind(inflater.inflate(R.layout.row_lot_item, null, false), bindingComponent);
    }

    @NonNull
    public static RowLotItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowLotItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries exactly this tag. Any other view, including one with no
        // tag, is rejected before a binding is built.
        if (!"layout/row_lot_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowLotItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields (it passes 0), so there is never a field
        // change to handle.
        return false;
    }
}
