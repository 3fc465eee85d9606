/*
 * Holds the views of one lot row in a bid-group list and colours the bid text from a ColorManager.
 * Construction goes through inflate or bind, which check the root tag, map six views into fields
 * and schedule a full pass. setColorManager stores the manager, marks bit 0x1 and requests a
 * rebind. executeBindings then takes and clears the dirty bits under the lock and sets the bid
 * colour when either known bit is set. The thumbnail, lot number, title and estimate are only
 * exposed for callers to fill.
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
import com.fentazo.auctions.ui.widget.NetworkImageView;

/**
 * Binds view_groupdetails_lotlist_row, one lot of a bid group: the bid line takes the ColorManager
 * theme colour; thumbnail and texts are found by id.
 */
public class ViewGroupdetailsLotlistRowBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 5 hold views reached only by id. Slot 0 is the root and slot 1 is the bid
        // text, since only those two take part in binding.
        sViewsWithIds.put(R.id.imgThumbnail, 2);
        sViewsWithIds.put(R.id.lblLotNumber, 3);
        sViewsWithIds.put(R.id.lblTitle, 4);
        sViewsWithIds.put(R.id.lblEstimate, 5);
    }
    // views
    @NonNull
    public final NetworkImageView imgThumbnail;
    @NonNull
    public final TextView lblBid;
    @NonNull
    public final TextView lblEstimate;
    @NonNull
    public final TextView lblLotNumber;
    @NonNull
    public final TextView lblTitle;
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ViewGroupdetailsLotlistRowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: the two bound views plus the four from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.imgThumbnail = (NetworkImageView) bindings[2];
        this.lblBid = (TextView) bindings[1];
        // Only bound views have their binding-marker tag cleared. The four id-only views keep
        // whatever tag the layout gave them.
        this.lblBid.setTag(null);
        this.lblEstimate = (TextView) bindings[5];
        this.lblLotNumber = (TextView) bindings[3];
        this.lblTitle = (TextView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding can later return it
        // from the view.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 1, which marks a full rebind, so the next pass repaints the bid
                // text even if no manager was ever set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the same lock the setters use, because the flags can be changed from
            // another thread.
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
            // The bit is set before the rebind request, so the pass that the request schedules is
            // sure to see it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    /**
     * The constructor registers no observable fields, so there is never a field change to react
     * to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Falls back to 0 when no manager is set.
        int colorManagerThemeColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.themeColor
                    colorManagerThemeColor = colorManager.getThemeColor();
                }
        }
        // Either bit triggers the update. For example, 0x1 & 0x3 = 0x1 after setColorManager. A
        // null manager gives colour 0, which is transparent bid text.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.lblBid.setTextColor(colorManagerThemeColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static ViewGroupdetailsLotlistRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewGroupdetailsLotlistRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewGroupdetailsLotlistRowBinding>inflate(inflater, R.layout.view_groupdetails_lotlist_row, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewGroupdetailsLotlistRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewGroupdetailsLotlistRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root's layout params are not resolved against one, and
        // then binds the detached view.
        return bind(inflater.inflate(R.layout.view_groupdetails_lotlist_row, null, false), bindingComponent);
    }
    @NonNull
    public static ViewGroupdetailsLotlistRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewGroupdetailsLotlistRowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Guards the constructor's casts. A view not inflated from this layout is refused with its
        // tag in the message.
        if (!"layout/view_groupdetails_lotlist_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewGroupdetailsLotlistRowBinding(bindingComponent, view);
    }
}
