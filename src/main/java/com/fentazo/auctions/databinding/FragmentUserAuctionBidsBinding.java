/*
 * Binds the user auction-bids screen: the list, progress, empty-message, fast-scroller and header
 * views, plus an included max-spendable layout that is the root itself. One ColorManager drives
 * the view updates. executeBindings reads the manager's theme color and uses it as the header
 * background and the sale-total text color. The constructor maps views from the static tables and
 * invalidates everything. The setter sets a dirty bit and requests a rebind, and the include is
 * invalidated, checked, given the lifecycle owner and executed along with this binding. The static
 * inflate and bind methods require the root to carry this layout's tag.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.R;

public class FragmentUserAuctionBidsBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven slots match the count given to mapBindings; the include sits inside the root at
        // index 0, and its binding is stored at index 4.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"view_max_spendable"},
            new int[] {4},
            new int[] {com.fentazo.auctions.R.layout.view_max_spendable});
        // The id-only views take indexes 3 and 5 through 10, so mapBindings can return them for
        // the public fields without any expressions bound to them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.fentazo.auctions.R.id.viewAuctionDeclined, 3);
        sViewsWithIds.put(com.fentazo.auctions.R.id.auction_bids_auction_title, 5);
        sViewsWithIds.put(com.fentazo.auctions.R.id.auction_bids_auction_time, 6);
        sViewsWithIds.put(com.fentazo.auctions.R.id.bid_list_progress, 7);
        sViewsWithIds.put(com.fentazo.auctions.R.id.recyclerView, 8);
        sViewsWithIds.put(com.fentazo.auctions.R.id.fastscroll, 9);
        sViewsWithIds.put(com.fentazo.auctions.R.id.bid_list_empty_msg, 10);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout auctionBidsAuctionInfoContainer;
    @NonNull
    public final android.widget.TextView auctionBidsAuctionTime;
    @NonNull
    public final android.widget.TextView auctionBidsAuctionTitle;
    @NonNull
    public final com.fentazo.auctions.ui.widget.EmptyViewLayout bidListEmptyMsg;
    @NonNull
    public final android.widget.LinearLayout bidListProgress;
    @NonNull
    public final com.fentazo.auctions.ui.widget.fastscroller.VerticalFastScroller fastscroll;
    @NonNull
    public final android.widget.TextView lblSaleTotal;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final com.fentazo.auctions.databinding.ViewMaxSpendableBinding mboundView01;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @Nullable
    public final android.view.View viewAuctionDeclined;
    // variables
    @Nullable
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    public FragmentUserAuctionBidsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each cast below relies on these indexes; indexes 1 and 2 are the two views that
        // executeBindings colors.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.auctionBidsAuctionInfoContainer = (android.widget.RelativeLayout) bindings[1];
        // Only the views that executeBindings writes, and the root, have their tags cleared here;
        // the id-only views keep theirs.
        this.auctionBidsAuctionInfoContainer.setTag(null);
        this.auctionBidsAuctionTime = (android.widget.TextView) bindings[6];
        this.auctionBidsAuctionTitle = (android.widget.TextView) bindings[5];
        this.bidListEmptyMsg = (com.fentazo.auctions.ui.widget.EmptyViewLayout) bindings[10];
        this.bidListProgress = (android.widget.LinearLayout) bindings[7];
        this.fastscroll = (com.fentazo.auctions.ui.widget.fastscroller.VerticalFastScroller) bindings[9];
        this.lblSaleTotal = (android.widget.TextView) bindings[2];
        this.lblSaleTotal.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (com.fentazo.auctions.databinding.ViewMaxSpendableBinding) bindings[4];
        // Registering the include links it to this binding's invalidation, pending checks and
        // execution.
        setContainedBinding(this.mboundView01);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[8];
        this.viewAuctionDeclined = (android.view.View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With only one variable, 0x2 is the full-invalidation bit; it matches the 0x3
                // mask, so the first pass colors both views.
                mDirtyFlags = 0x2L;
        }
        // The include keeps separate dirty flags, so it is invalidated explicitly.
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work means either an own bit is set or the include still has bindings to
            // run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 7 is accepted; any other id returns false. A value of the wrong type fails the
        // cast and throws.
        if (7 == variableId) {
            setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setColorManager(@Nullable com.fentazo.auctions.automation.ColorManager colorManager) {
        this.mColorManager = colorManager;
        synchronized(this) {
            // The bit is OR-ed in, so it survives alongside a pending full invalidation until
            // executeBindings clears both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public com.fentazo.auctions.automation.ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include receives the same lifecycle owner as this binding.
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping the flags to zero under the lock means a setter called during this pass
            // sets a new bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        // Color 0 is used when no manager is set; as an ARGB int it is fully transparent.
        int colorManagerThemeColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null manager leaves the color at 0, so the header background and sale-total
                // text become transparent rather than failing.
                if (colorManager != null) {
                    // read colorManager.themeColor
                    colorManagerThemeColor = colorManager.getThemeColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The int color is wrapped as a drawable for the background; the same value is applied
            // to the label on the next line.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.auctionBidsAuctionInfoContainer, android.databinding.adapters.Converters.convertColorToDrawable(colorManagerThemeColor));
            this.lblSaleTotal.setTextColor(colorManagerThemeColor);
        }
        // The include is executed last in the same pass, after this binding's own views are
        // updated.
        executeBindingsOn(mboundView01);
    }

    @NonNull
    public static FragmentUserAuctionBidsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUserAuctionBidsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentUserAuctionBidsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_user_auction_bids, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentUserAuctionBidsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUserAuctionBidsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and then checked through bind, so a root without
        // the expected tag throws.
        return bind(inflater.inflate(R.layout.fragment_user_auction_bids, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentUserAuctionBidsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUserAuctionBidsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root that is not this layout, or that has no tag, fails here with a RuntimeException
        // quoting the tag it found.
        if (!"layout/fragment_user_auction_bids_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUserAuctionBidsBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
