/*
 * Wires the premium item-review layout (social buttons, two bid views, a document view and a video
 * container) to typed fields, and feeds two variables into the views. A ColorManager sets one
 * button's text color, while a ConfigurationManager is handed down to an embedded premium artist
 * binding. Each setter records its own dirty bit and queues a rebind. executeBindings snapshots
 * and clears the bits under a lock, then uses separate masks so each variable is reapplied only
 * when it, or a full invalidation, changed. The inflate and bind factories are the entry points
 * and reject views whose root tag names another layout.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.ui.widget.AbsenteeBidView;
import com.fentazo.auctions.ui.widget.DocumentView;

public class FragmentItemReviewPremiumBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 24 slots in all, matching the size passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        // Slot 3 (mboundView3) embeds view_item_artist_premium, whose binding is stored in slot 6.
        sIncludes.setIncludes(
                3, new String[] {"view_item_artist_premium"}, new int[] {6}, new int[] {R.layout.view_item_artist_premium});
        // Id-located views fill slots 5 and 7 through 23, leaving 0 to 4 for tagged views and 6
        // for the include; changing a slot here requires the same change in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutComments, 5);
        sViewsWithIds.put(R.id.layoutSocialButtons, 7);
        sViewsWithIds.put(R.id.btnShare, 8);
        sViewsWithIds.put(R.id.btnFollow, 9);
        sViewsWithIds.put(R.id.imgFollowArtist, 10);
        sViewsWithIds.put(R.id.lblFollow, 11);
        sViewsWithIds.put(R.id.btnWatch, 12);
        sViewsWithIds.put(R.id.imgWatch, 13);
        sViewsWithIds.put(R.id.lblWatch, 14);
        sViewsWithIds.put(R.id.lblDisclaimer, 15);
        sViewsWithIds.put(R.id.lblLotNumber, 16);
        sViewsWithIds.put(R.id.lblTimeLeft, 17);
        sViewsWithIds.put(R.id.lblTitle, 18);
        sViewsWithIds.put(R.id.proxyBidView, 19);
        sViewsWithIds.put(R.id.btnAction, 20);
        sViewsWithIds.put(R.id.youtubePlayerContainer, 21);
        sViewsWithIds.put(R.id.documentView, 22);
        sViewsWithIds.put(R.id.absenteeBidView, 23);
    }

    @NonNull
    public final AbsenteeBidView absenteeBidView;
    @NonNull
    public final Button btnAction;
    @NonNull
    public final LinearLayout btnFollow;
    @NonNull
    public final Button btnOffer;
    @NonNull
    public final LinearLayout btnShare;
    @NonNull
    public final LinearLayout btnWatch;
    @NonNull
    public final DocumentView documentView;
    @NonNull
    public final ImageView imgFollowArtist;
    @NonNull
    public final ImageView imgWatch;
    /**
     * The only view field marked nullable, so callers must check it before use.
     */
    @Nullable
    public final View layoutComments;
    @NonNull
    public final LinearLayout layoutSocialButtons;
    @NonNull
    public final TextView lblDisclaimer;
    @NonNull
    public final TextView lblFollow;
    @NonNull
    public final TextView lblLotNumber;
    @NonNull
    public final TextView lblTimeLeft;
    @NonNull
    public final TextView lblTitle;
    @NonNull
    public final TextView lblWatch;

    @NonNull
    private final LinearLayout mboundView2;

    /**
     * proxyBidView and absenteeBidView share the AbsenteeBidView type but come from different
     * slots, 19 and 23.
     */
    @NonNull
    public final AbsenteeBidView proxyBidView;

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final FrameLayout youtubePlayerContainer;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final LinearLayout mboundView3;

    @Nullable
    private final ViewItemArtistPremiumBinding mboundView31;
    @Nullable
    private ConfigurationManager mConfigurationManager;
    @Nullable
    private ColorManager mColorManager;
    /**
     * Bit 0x1 tracks the ConfigurationManager, 0x2 the ColorManager and 0x4 a full rebind; the
     * initial -1 is replaced by 0x4 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;

    public FragmentItemReviewPremiumBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns one entry per slot, so every index read below must stay under 24.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.absenteeBidView = (AbsenteeBidView) bindings[23];
        this.btnAction = (Button) bindings[20];
        this.btnFollow = (LinearLayout) bindings[9];
        this.btnOffer = (Button) bindings[4];
        this.btnOffer.setTag(null);
        this.btnShare = (LinearLayout) bindings[8];
        this.btnWatch = (LinearLayout) bindings[12];
        this.documentView = (DocumentView) bindings[22];
        this.imgFollowArtist = (ImageView) bindings[10];
        this.imgWatch = (ImageView) bindings[13];
        this.layoutComments = (View) bindings[5];
        this.layoutSocialButtons = (LinearLayout) bindings[7];
        this.lblDisclaimer = (TextView) bindings[15];
        this.lblFollow = (TextView) bindings[11];
        this.lblLotNumber = (TextView) bindings[16];
        this.lblTimeLeft = (TextView) bindings[17];
        this.lblTitle = (TextView) bindings[18];
        this.lblWatch = (TextView) bindings[14];
        this.mboundView1 = (LinearLayout) bindings[1];
        // Slots 1 to 4 and the root were located by tag; each tag is cleared once the view is
        // captured.
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView31 = (ViewItemArtistPremiumBinding) bindings[6];
        // Makes the premium artist binding a child of this one so rebind requests reach it.
        setContainedBinding(this.mboundView31);
        this.proxyBidView = (AbsenteeBidView) bindings[19];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.youtubePlayerContainer = (FrameLayout) bindings[21];
        setRootTag(root);
        // The first rebind therefore sends a null ConfigurationManager to the artist binding and
        // color 0 to btnOffer, unless setters run before it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with the full-rebind bit, which both masks in executeBindings
            // include, so every variable is reapplied.
            mDirtyFlags = 0x4L;
        }
        // Propagating to the embedded binding keeps it from showing stale values when only this
        // binding is invalidated.
        mboundView31.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the embedded artist binding counts as pending here too.
        if (mboundView31.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 8 and 7 select the ConfigurationManager and the ColorManager; any other id changes
        // nothing and returns false, and a value of the wrong type throws ClassCastException at
        // the cast.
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

    public void setConfigurationManager(@Nullable ConfigurationManager ConfigurationManager) {
        this.mConfigurationManager = ConfigurationManager;
        synchronized(this) {
            // Only mask 0x5 in executeBindings reads this bit, so a new ConfigurationManager does
            // not recolor btnOffer.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Nullable
    public ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Only mask 0x6 reads this bit, so changing the color does not resend the
            // ConfigurationManager to the artist binding.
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
        // The embedded binding receives the same lifecycle owner as this one.
        mboundView31.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a setter called during the pass
        // sets fresh bits for the next pass instead of having them erased.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConfigurationManager configManager = mConfigurationManager;
        ColorManager colorManager = mColorManager;

        int colorManagerThemeColor = 0;

        // Setting both variables before one rebind gives flags 0x3: 0x3 & 0x6 is 0x2, so the color
        // is applied, and 0x3 & 0x5 is 0x1, so the ConfigurationManager is passed down.
        if ((dirtyFlags & 0x6L) != 0) {
            if (colorManager != null) {
                // read colorManager.themeColor
                colorManagerThemeColor = colorManager.getThemeColor();
            }
        }
        // A null ColorManager leaves the color at 0, which Android renders as transparent text.
        if ((dirtyFlags & 0x6L) != 0) {
            this.btnOffer.setTextColor(colorManagerThemeColor);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // This comes before executeBindingsOn so the child's pass below already sees the new
            // value.
            this.mboundView31.setConfigurationManager(configManager);
        }
        // The embedded artist binding is run last, after this layout's own views are updated.
        executeBindingsOn(mboundView31);
    }

    @NonNull
    public static FragmentItemReviewPremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentItemReviewPremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentItemReviewPremiumBinding>inflate(inflater, R.layout.fragment_item_review_premium, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentItemReviewPremiumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentItemReviewPremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root tag check still applies.
        return bind(inflater.inflate(R.layout.fragment_item_review_premium, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentItemReviewPremiumBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentItemReviewPremiumBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must name this exact layout; a view from another layout, or one without the
        // tag, gets a RuntimeException instead of a binding.
        if (!"layout/fragment_item_review_premium_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentItemReviewPremiumBinding(bindingComponent, view);
    }

}
