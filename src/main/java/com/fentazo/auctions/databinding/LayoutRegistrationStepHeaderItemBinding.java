/*
 * Colours the number text of one registration step item from a ColorManager.
 * LayoutRegistrationStepsHeaderBinding holds three of these. It pushes its own manager into each
 * through setColorManager and then runs their pending bindings inside its own pass. Within one
 * instance, invalidateAll and setColorManager only set bits in mDirtyFlags and request a rebind.
 * executeBindings reads and clears those bits under the lock and then applies the colour, so the
 * text is never coloured at the moment of the call.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

/**
 * Binds one registration step header item; the step number text takes the colour manager's theme
 * colour. The circle background and the tick are found by id.
 */
public class LayoutRegistrationStepHeaderItemBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The background and tick images are located by id in slots 2 and 3; this binding never
        // writes to them.
        sViewsWithIds.put(R.id.stepHItemBg, 2);
        sViewsWithIds.put(R.id.stepHItemTick, 3);
    }
    // views
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ImageView stepHItemBg;
    @NonNull
    public final TextView stepHItemNumber;
    @NonNull
    public final ImageView stepHItemTick;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public LayoutRegistrationStepHeaderItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 4-slot array holds the root at 0, the number text at 1 and the two images at 2 and
        // 3; the casts below rely on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.stepHItemBg = (ImageView) bindings[2];
        this.stepHItemNumber = (TextView) bindings[1];
        // Only the root and the number text have their tags cleared, because they are the views
        // mapped for binding rather than found by id.
        this.stepHItemNumber.setTag(null);
        this.stepHItemTick = (ImageView) bindings[3];
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting just 0x2 is a full rebind request, since executeBindings tests 0x3 and
                // so also recolours without a colour change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means any dirty bit is still set; the parent header also asks this when
            // checking its own pending state.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 7 routes to setColorManager; other ids return false. The parent header sets
        // the manager directly instead of through this method.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        // Null is allowed and gives text colour 0 on the next pass.
        this.mColorManager = ColorManager;
        synchronized(this) {
            // OR keeps a pending full-rebind bit while adding the colour bit.
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding hear about variable 7 before the rebind is scheduled.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing outside the setters marks this binding
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping the flags out under the lock lets a concurrent setColorManager land in the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        int colorManagerThemeColor = 0;

        // Either bit in 0x3 triggers a recolour. With colour bit 0x1 set and a manager present,
        // the text gets getThemeColor(); with a null manager it gets 0.
        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.themeColor
                    colorManagerThemeColor = colorManager.getThemeColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.stepHItemNumber.setTextColor(colorManagerThemeColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static LayoutRegistrationStepHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutRegistrationStepHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // This overload hands inflation to DataBindingUtil, which can attach the result to root
        // when attachToRoot is true.
        return DataBindingUtil.<LayoutRegistrationStepHeaderItemBinding>inflate(inflater, R.layout.layout_registration_step_header_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutRegistrationStepHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutRegistrationStepHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent here means the root gets no layout params from a parent.
        return bind(inflater.inflate(R.layout.layout_registration_step_header_item, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutRegistrationStepHeaderItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutRegistrationStepHeaderItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root carries exactly this layout's tag string, so a view from a
        // different layout cannot be bound.
        if (!"layout/layout_registration_step_header_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutRegistrationStepHeaderItemBinding(bindingComponent, view);
    }
}
