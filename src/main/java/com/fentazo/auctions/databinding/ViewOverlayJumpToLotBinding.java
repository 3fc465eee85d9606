/*
 * Binds the jump-to-lot overlay: it colors its one button from a ColorManager and sets its title
 * and explanation text through ColorBindingAdapter. Two dirty bits are used, and they take
 * different paths. Bit 0x2, set by invalidateAll, triggers everything. Bit 0x1, set by
 * setColorManager, only recolors the button. The text, which doesn't depend on the manager, is
 * therefore written on full invalidation only. The image view is located by id and exposed but
 * never changed here.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

public class ViewOverlayJumpToLotBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the image view is found by id, in slot 4; slots 0 to 3 are tagged views that get bound
     * values.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imgSearch, 4);
    }
    // views
    @NonNull
    public final android.widget.ImageView imgSearch;
    @NonNull
    public final android.widget.TextView lblExplanation;
    @NonNull
    public final android.widget.TextView lblTitle;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView3;
    // variables
    @Nullable
    private ColorManager mColorManager;
    /**
     * All bits set at first; the constructor's invalidateAll leaves just 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ViewOverlayJumpToLotBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Size 5 covers slots 0 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.imgSearch = (android.widget.ImageView) bindings[4];
        this.lblExplanation = (android.widget.TextView) bindings[2];
        this.lblExplanation.setTag(null);
        this.lblTitle = (android.widget.TextView) bindings[1];
        this.lblTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        // The button is kept private; callers reach it only through the bound color and
        // background.
        this.mboundView3.setTag(null);
        setRootTag(root);
        // The first pass both sets the two texts and colors the button.
        invalidateAll();
    }

    /**
     * This is the only place that sets bit 0x2, so the two text transforms run again only after a
     * call here.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while either bit is set, until executeBindings clears them.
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
     * Only id 7 is handled; every other id returns false.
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
     * Sets bit 0x1 only, so the next pass recolors the button but leaves the texts as they are.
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
     * With 0 observable fields registered, there is nothing to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Example: after construction the bits are 0x2, so both the text block and the button block
     * run. A later setColorManager gives 0x1; 0x1 & 0x2 is 0, so the text is skipped, while 0x1 &
     * 0x3 is 1, so the button is recolored.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Stays 0 when no manager is set, and 0 is a fully transparent text color.
        int colorManagerBtnTextColor = 0;
        if ((dirtyFlags & 0x3L) != 0) {


                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {

            // Each string is loaded from the view's own resources and handed to
            // ColorBindingAdapter.transformText with its view; the manager plays no part here.
            ColorBindingAdapter.transformText(this.lblExplanation,this.lblExplanation.getResources().getString(R.string.overlay_jump_to_lot));
            ColorBindingAdapter.transformText(this.lblTitle,this.lblTitle.getResources().getString(R.string.overlay_title_jump_to_lot));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView3.setTextColor(colorManagerBtnTextColor);
            // setThemedBackground receives the manager, which may be null, and a null string, as
            // the other place-bid buttons do.
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.mboundView3, colorManager, (String) null);
        }
    }
    @NonNull
    public static ViewOverlayJumpToLotBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent view, then checks the tag through bind.
     */
    @NonNull
    public static ViewOverlayJumpToLotBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_overlay_jump_to_lot, null, false), bindingComponent);
    }
    @NonNull
    public static ViewOverlayJumpToLotBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewOverlayJumpToLotBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ViewOverlayJumpToLotBinding>inflate(inflater, R.layout.view_overlay_jump_to_lot, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewOverlayJumpToLotBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects any view whose tag is not this layout's slot-0 marker by throwing a
     * RuntimeException.
     */
    @NonNull
    public static ViewOverlayJumpToLotBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/view_overlay_jump_to_lot_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewOverlayJumpToLotBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
