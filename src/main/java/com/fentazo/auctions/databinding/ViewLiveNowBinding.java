/*
 * Paints the background of the live-now layout's root LinearLayout with the overlayNow color of a
 * ColorManager. The two text views are found by id and exposed as fields but never written here.
 * Setting the manager marks bit 0x1 and requests a rebind. executeBindings then turns the color
 * into a drawable for the root.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class ViewLiveNowBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids of the two text views, which mapBindings places in slots 1 and 2; slot 0 is the tagged
     * root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_live_now_top, 1);
        sViewsWithIds.put(R.id.tv_live_now_bottom, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvLiveNowBottom;
    @NonNull
    public final android.widget.TextView tvLiveNowTop;
    // variables
    @Nullable
    private ColorManager mColorManager;
    /**
     * All bits set at first; invalidateAll in the constructor replaces this with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ViewLiveNowBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Size 3 covers slots 0 to 2. Only the root has its tag cleared, since the text views were
        // found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLiveNowBottom = (android.widget.TextView) bindings[2];
        this.tvLiveNowTop = (android.widget.TextView) bindings[1];
        setRootTag(root);
        // Schedules the first pass so the background is set even if no manager is ever supplied.
        invalidateAll();
    }

    /**
     * Bit 0x2 alone passes the 0x3 test in executeBindings, so the root background is redone.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Stays true until executeBindings zeroes the bits.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts id 7 only and returns false for any other id without touching state.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is accepted; the next pass then uses color 0.
     */
    public void setColorManager(@Nullable ColorManager ColorManager) {
        this.mColorManager = ColorManager;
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

    /**
     * No observable fields were registered (count 0 in the super call), so this never has work to
     * do.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Either dirty bit, 0x1 or 0x2, repaints the root. The bits are taken and zeroed under the
     * lock so that later changes trigger another pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Stays 0 when the manager is null. convertColorToDrawable then yields a drawable of color
        // 0, which is fully transparent, so the root shows no background color.
        int colorManagerOverlayNow = 0;

        if ((dirtyFlags & 0x3L) != 0) {


                if (colorManager != null) {
                    // read colorManager.overlayNow
                    colorManagerOverlayNow = colorManager.getOverlayNow();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(colorManagerOverlayNow));
        }
    }
    @NonNull
    public static ViewLiveNowBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent and runs the same tag check as bind.
     */
    @NonNull
    public static ViewLiveNowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_live_now, null, false), bindingComponent);
    }
    @NonNull
    public static ViewLiveNowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewLiveNowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ViewLiveNowBinding>inflate(inflater, R.layout.view_live_now, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewLiveNowBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws RuntimeException unless the view's tag is this layout's slot-0 marker, so a view from
     * another layout cannot be bound.
     */
    @NonNull
    public static ViewLiveNowBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/view_live_now_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewLiveNowBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
