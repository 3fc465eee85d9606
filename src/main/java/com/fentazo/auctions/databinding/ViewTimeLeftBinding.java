/*
 * Binds the single TextView of the view_time_left layout and paints its background with the
 * ColorManager's join-auction color. Construction maps the views and calls invalidateAll, which
 * schedules the first executeBindings pass. setColorManager and invalidateAll each set a bit in
 * mDirtyFlags under a lock and request a rebind. executeBindings takes and clears those bits, then
 * reapplies the background if either bit was set.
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
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class ViewTimeLeftBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView lblText;
    @Nullable
    private ColorManager mColorManager;
    /**
     * Bit 0x1 means a new ColorManager was set and bit 0x2 means a full invalidation. The field
     * starts with all bits set, and the constructor's invalidateAll then sets it to 2.
     */
    private long mDirtyFlags = -1L;

    public ViewTimeLeftBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The layout holds one bound view, so the array has one slot and index 0 is the label.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.lblText = (TextView) bindings[0];
        this.lblText.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ViewTimeLeftBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewTimeLeftBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag also fails this equals check, so any view not inflated from this layout
        // throws instead of binding.
        if (!"layout/view_time_left_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ViewTimeLeftBinding(bindingComponent, view);
        }
    }

    @NonNull
    public static ViewTimeLeftBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewTimeLeftBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and not attached, then passed through the tag check
        // in bind.
        return bind(layoutInflater.inflate(R.layout.view_time_left, null, false), bindingComponent);
    }

    @NonNull
    public static ViewTimeLeftBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewTimeLeftBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
        return (ViewTimeLeftBinding) DataBindingUtil.<ViewTimeLeftBinding>inflate(layoutInflater, R.layout.view_time_left, viewGroup, attachToParent, bindingComponent);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites any pending 0x1 bit with 0x2. That is harmless because
            // executeBindings tests both bits with the same 0x3 mask.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 7 is accepted and sent to setColorManager. Any other id returns false,
        // so the caller can tell it was not handled.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 7 that setVariable accepts.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never cause a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under one lock means a change that arrives during
            // binding sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManagerJava = mColorManager;
        // This stays 0 when the manager is null, and convertColorToDrawable(0) then yields a fully
        // transparent ColorDrawable.
        int colorManagerJoinAuctionColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {


            if (colorManagerJava != null) {
                // read colorManager.joinAuctionColor
                colorManagerJoinAuctionColor = colorManagerJava.getJoinAuctionColor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // This runs for either bit. For example, dirtyFlags 2 after invalidateAll gives 2 & 3
            // = 2, so the background is set even if the manager did not change.
            ViewBindingAdapter.setBackground(this.lblText, Converters.convertColorToDrawable(colorManagerJoinAuctionColor));
        }
    }
}
