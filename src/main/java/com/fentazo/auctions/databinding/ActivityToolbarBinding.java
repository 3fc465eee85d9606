/*
 * Binds the toolbar frame layout. Only the toolbar background depends on a variable, while the
 * content and crouton frames are exposed for callers to fill. setColorManager sets bit 0x1 and a
 * full refresh sets 0x2. executeBindings reads the toolbar colour when either bit is set and
 * applies it as a background drawable.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

/**
 * Binds activity_toolbar, the frame of the toolbar screens without a menu drawer: the toolbar takes
 * the ColorManager toolbar colour, the screen content goes into root_content and croutons into
 * croutonContainer.
 */
public class ActivityToolbarBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These two frames are found by view id at indexes 2 and 3, while the toolbar is located
        // by its binding tag at index 1.
        sViewsWithIds.put(R.id.root_content, 2);
        sViewsWithIds.put(R.id.croutonContainer, 3);
    }
    // views
    @NonNull
    public final FrameLayout croutonContainer;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final FrameLayout rootContent;
    @NonNull
    public final Toolbar toolbar;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityToolbarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed fields, so a colour change inside the same manager does not reach the
        // toolbar until setColorManager is called again.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.croutonContainer = (FrameLayout) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rootContent = (FrameLayout) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x2 alone, which the 0x3 mask in executeBindings still
                // matches.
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
        // Id 7 is the only accepted variable. Other ids return false and leave the binding
        // unchanged.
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
            // ORed so a pending full refresh is kept alongside the colour bit.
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
        // Nothing is observed, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared under the lock, so a setter running at the same time
            // schedules a new pass instead of being lost.
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Stays 0 when no ColorManager is set, and that value is then applied as the toolbar
        // background rather than skipped.
        int colorManagerToolbarColor = 0;

        // Example: after setColorManager the flags are 0x1, and 0x1 & 0x3 = 0x1, so the colour is
        // read. After invalidateAll they are 0x2, and 0x2 & 0x3 = 0x2, with the same result.
        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.toolbarColor
                    colorManagerToolbarColor = colorManager.getToolbarColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            ViewBindingAdapter.setBackground(this.toolbar, Converters.convertColorToDrawable(colorManagerToolbarColor));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static ActivityToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Leaves tag checking and construction for the activity_toolbar layout to DataBindingUtil.
        return DataBindingUtil.<ActivityToolbarBinding>inflate(inflater, R.layout.activity_toolbar, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_toolbar, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityToolbarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityToolbarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_toolbar carries this tag, and any other view causes a
        // RuntimeException.
        if (!"layout/activity_toolbar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityToolbarBinding(bindingComponent, view);
    }
}
