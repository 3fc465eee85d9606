/*
 * Binds the auction info footer to a color manager and paints the background of one inner
 * RelativeLayout with the brand dark color. setColorManager stores the manager and sets bit 0, and
 * invalidateAll sets bit 1. executeBindings takes and clears the flags and repaints when either
 * bit is set. The inflate and bind factories create the instance, and bind checks the view's tag
 * first.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class ViewAuctioninfoFooterBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Id-only views take slots 2 to 6. Slots 0 and 1 hold the root FrameLayout and the
        // RelativeLayout that the constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.containerLotImage, 2);
        sViewsWithIds.put(R.id.lblFooterTitle, 3);
        sViewsWithIds.put(R.id.lblFooterDescription, 4);
        sViewsWithIds.put(R.id.lblFooterBid, 5);
        sViewsWithIds.put(R.id.lblView, 6);
    }
    @NonNull
    public final FrameLayout containerAuctionInfoFooter;
    @Nullable
    public final View containerLotImage;
    @NonNull
    public final TextView lblFooterBid;
    @NonNull
    public final TextView lblFooterDescription;
    @NonNull
    public final TextView lblFooterTitle;
    @NonNull
    public final TextView lblView;
    @NonNull
    private final RelativeLayout mboundView1;
    @Nullable
    private ColorManager mColorManager;

    // bit 0: colorManager, bit 1: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ViewAuctioninfoFooterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // A local field count of 0 means nothing is observed, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0);
        // Seven slots cover indices 0 through 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.containerAuctionInfoFooter = (FrameLayout) bindings[0];
        this.containerAuctionInfoFooter.setTag(null);
        this.containerLotImage = (View) bindings[2];
        this.lblFooterBid = (TextView) bindings[5];
        this.lblFooterDescription = (TextView) bindings[4];
        this.lblFooterTitle = (TextView) bindings[3];
        this.lblView = (TextView) bindings[6];
        this.mboundView1 = (RelativeLayout) bindings[1];
        // Tags are cleared only on the two views that this binding writes to.
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Queues the first bind so the background is set even if no color manager is ever
        // supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 1, which the 0x3 mask in executeBindings picks up.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 7 is accepted. Other ids return false, and a value that is not a ColorManager
        // fails the cast.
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
        // Bit 0 is set under the same lock that executeBindings uses to take the flags.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags together under the lock keeps a bit from a concurrent
            // setter for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager iColorManager = mColorManager;
        int colorAuctionButtonBackground = 0;

        // Both bits share mask 0x3, so a manager change or a full rebind recomputes the same
        // color.
        if ((dirtyFlags & 0x3L) != 0) {

                if (iColorManager != null) {
                    // A null manager leaves the color at 0, and that 0 is still converted and
                    // applied.
                    colorAuctionButtonBackground = iColorManager.getBrandDarkColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The int color becomes a ColorDrawable. For example, after setColorManager(null) the
            // flags are 0x1, 0x1 & 0x3 is nonzero, and the background gets a drawable of color 0.
            ViewBindingAdapter.setBackground(this.mboundView1, Converters.convertColorToDrawable(colorAuctionButtonBackground));
        }
    }
    @NonNull
    public static ViewAuctioninfoFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewAuctioninfoFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflation goes through DataBindingUtil with the given parent and attach choice.
        return (ViewAuctioninfoFooterBinding)DataBindingUtil.<ViewAuctioninfoFooterBinding>inflate(inflater, R.layout.view_auctioninfo_footer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewAuctioninfoFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewAuctioninfoFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then bind validates the tag.
        return bind(inflater.inflate(R.layout.view_auctioninfo_footer, null, false), bindingComponent);
    }
    @NonNull
    public static ViewAuctioninfoFooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewAuctioninfoFooterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A mismatched or missing tag throws, so a view from another layout is never wrapped by
        // this binding.
        if (!"layout/view_auctioninfo_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewAuctioninfoFooterBinding(bindingComponent, view);
    }
}
