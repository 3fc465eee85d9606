/*
 * Binds the views of the premium classic auction info layout to fields and colors three action
 * buttons and an included live-now badge from a ColorManager. The constructor sorts the inflated
 * tree into a 24-slot array using the static include and id tables, assigns each field from its
 * slot, and then calls invalidateAll so the first pass applies colors. Bits in mDirtyFlags record
 * what changed: 0x1 is a badge change, 0x2 is a new ColorManager and 0x4 is a full refresh.
 * executeBindings reads and clears these bits under the lock, restyles the buttons when bit 0x2 or
 * 0x4 is set, and then runs the badge's own pending bindings. The static inflate and bind methods
 * all reach the constructor, and bind first checks the root view's layout tag.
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
import com.fentazo.auctions.ui.widget.NetworkImageView;

public class FragmentClassicAuctionInfoPremiumBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnAddToCalendar;
    @NonNull
    public final Button btnBidLive;
    @NonNull
    public final Button btnRegisterToBid;
    @NonNull
    public final Button btnViewLots;
    @NonNull
    public final ImageView imgAuctionType;
    @NonNull
    public final NetworkImageView imgFeature;
    @NonNull
    public final TextView lblAuctionType;
    @NonNull
    public final TextView lblDescription;
    @NonNull
    public final TextView lblDescriptionHeader;
    @NonNull
    public final TextView lblEventDate;
    @NonNull
    public final TextView lblLocation;
    @NonNull
    public final TextView lblLocationDescription;
    @NonNull
    public final TextView lblLocationDescriptionHeader;
    @NonNull
    public final TextView lblLotCount;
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
    @Nullable
    public final View pendingRegistrationView;
    @Nullable
    public final View timedAuctionBadge;
    @Nullable
    private ColorManager mColorManager;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    private long mDirtyFlags = -1L;

    static {
        // The array has 24 slots. Slots 0 to 5 are views found by binding tags, slots 6, 7 and 9
        // to 23 are views found by id, and slot 8 holds the included view_live_now binding, which
        // is attached under the view in slot 1.
        ViewDataBinding.IncludedLayouts _sIncludes = new ViewDataBinding.IncludedLayouts(24);
        _sIncludes.setIncludes(1, new String[] {"view_live_now"}, new int[] {8}, new int[] {R.layout.view_live_now});
        sIncludes = _sIncludes;
        sViewsWithIds = new SparseIntArray();
        // Each id is mapped to the array slot its view is stored in, and the constructor casts
        // each slot back to the matching field type.
        sViewsWithIds.put(R.id.timed_auction_badge, 6);
        sViewsWithIds.put(R.id.pendingRegistrationView, 7);
        sViewsWithIds.put(R.id.imgFeature, 9);
        sViewsWithIds.put(R.id.imgAuctionType, 10);
        sViewsWithIds.put(R.id.lblAuctionType, 11);
        sViewsWithIds.put(R.id.lblStatusMessage, 12);
        sViewsWithIds.put(R.id.lblTitle, 13);
        sViewsWithIds.put(R.id.lblEventDate, 14);
        sViewsWithIds.put(R.id.lblLocation, 15);
        sViewsWithIds.put(R.id.lblLotCount, 16);
        sViewsWithIds.put(R.id.btnAddToCalendar, 17);
        sViewsWithIds.put(R.id.lblDescriptionHeader, 18);
        sViewsWithIds.put(R.id.lblDescription, 19);
        sViewsWithIds.put(R.id.lblLocationDescriptionHeader, 20);
        sViewsWithIds.put(R.id.lblLocationDescription, 21);
        sViewsWithIds.put(R.id.lblViewingInfoHeader, 22);
        sViewsWithIds.put(R.id.lblViewingInfo, 23);
    }

    public FragmentClassicAuctionInfoPremiumBinding(@NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The count of 1 reserves one observed local field, slot 0, which is the included
        // liveNowBadge handled in onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.btnAddToCalendar = (Button) bindings[17];
        this.btnBidLive = (Button) bindings[5];
        // Slots 0 to 5 are located through their binding tags, so those tags are set back to null
        // once their views have been captured.
        this.btnBidLive.setTag(null);
        this.btnRegisterToBid = (Button) bindings[4];
        this.btnRegisterToBid.setTag(null);
        this.btnViewLots = (Button) bindings[3];
        this.btnViewLots.setTag(null);
        this.imgAuctionType = (ImageView) bindings[10];
        this.imgFeature = (NetworkImageView) bindings[9];
        this.lblAuctionType = (TextView) bindings[11];
        this.lblDescription = (TextView) bindings[19];
        this.lblDescriptionHeader = (TextView) bindings[18];
        this.lblEventDate = (TextView) bindings[14];
        this.lblLocation = (TextView) bindings[15];
        this.lblLocationDescription = (TextView) bindings[21];
        this.lblLocationDescriptionHeader = (TextView) bindings[20];
        this.lblLotCount = (TextView) bindings[16];
        this.lblStatusMessage = (TextView) bindings[12];
        this.lblTitle = (TextView) bindings[13];
        this.lblViewingInfo = (TextView) bindings[23];
        this.lblViewingInfoHeader = (TextView) bindings[22];
        this.liveNowBadge = (ViewLiveNowBinding) bindings[8];
        // Registers the badge as a child binding so that it follows this binding's lifecycle and
        // rebinding.
        setContainedBinding(this.liveNowBadge);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.pendingRegistrationView = (View) bindings[7];
        this.timedAuctionBadge = (View) bindings[6];
        setRootTag(root);
        // Sets the full-refresh bit, so the first executeBindings styles the buttons even if no
        // ColorManager has been set. In that case 0x4 & 0x6 is non-zero, the text color stays 0
        // and setThemedBackground receives null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits with 0x4 instead of adding to them; 0x4 alone still
                // passes the 0x6 check, so every color is applied again. The badge is invalidated
                // too, so its bindings also rerun.
                mDirtyFlags = 0x4L;
        }
        liveNowBadge.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists if any own bit is set or if the included badge still has
            // bindings to run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (liveNowBadge.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is accepted, and it is passed to setColorManager. Any other id leaves
        // the state unchanged and returns false, and a value of the wrong type fails the cast.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        // The field is stored before bit 0x2 is set, so the next pass reads the new manager.
        // Listeners for id 7 are notified before a rebind is scheduled, and a null manager is
        // allowed and leads to text color 0.
        this.mColorManager = ColorManager;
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.liveNowBadge.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the badge, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLiveNowBadge((ViewLiveNowBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveNowBadge(ViewLiveNowBinding LiveNowBadge, int fieldId) {
        // Only field id 0, which stands for the whole object, marks bit 0x1. Because 0x1 is
        // outside the 0x6 mask, a badge change alone skips restyling and only reruns the badge's
        // bindings.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a change that arrives during this
        // pass sets new bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorManagerBtnTextColor = 0;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // The 0x6 mask is the ColorManager bit 0x2 plus the full-refresh bit 0x4. For example,
        // flags of 0x1 give 0x1 & 0x6 = 0, so the colors are not read.
        if ((dirtyFlags & 0x6L) != 0) {



                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // All three buttons get the same text color and a themed background from the same
            // manager, and the badge is given that manager to apply itself.
            this.btnBidLive.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnBidLive, colorManager, null);
            this.btnRegisterToBid.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnRegisterToBid, colorManager, null);
            this.btnViewLots.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnViewLots, colorManager, null);
            this.liveNowBadge.setColorManager(colorManager);
        }
        // The badge's pending bindings run on every pass, whatever this binding's own flags were.
        executeBindingsOn(liveNowBadge);
    }
    @NonNull
    public static FragmentClassicAuctionInfoPremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the four-argument overload does the actual
        // inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentClassicAuctionInfoPremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentClassicAuctionInfoPremiumBinding)DataBindingUtil.<FragmentClassicAuctionInfoPremiumBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_classic_auction_info_premium, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentClassicAuctionInfoPremiumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentClassicAuctionInfoPremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the layout tag is checked.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_classic_auction_info_premium, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentClassicAuctionInfoPremiumBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentClassicAuctionInfoPremiumBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/fragment_classic_auction_info_premium_0" is accepted; any
        // other tag, including null, throws a RuntimeException that shows the tag it found.
        if (!"layout/fragment_classic_auction_info_premium_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentClassicAuctionInfoPremiumBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): liveNowBadge
        flag 1 (0x2L): colorManager
        flag 2 (0x4L): null
    flag mapping end*/
}
