/*
 * Themes the empty-state action button from a ColorManager and keeps an IconManager reference for
 * callers. The constructor maps the root and the button as bound views and finds the two images
 * and two labels by id, then marks a full rebind. Only setColorManager sets a dirty bit and
 * requests a rebind. executeBindings reads the button text colour and applies it together with the
 * themed background when the colour bit or the full bit is set.
 */
package com.fentazo.auctions.databinding;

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
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

/**
 * Binds view_empty_layout, the content of EmptyViewLayout: the action button takes the ColorManager
 * button colours. The IconManager is only held; the indicator and background images are set by
 * EmptyViewLayout itself.
 */
public class ViewEmptyLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Both images and both labels are located by id in slots 2 to 5; this binding never writes
        // to them.
        sViewsWithIds.put(R.id.imgBackground, 2);
        sViewsWithIds.put(R.id.imgIndicator, 3);
        sViewsWithIds.put(R.id.lblAction, 4);
        sViewsWithIds.put(R.id.lblExplanation, 5);
    }
    // views
    @NonNull
    public final Button btnAction;
    @NonNull
    public final ImageView imgBackground;
    @NonNull
    public final ImageView imgIndicator;
    @NonNull
    public final TextView lblAction;
    @NonNull
    public final TextView lblExplanation;
    @NonNull
    private final FrameLayout mboundView0;
    // variables
    @Nullable
    private ColorManager mColorManager;
    @Nullable
    private IconManager mIconManager;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ViewEmptyLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 6-slot array holds the root at 0, the button at 1 and the id-located views at 2 to
        // 5; the casts below depend on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnAction = (Button) bindings[1];
        // Only the button and the root have their tags cleared, because they are the views this
        // binding writes to.
        this.btnAction.setTag(null);
        this.imgBackground = (ImageView) bindings[2];
        this.imgIndicator = (ImageView) bindings[3];
        this.lblAction = (TextView) bindings[4];
        this.lblExplanation = (TextView) bindings[5];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full rebind is bit 0x4 here, because bits 0x1 and 0x2 belong to the two
                // variables.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means some dirty bit is still set; only setColorManager and invalidateAll
            // set bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 goes to setColorManager and id 12 to setIconManager; any other id returns false.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else if (12 == variableId) {
            setIconManager((IconManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        // Null is accepted; the next pass then gives the button text colour 0 and passes null to
        // the adapter.
        this.mColorManager = ColorManager;
        synchronized(this) {
            // OR keeps a waiting full-rebind bit 0x4 alongside the colour bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    public void setIconManager(@Nullable IconManager IconManager) {
        // Storing is all this setter does: no dirty bit is set, no rebind is requested and no
        // listener is notified.
        this.mIconManager = IconManager;
    }
    @Nullable
    public IconManager getIconManager() {
        return mIconManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so nothing besides the setters and invalidateAll marks
        // this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear happen under one lock so that a concurrent setColorManager is kept
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        int colorManagerBtnTextColor = 0;

        // Mask 0x5 is the colour bit 0x1 plus the full bit 0x4; bit 0x2 is not in it. After
        // setColorManager the flags hold 0x1, and 0x1 & 0x5 = 1, so the button colour is read from
        // the manager if it is non-null.
        if ((dirtyFlags & 0x5L) != 0) {

                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            this.btnAction.setTextColor(colorManagerBtnTextColor);
            // The themed background always receives the current manager, null included; how null
            // is handled is up to ColorBindingAdapter.
            ColorBindingAdapter.setThemedBackground(this.btnAction, colorManager, (String) null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): iconManager
        flag 2 (0x4L): null
    flag mapping end*/

    @NonNull
    public static ViewEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewEmptyLayoutBinding>inflate(inflater, R.layout.view_empty_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent means the inflated root gets no layout params from a parent.
        return bind(inflater.inflate(R.layout.view_empty_layout, null, false), bindingComponent);
    }
    @NonNull
    public static ViewEmptyLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewEmptyLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root without this layout's tag string is rejected with a RuntimeException naming the
        // tag found.
        if (!"layout/view_empty_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewEmptyLayoutBinding(bindingComponent, view);
    }
}
