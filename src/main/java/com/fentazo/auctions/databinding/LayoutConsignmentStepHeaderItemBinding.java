/*
 * Binds a consignment step header item: a background image, a tick image, a number label and the
 * root relative layout. It colours the number label with the ColorManager's theme colour. Every
 * inflate and bind path ends in the constructor, which maps four slots and calls invalidateAll.
 * setColorManager stores the manager and marks it dirty; executeBindings clears the dirty bits
 * under the lock and, when a relevant bit was set, reads getThemeColor and calls setTextColor on
 * the number label.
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

public class LayoutConsignmentStepHeaderItemBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The background and tick images are found by id at slots 2 and 3. Slot 0 is the root and
        // slot 1 is the number label, the two views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.stepHItemBg, 2);
        sViewsWithIds.put(R.id.stepHItemTick, 3);
    }
    @NonNull
    public final android.widget.ImageView stepHItemBg;
    /**
     * This is the only view this binding colours; the two images are left to callers.
     */
    @NonNull
    public final android.widget.TextView stepHItemNumber;
    @NonNull
    public final android.widget.ImageView stepHItemTick;
    @Nullable
    private com.fentazo.auctions.automation.ColorManager mColorManager;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public LayoutConsignmentStepHeaderItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.stepHItemBg = (android.widget.ImageView) bindings[2];
        this.stepHItemNumber = (android.widget.TextView) bindings[1];
        this.stepHItemNumber.setTag(null);
        this.stepHItemTick = (android.widget.ImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with 0x2, so hasPendingBindings stays true
                // until the next executeBindings.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 is the same id that setColorManager passes to notifyPropertyChanged; any other id
        // returns false with no change.
        if (7 == variableId) {
            setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // This default is used when the manager is null, so the number label then gets colour int
        // 0.
        int colorManagerThemeColor = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // Mask 0x3 matches both the manager bit and the invalidate bit. Right after construction
        // the flags are 0x2, so the label is coloured once even before any manager is set.
        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.themeColor
                    colorManagerThemeColor = colorManager.getThemeColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.stepHItemNumber.setTextColor(colorManagerThemeColor);
        }
    }

    @NonNull
    public static LayoutConsignmentStepHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutConsignmentStepHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutConsignmentStepHeaderItemBinding) DataBindingUtil.inflate(inflater,
                R.layout.layout_consignment_step_header_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutConsignmentStepHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutConsignmentStepHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, then sends the view through the tag check in bind.
        return bind(inflater.inflate(R.layout.layout_consignment_step_header_item, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutConsignmentStepHeaderItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutConsignmentStepHeaderItemBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, including none, throws a
        // RuntimeException that includes the tag in its message.
        if (!"layout/layout_consignment_step_header_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutConsignmentStepHeaderItemBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
