/*
 * Connects the item review layout to Java fields. It colors two views from a ColorManager and
 * passes a ConfigurationManager into the included view_item_artist binding. The constructor maps
 * 22 slots, registers that included binding as a child and marks everything dirty. setColorManager
 * (id 7, bit 0x2) and setConfigurationManager (id 8, bit 0x1) store their values and request a
 * rebind. executeBindings takes and clears the bits under the object lock, applies only what the
 * bits call for, then runs the child's pending bindings. invalidateAll, hasPendingBindings and
 * setLifecycleOwner also forward to the child, so parent and child stay in step.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.ui.widget.AbsenteeBidView;
import com.fentazo.auctions.ui.widget.DocumentView;

public class FragmentItemReviewBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are 22 slots. Slot 4, the LinearLayout held in mboundView4, contains one include
        // of view_item_artist, and that include's binding is placed in slot 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(4,
                new String[]{"view_item_artist"},
                new int[]{9},
                new int[]{R.layout.view_item_artist});
        // Views with an id but no binding expression get slots 6 to 8 and 10 to 21. Slots 0 to 5
        // and 9 hold the root, the bound views and the included binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutComments, 6);
        sViewsWithIds.put(R.id.includeDocumentView, 7);
        sViewsWithIds.put(R.id.layoutFeedback, 8);
        sViewsWithIds.put(R.id.lblDisclaimer, 10);
        sViewsWithIds.put(R.id.lblLotNumber, 11);
        sViewsWithIds.put(R.id.lblTimeLeft, 12);
        sViewsWithIds.put(R.id.lblTitle, 13);
        sViewsWithIds.put(R.id.prebiddingDateContainer, 14);
        sViewsWithIds.put(R.id.lblPreBiddingDate, 15);
        sViewsWithIds.put(R.id.lblLiveAuctionDate, 16);
        sViewsWithIds.put(R.id.absenteeBidView, 17);
        sViewsWithIds.put(R.id.proxyBidView, 18);
        sViewsWithIds.put(R.id.btnAction, 19);
        sViewsWithIds.put(R.id.youtubePlayerContainer, 20);
        sViewsWithIds.put(R.id.documentView, 21);
    }

    // views
    @NonNull
    public final AbsenteeBidView absenteeBidView;
    @NonNull
    public final Button btnAction;
    @NonNull
    public final Button btnOffer;
    @NonNull
    public final DocumentView documentView;
    /**
     * Annotated nullable and typed as plain View. The constructor calls no methods on it, so a
     * null slot here does not stop construction.
     */
    @Nullable
    public final View includeDocumentView;
    @Nullable
    public final View layoutComments;
    @Nullable
    public final View layoutFeedback;
    @NonNull
    public final TextView lblCommodityType;
    @NonNull
    public final TextView lblDisclaimer;
    @NonNull
    public final TextView lblLiveAuctionDate;
    @NonNull
    public final TextView lblLotNumber;
    @NonNull
    public final TextView lblPreBiddingDate;
    @NonNull
    public final TextView lblTimeLeft;
    @NonNull
    public final TextView lblTitle;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final LinearLayout mboundView4;
    /**
     * Child binding for the included artist layout; this class sets its ConfigurationManager only
     * from executeBindings.
     */
    @Nullable
    private final ViewItemArtistBinding mboundView41;
    @NonNull
    public final LinearLayout prebiddingDateContainer;
    @NonNull
    public final AbsenteeBidView proxyBidView;
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final FrameLayout youtubePlayerContainer;
    // variables
    @Nullable
    private ConfigurationManager mConfigurationManager;
    @Nullable
    private ColorManager mColorManager;
    // values
    private long mDirtyFlags = -1;

    /**
     * Slots are cast to fixed types, so a tree that does not match fragment_item_review throws
     * ClassCastException. The child binding in slot 9 must be present, because later methods call
     * it without a null check.
     */
    public FragmentItemReviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.absenteeBidView = (AbsenteeBidView) bindings[17];
        this.btnAction = (Button) bindings[19];
        this.btnOffer = (Button) bindings[5];
        this.btnOffer.setTag(null);
        this.documentView = (DocumentView) bindings[21];
        this.includeDocumentView = (View) bindings[7];
        this.layoutComments = (View) bindings[6];
        this.layoutFeedback = (View) bindings[8];
        this.lblCommodityType = (TextView) bindings[3];
        this.lblCommodityType.setTag(null);
        this.lblDisclaimer = (TextView) bindings[10];
        this.lblLiveAuctionDate = (TextView) bindings[16];
        this.lblLotNumber = (TextView) bindings[11];
        this.lblPreBiddingDate = (TextView) bindings[15];
        this.lblTimeLeft = (TextView) bindings[12];
        this.lblTitle = (TextView) bindings[13];
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView41 = (ViewItemArtistBinding) bindings[9];
        // Registers the included binding as contained in this one.
        setContainedBinding(this.mboundView41);
        this.prebiddingDateContainer = (LinearLayout) bindings[14];
        this.proxyBidView = (AbsenteeBidView) bindings[18];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.youtubePlayerContainer = (FrameLayout) bindings[20];
        // Here root is the constructor parameter, which shadows the field of the same name
        // assigned above.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 means rebind all. The masks 0x6 and 0x5 in executeBindings both include it, so
            // assigning instead of ORing drops no work.
            mDirtyFlags = 0x4L;
        }
        // The child is invalidated too, so its own views are rebound when executeBindingsOn runs
        // it.
        mboundView41.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the child counts as pending here, even when this binding's own flags
        // are 0.
        if (mboundView41.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 8 is configurationManager and id 7 is colorManager, and each returns true; other ids
        // return false and change nothing. A value of the wrong type makes the cast throw
        // ClassCastException.
        boolean variableSet = true;
        switch (variableId) {
            // configurationManager
            case 8 :
                setConfigurationManager((ConfigurationManager) variable);
                break;
            // colorManager
            case 7 :
                setColorManager((ColorManager) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setConfigurationManager(@Nullable ConfigurationManager configurationManager) {
        // Sets bit 0x1 and notifies property 8. The value reaches the artist child only on the
        // next executeBindings.
        this.mConfigurationManager = configurationManager;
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

    public void setColorManager(@Nullable ColorManager colorManager) {
        // Sets bit 0x2 and notifies property 7; btnOffer and lblCommodityType change on the next
        // pass.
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
        // Reports no change for any field id; only the setters and invalidateAll mark work.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the owner to the included binding as well, so both use the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView41.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A setter that runs during the pass sets
        // a new bit and triggers another rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        @android.support.annotation.Nullable com.fentazo.auctions.automation.ConfigurationManager configurationManager = mConfigurationManager;
        // Both colors stay 0 when colorManager is null.
        int colorManagerJoinAuctionColor = 0;
        @android.support.annotation.Nullable com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        int colorManagerTextColor = 0;

        // Mask 0x6 matches a new colorManager (0x2) or a full rebind (0x4). After only
        // setConfigurationManager the flags are 0x1, and 0x1 & 0x6 = 0, so the colors are not
        // reapplied.
        if ((dirtyFlags & 0x6L) != 0) {

                if (colorManager != null) {
                    // read colorManager.joinAuctionColor
                    colorManagerJoinAuctionColor = colorManager.getJoinAuctionColor();
                    // read colorManager.themeColor
                    colorManagerTextColor = colorManager.getThemeColor();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // btnOffer takes the theme color held in colorManagerTextColor, and lblCommodityType
            // takes the join-auction color.
            this.btnOffer.setTextColor(colorManagerTextColor);
            this.lblCommodityType.setTextColor(colorManagerJoinAuctionColor);
        }
        // Mask 0x5 matches a new configurationManager (0x1) or a full rebind (0x4). Flags of 0x2,
        // from setColorManager alone, give 0x2 & 0x5 = 0, so the child is not updated.
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView41.setConfigurationManager(configurationManager);
        }
        // Runs the child's pending bindings in the same pass, after it has received the
        // ConfigurationManager.
        executeBindingsOn(mboundView41);
    }
    @NonNull
    public static FragmentItemReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentItemReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentItemReviewBinding)DataBindingUtil.<FragmentItemReviewBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_item_review, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentItemReviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentItemReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, then checks the tag and builds the binding through
        // bind.
        return bind(inflater.inflate(R.layout.fragment_item_review, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentItemReviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentItemReviewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view without this layout's root tag, a null tag included, makes bind throw
        // RuntimeException naming the tag found.
        if (!"layout/fragment_item_review_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentItemReviewBinding(bindingComponent, view);
    }
}
