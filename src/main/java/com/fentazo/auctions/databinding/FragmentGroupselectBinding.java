/*
 * Connects the fragment_groupselect layout to Java fields and colors two labels, lblBid and
 * lblCurrentBid, with the ColorManager's theme color. The constructor maps fifteen slots and marks
 * all bindings dirty. setColorManager, or setVariable with id 7, stores the manager, sets a dirty
 * bit and asks for a rebind. executeBindings later reads and clears the bits under the object lock
 * and applies the color. Every other view is only exposed as a field for the caller; nothing in
 * this binding writes to it, and changes inside a ColorManager are not watched.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.ui.widget.NetworkImageView;

public class FragmentGroupselectBinding extends ViewDataBinding {

    /**
     * No nested binding layouts are included, so this stays null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {

        // Views with an id but no binding expression get slots 4 to 14. Slots 0 to 3 hold the
        // root, the two colored labels and an unnamed container.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgLotThumbnail, 4);
        sViewsWithIds.put(R.id.layoutTitle, 5);
        sViewsWithIds.put(R.id.lblLotNumber, 6);
        sViewsWithIds.put(R.id.lblLotTitle, 7);
        sViewsWithIds.put(R.id.lblArtist, 8);
        sViewsWithIds.put(R.id.lblEstimate, 9);
        sViewsWithIds.put(R.id.viewUnderline, 10);
        sViewsWithIds.put(R.id.bidLayout, 11);
        sViewsWithIds.put(R.id.lblBidDesc, 12);
        sViewsWithIds.put(R.id.view_placebid_groupselection_layout, 13);
        sViewsWithIds.put(R.id.view_placebid_chosengroup_button, 14);
    }

    // views
    @NonNull
    public final LinearLayout bidLayout;
    @NonNull
    public final NetworkImageView imgLotThumbnail;
    @NonNull
    public final LinearLayout layoutTitle;
    @NonNull
    public final TextView lblArtist;
    @NonNull
    public final TextView lblBid;
    @NonNull
    public final TextView lblBidDesc;
    @NonNull
    public final TextView lblCurrentBid;
    @NonNull
    public final TextView lblEstimate;
    @NonNull
    public final TextView lblLotNumber;
    @NonNull
    public final TextView lblLotTitle;
    /**
     * Held privately and used only in the constructor, to clear its tag.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    public final Button viewPlacebidChosengroupButton;
    @NonNull
    public final RelativeLayout viewPlacebidGroupselectionLayout;
    @NonNull
    public final View viewUnderline;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // values
    private long mDirtyFlags = -1;

    /**
     * Slots are cast to fixed widget types, so a tree that does not match fragment_groupselect
     * throws ClassCastException here.
     */
    public FragmentGroupselectBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.bidLayout = (LinearLayout) bindings[11];
        this.imgLotThumbnail = (NetworkImageView) bindings[4];
        this.layoutTitle = (LinearLayout) bindings[5];
        this.lblArtist = (TextView) bindings[8];
        this.lblBid = (TextView) bindings[3];
        // Tags are cleared only on slots 0 to 3, the views found through layout tags; id-mapped
        // views keep their tags.
        this.lblBid.setTag(null);
        this.lblBidDesc = (TextView) bindings[12];
        this.lblCurrentBid = (TextView) bindings[1];
        this.lblCurrentBid.setTag(null);
        this.lblEstimate = (TextView) bindings[9];
        this.lblLotNumber = (TextView) bindings[6];
        this.lblLotTitle = (TextView) bindings[7];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.viewPlacebidChosengroupButton = (Button) bindings[14];
        this.viewPlacebidGroupselectionLayout = (RelativeLayout) bindings[13];
        this.viewUnderline = (View) bindings[10];
        setRootTag(root);
        // Marks everything dirty, so the first pass applies the theme color, or 0 when no
        // ColorManager has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x2, meaning rebind all. The 0x3 mask used in executeBindings covers it, so a
            // pending 0x1 can be overwritten without losing work.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero flags mean a pass is pending; the initial value of -1 counts too.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 7, colorManager, is accepted and gives true; other ids leave the binding
        // untouched and give false.
        boolean variableSet = true;
        switch (variableId) {
            // colorManager
            case 7 :
                setColorManager((ColorManager) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setColorManager(@Nullable ColorManager colorManager) {
        // Sets bit 0x1 and notifies listeners of property 7; the labels change later in
        // executeBindings, not here.
        this.mColorManager = colorManager;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so this reports no change for any field id.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and reset in one locked step, so a setter that runs during the pass
        // marks a new bit instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults to 0, so with a null colorManager both labels get text color 0.
        int colorManagerThemeColor = 0;
        @android.support.annotation.Nullable com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // Flags of 0x1 (new manager) or 0x2 (full rebind) both pass the 0x3 mask; for example, 0x2
        // & 0x3 = 0x2.
        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.themeColor
                    colorManagerThemeColor = colorManager.getThemeColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both labels always get the same color, taken from the single getThemeColor call
            // above.
            this.lblBid.setTextColor(colorManagerThemeColor);
            this.lblCurrentBid.setTextColor(colorManagerThemeColor);
        }
    }
    @NonNull
    public static FragmentGroupselectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGroupselectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentGroupselectBinding)DataBindingUtil.<FragmentGroupselectBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_groupselect, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentGroupselectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGroupselectBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, then goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.fragment_groupselect, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentGroupselectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGroupselectBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this layout's root tag, null included, makes bind throw RuntimeException
        // instead of returning a binding.
        if (!"layout/fragment_groupselect_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentGroupselectBinding(bindingComponent, view);
    }
}
