/*
 * Holds the auction information page's views, themes its two action buttons from a ColorManager
 * and passes the same ColorManager down to the included live-now badge binding. This binding owns
 * the badge binding: invalidateAll, hasPendingBindings and setLifecycleOwner are forwarded to it,
 * and every executeBindings pass ends by running the badge's bindings. Changes arrive through
 * setColorManager or, for the badge, through onFieldChange, and are held as bits in mDirtyFlags
 * until executeBindings reads and clears them. Instances come from the static inflate and bind
 * methods, and the constructor ends with a full invalidation so the first pass binds everything.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;
import com.fentazo.auctions.ui.widget.NetworkImageView;

/**
 * Binds fragment_classic_auction_info, the auction information page. The register and add to
 * calendar buttons take the ColorManager button colours and the included live-now badge receives
 * the same ColorManager. The date badge and the registration state panel are plain includes found
 * by id.
 */
public class FragmentClassicAuctionInfoBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 23 is the total number of binding slots, the same count passed to mapBindings.
        sIncludes = new IncludedLayouts(23);
        // The include sits inside slot 1, the inner LinearLayout, and its binding lands in slot 5;
        // the three arrays run in parallel, one entry per include.
        sIncludes.setIncludes(1,
            new String[] {"view_live_now"},
            new int[] {5},
            new int[] {R.layout.view_live_now});
        // Id-only views and their slots; slots 0 to 3 are the tagged root, container and two
        // buttons, and slot 5 is the include, so none of them appear here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.timed_auction_badge, 4);
        sViewsWithIds.put(R.id.pendingRegistrationView, 6);
        sViewsWithIds.put(R.id.imgFeature, 7);
        sViewsWithIds.put(R.id.imgAuctionType, 8);
        sViewsWithIds.put(R.id.lblAuctionType, 9);
        sViewsWithIds.put(R.id.lblTitle, 10);
        sViewsWithIds.put(R.id.lblEventDate, 11);
        sViewsWithIds.put(R.id.prebiddingDateContainer, 12);
        sViewsWithIds.put(R.id.lblPreBiddingDate, 13);
        sViewsWithIds.put(R.id.lblLiveAuctionDate, 14);
        sViewsWithIds.put(R.id.lblStatusMessage, 15);
        sViewsWithIds.put(R.id.dividerBelowBtnRegisterToBid, 16);
        sViewsWithIds.put(R.id.layoutExpandableAuctionInfo, 17);
        sViewsWithIds.put(R.id.lblExpandableTextViewHeader, 18);
        sViewsWithIds.put(R.id.lblDescriptionHeader, 19);
        sViewsWithIds.put(R.id.lblDescription, 20);
        sViewsWithIds.put(R.id.lblViewingInfoHeader, 21);
        sViewsWithIds.put(R.id.lblViewingInfo, 22);
    }
    // views
    @NonNull
    public final Button btnAddToCalendar;
    @NonNull
    public final Button btnRegisterToBid;
    @NonNull
    public final View dividerBelowBtnRegisterToBid;
    @NonNull
    public final ImageView imgAuctionType;
    @NonNull
    public final NetworkImageView imgFeature;
    @NonNull
    public final LinearLayout layoutExpandableAuctionInfo;
    @NonNull
    public final TextView lblAuctionType;
    @NonNull
    public final TextView lblDescription;
    @NonNull
    public final TextView lblDescriptionHeader;
    @NonNull
    public final TextView lblEventDate;
    @NonNull
    public final TextView lblExpandableTextViewHeader;
    @NonNull
    public final TextView lblLiveAuctionDate;
    @NonNull
    public final TextView lblPreBiddingDate;
    @NonNull
    public final TextView lblStatusMessage;
    @NonNull
    public final TextView lblTitle;
    @NonNull
    public final TextView lblViewingInfo;
    @NonNull
    public final TextView lblViewingInfoHeader;
    @Nullable
    public final ViewLiveNowBinding liveNowBadge;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    public final View pendingRegistrationView;
    @NonNull
    public final LinearLayout prebiddingDateContainer;
    @NonNull
    public final View timedAuctionBadge;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentClassicAuctionInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, the included badge, matching the single case handled in
        // onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.btnAddToCalendar = (Button) bindings[3];
        this.btnAddToCalendar.setTag(null);
        this.btnRegisterToBid = (Button) bindings[2];
        this.btnRegisterToBid.setTag(null);
        this.dividerBelowBtnRegisterToBid = (View) bindings[16];
        this.imgAuctionType = (ImageView) bindings[8];
        this.imgFeature = (NetworkImageView) bindings[7];
        this.layoutExpandableAuctionInfo = (LinearLayout) bindings[17];
        this.lblAuctionType = (TextView) bindings[9];
        this.lblDescription = (TextView) bindings[20];
        this.lblDescriptionHeader = (TextView) bindings[19];
        this.lblEventDate = (TextView) bindings[11];
        this.lblExpandableTextViewHeader = (TextView) bindings[18];
        this.lblLiveAuctionDate = (TextView) bindings[14];
        this.lblPreBiddingDate = (TextView) bindings[13];
        this.lblStatusMessage = (TextView) bindings[15];
        this.lblTitle = (TextView) bindings[10];
        this.lblViewingInfo = (TextView) bindings[22];
        this.lblViewingInfoHeader = (TextView) bindings[21];
        this.liveNowBadge = (ViewLiveNowBinding) bindings[5];
        // Links the badge to this binding as its container, so the badge's pending work is driven
        // from here through executeBindingsOn.
        setContainedBinding(this.liveNowBadge);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        // Clears the binding tags used to find the root, container and buttons once the lookup is
        // done.
        this.mboundView1.setTag(null);
        this.pendingRegistrationView = (View) bindings[6];
        this.prebiddingDateContainer = (LinearLayout) bindings[12];
        this.timedAuctionBadge = (View) bindings[4];
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the top bit 0x4 is set; it lies inside the 0x6 mask, so the next pass
                // re-themes both buttons and hands the ColorManager to the badge again.
                mDirtyFlags = 0x4L;
        }
        // The badge has its own flags, which this binding's write does not touch, so it has to be
        // invalidated separately.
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
        // A pending badge counts as pending here, so a caller waiting on this binding also waits
        // for the included one.
        if (liveNowBadge.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 7 is handled; any other id returns false and changes nothing.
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
            // Bit 0x2 stands for colorManager; it is set before the rebind request so the coming
            // pass sees it.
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The badge gets the same owner, so any lifecycle-bound state in it follows this page's
        // lifecycle.
        liveNowBadge.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the badge; any other id returns false, which asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLiveNowBadge((ViewLiveNowBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveNowBadge(ViewLiveNowBinding LiveNowBadge, int fieldId) {
        // Only a change of the whole badge object is recorded; a single-field change returns false
        // here.
        if (fieldId == com.fentazo.auctions.BR._all) {
            synchronized(this) {
                    // Bit 0x1 lies outside the 0x6 mask, so it re-themes nothing; it keeps
                    // hasPendingBindings true until the next pass, which reaches the badge through
                    // executeBindingsOn.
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
            // Snapshot and clear under one lock, so bits set during the pass below survive for the
            // following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Stays 0, fully transparent, when no ColorManager is set; the badge and the background
        // adapter still receive the null.
        int colorManagerBtnTextColor = 0;

        // 0x6 is the colorManager bit 0x2 plus the invalidate bit 0x4. After setColorManager, 0x2
        // & 0x6 = 0x2 and after invalidateAll 0x4 & 0x6 = 0x4, so both run; a badge-only change
        // leaves 0x1 & 0x6 = 0 and both blocks are skipped.
        if ((dirtyFlags & 0x6L) != 0) {

                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            this.btnAddToCalendar.setTextColor(colorManagerBtnTextColor);
            ColorBindingAdapter.setThemedBackground(this.btnAddToCalendar, colorManager, (String) null);
            this.btnRegisterToBid.setTextColor(colorManagerBtnTextColor);
            ColorBindingAdapter.setThemedBackground(this.btnRegisterToBid, colorManager, (String) null);
            // The badge gets the value before the executeBindingsOn call below, so it binds the
            // new colours in this same pass rather than a later one.
            this.liveNowBadge.setColorManager(colorManager);
        }
        // Called on every pass, whatever this binding's own flags were, so badge work is never
        // held back for want of a colour change.
        executeBindingsOn(liveNowBadge);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): liveNowBadge
        flag 1 (0x2L): colorManager
        flag 2 (0x4L): null
    flag mapping end*/

    @NonNull
    public static FragmentClassicAuctionInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the four-argument form lets DataBindingUtil
        // inflate the layout and attach it to root when asked.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentClassicAuctionInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentClassicAuctionInfoBinding>inflate(inflater, R.layout.fragment_classic_auction_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentClassicAuctionInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentClassicAuctionInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent or attachment, then goes through bind so the root's tag is
        // checked.
        return bind(inflater.inflate(R.layout.fragment_classic_auction_info, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentClassicAuctionInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentClassicAuctionInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root with this layout's tag is accepted; any other tag, null included, throws
        // instead of binding views from the wrong slots.
        if (!"layout/fragment_classic_auction_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentClassicAuctionInfoBinding(bindingComponent, view);
    }
}
