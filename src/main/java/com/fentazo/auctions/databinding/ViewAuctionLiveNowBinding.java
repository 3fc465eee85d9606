/*
 * Binds the live-now badge layout to an icon manager and a color manager, and paints a dot icon
 * and a text color onto one TextView. Each setter stores its manager, sets a dirty bit under the
 * instance lock and requests a rebind. executeBindings later takes and clears those bits and
 * writes values only to the views that the set bits cover. The static inflate and bind factories
 * build the instance, and bind rejects any view whose tag does not match this layout.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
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
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.ui.widget.BrandedProgressBar;

public class ViewAuctionLiveNowBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array. Slots 0 and 1 hold the bound root and text
        // view that the constructor reads, so these ids take 2 and 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressBarLiveNowBadge, 2);
        sViewsWithIds.put(R.id.layoutLiveNowBadge, 3);
    }
    @NonNull
    public final LinearLayout layoutLiveNowBadge;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    public final BrandedProgressBar progressBarLiveNowBadge;
    @Nullable
    private IconManager mIconManager;
    @Nullable
    private ColorManager mColorManager;

    // bit 0: iconManager, bit 1: colorManager, bit 2: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ViewAuctionLiveNowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing 0 as the local field count means no observable fields are tracked, so
        // onFieldChange has nothing to report.
        super(bindingComponent, root, 0);
        // Asks for 4 slots, indices 0 to 3, which matches the highest index read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.layoutLiveNowBadge = (LinearLayout) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag on each bound view after mapping, and setRootTag then links the root view
        // to this binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.progressBarLiveNowBadge = (BrandedProgressBar) bindings[2];
        setRootTag(root);
        // Schedules the first bind so that every view gets its values even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones starting value with only bit 2, which falls inside both
                // masks in executeBindings, so every view is refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a bind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 12 goes to the icon manager and id 7 to the color manager. A value of the
        // wrong type fails the cast with ClassCastException, and any other id returns false and
        // changes nothing.
        if (12 == variableId) {
            setIconManager((IconManager) variable);
        }
        else if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIconManager(@Nullable IconManager IconManager) {
        // Null is accepted, in which case the next pass leaves the drawable null and clears the
        // start icon.
        this.mIconManager = IconManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Nullable
    public IconManager getIconManager() {
        return mIconManager;
    }
    public void setColorManager(@Nullable ColorManager ColorManager) {
        // Bit 1 falls inside both masks in executeBindings, so the icon tint and the text color
        // are both recomputed.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags in one locked step means a setter that runs during this
        // pass leaves its bit set for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IconManager iIconManager = null;
        ColorManager iColorManager = null;
        int colorAuctionLiveNowContent = 0;
        Drawable iconManagerGetBrandedIconMboundView1DrawableActMboundView1Inte = null;

        iIconManager = mIconManager;
        iColorManager = mColorManager;

        // Mask 0x7 covers all three bits, so a change to either manager, or a full rebind,
        // recomputes the color and the icon. The color is read first because the icon is tinted
        // with it.
        if ((dirtyFlags & 0x7L) != 0) {

                if (iColorManager != null) {
                    // With no color manager the color stays 0, and that 0 is passed both to the
                    // icon and to the text.
                    colorAuctionLiveNowContent = iColorManager.getJoinAuctionColor();
                }
                if (iIconManager != null) {
                    iconManagerGetBrandedIconMboundView1DrawableActMboundView1Inte = iIconManager.getBrandedIcon(getDrawableFromResource(mboundView1, R.drawable.icon_dot), colorAuctionLiveNowContent);
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setDrawableStart(this.mboundView1, iconManagerGetBrandedIconMboundView1DrawableActMboundView1Inte);
        }
        // Mask 0x6 leaves out the icon-manager bit. After only setIconManager the flags are 0x1,
        // 0x1 & 0x6 is 0, and so the text color is left untouched.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView1.setTextColor(colorAuctionLiveNowContent);
        }
    }
    @NonNull
    public static ViewAuctionLiveNowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewAuctionLiveNowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil using the given parent and attach choice.
        return (ViewAuctionLiveNowBinding)DataBindingUtil.<ViewAuctionLiveNowBinding>inflate(inflater, R.layout.view_auction_live_now, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewAuctionLiveNowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewAuctionLiveNowBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then passes the view to bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.view_auction_live_now, null, false), bindingComponent);
    }
    @NonNull
    public static ViewAuctionLiveNowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewAuctionLiveNowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other tag, including null, throws before a
        // binding is built.
        if (!"layout/view_auction_live_now_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewAuctionLiveNowBinding(bindingComponent, view);
    }
}
