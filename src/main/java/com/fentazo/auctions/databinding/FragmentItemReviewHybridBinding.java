/*
 * Wires the hybrid item-review layout to typed view fields and keeps one button's text color in
 * step with a ColorManager. The static tables tell mapBindings which array slot each view lands
 * in, including an embedded artist sub-layout that gets its own binding object. Setting the
 * ColorManager marks a dirty bit and queues a rebind. executeBindings later reads and clears those
 * bits under a lock, applies the theme color, then runs the embedded binding. The inflate and bind
 * factories are the entry points, and bind checks the root view's tag before constructing.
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
import com.fentazo.auctions.ui.widget.AbsenteeBidView;

public class FragmentItemReviewHybridBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 13 is the total slot count, the same size the constructor passes to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // Slot 4 (the LinearLayout kept in mboundView4) embeds the view_item_artist layout, whose
        // binding is stored in slot 7.
        sIncludes.setIncludes(
                4, new String[] {"view_item_artist"}, new int[] {7}, new int[] {R.layout.view_item_artist});
        // Views located by resource id rather than by tag; each entry gives the slot the
        // constructor reads, e.g. absenteeBidView is taken from slot 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutComments, 5);
        sViewsWithIds.put(R.id.layoutFeedback, 6);
        sViewsWithIds.put(R.id.lblLotNumber, 8);
        sViewsWithIds.put(R.id.lblTimeLeft, 9);
        sViewsWithIds.put(R.id.lblTitle, 10);
        sViewsWithIds.put(R.id.absenteeBidView, 11);
        sViewsWithIds.put(R.id.youtubePlayerContainer, 12);
    }

    @NonNull
    public final AbsenteeBidView absenteeBidView;
    @NonNull
    public final Button btnOffer;
    /**
     * Marked nullable, unlike most view fields, so callers must check it before use; it and
     * layoutFeedback come from slots 5 and 6.
     */
    @Nullable
    public final View layoutComments;
    @Nullable
    public final View layoutFeedback;
    @NonNull
    public final TextView lblLotNumber;
    @NonNull
    public final TextView lblTimeLeft;
    @NonNull
    public final TextView lblTitle;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final FrameLayout youtubePlayerContainer;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final LinearLayout mboundView4;

    @Nullable
    private final ViewItemArtistBinding mboundView41;
    @Nullable
    private ColorManager mColorManager;
    /**
     * Bit 0x1 means the ColorManager changed and bit 0x2 means everything must be rebound; the
     * starting value -1 has every bit set, but the constructor's invalidateAll replaces it with
     * 0x2.
     */
    private long mDirtyFlags = -1;

    public FragmentItemReviewHybridBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The trailing 0 declares no observed fields, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.absenteeBidView = (AbsenteeBidView) bindings[11];
        this.btnOffer = (Button) bindings[3];
        // Slots 0 to 4 were located by tag; each tag is cleared once the view is captured.
        this.btnOffer.setTag(null);
        this.layoutComments = (View) bindings[5];
        this.layoutFeedback = (View) bindings[6];
        this.lblLotNumber = (TextView) bindings[8];
        this.lblTimeLeft = (TextView) bindings[9];
        this.lblTitle = (TextView) bindings[10];
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView41 = (ViewItemArtistBinding) bindings[7];
        // Registers the embedded artist binding as a child so it shares this binding's rebind
        // scheduling.
        setContainedBinding(this.mboundView41);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.youtubePlayerContainer = (FrameLayout) bindings[12];
        setRootTag(root);
        // Marks everything dirty so the first rebind applies the current ColorManager, which is
        // still null unless a setter runs first.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR is enough here, because executeBindings tests the
            // full-rebind bit together with the ColorManager bit through mask 0x3.
            mDirtyFlags = 0x2L;
        }
        // Propagating to the embedded binding keeps it from showing stale values when only this
        // binding is invalidated.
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
        // A pending rebind in the embedded artist binding counts as pending here too.
        if (mboundView41.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the variable id for the ColorManager; any other id changes nothing and returns
        // false, and a value of the wrong type throws ClassCastException at the cast.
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
            // OR keeps bits already pending, so an earlier full-rebind request is not lost.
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView41.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a setter called while bindings
        // run sets fresh bits for the next pass instead of having them erased.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager ColorManager = mColorManager;

        // With a null ColorManager this stays 0, which Android renders as fully transparent text.
        int colorManagerThemeColor = 0;

        // After setColorManager alone the flags are 0x1, and 0x1 & 0x3 is nonzero, so the theme
        // color is reread and applied.
        if ((dirtyFlags & 0x3L) != 0) {
            if (ColorManager != null) {
                // read colorManager.themeColor
                colorManagerThemeColor = ColorManager.getThemeColor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnOffer.setTextColor(colorManagerThemeColor);
        }
        // The embedded artist binding is run last, after this layout's own views are updated.
        executeBindingsOn(mboundView41);
    }

    @NonNull
    public static FragmentItemReviewHybridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentItemReviewHybridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentItemReviewHybridBinding>inflate(inflater, R.layout.fragment_item_review_hybrid, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentItemReviewHybridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentItemReviewHybridBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root tag check still applies.
        return bind(inflater.inflate(R.layout.fragment_item_review_hybrid, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentItemReviewHybridBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentItemReviewHybridBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must name this exact layout; a view from another layout, or one without the
        // tag, gets a RuntimeException instead of a binding.
        if (!"layout/fragment_item_review_hybrid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentItemReviewHybridBinding(bindingComponent, view);
    }

}
