/*
 * Binds the sell-process details layout, which includes three sub-layouts (description,
 * dimensions, contact), and shares one optional ColorManager with all of them. The constructor
 * stores the next button, the two linear layouts and the three included bindings, and registers
 * each included binding as contained. invalidateAll, hasPendingBindings and setLifecycleOwner each
 * act on this binding and then on the three children. executeBindings styles the next button and
 * hands the ColorManager down when it has changed, then runs each child's own binding pass.
 */
package com.fentazo.auctions.databinding;

import android.arch.lifecycle.LifecycleOwner;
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
import android.widget.LinearLayout;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

public class FragmentSellprocessDetailsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six slots: root 0, inner layout 1, button 2, and the three included layouts at 3, 4 and
        // 5, all placed inside the layout at index 1; no view is found by id, so sViewsWithIds is
        // null.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, new String[]{"view_sellprocess_description", "view_sellprocess_dimensions", "view_sellprocess_contact"}, new int[]{3, 4, 5}, new int[]{R.layout.view_sellprocess_description, R.layout.view_sellprocess_dimensions, R.layout.view_sellprocess_contact});
        sViewsWithIds = null;
    }
    public final Button btnNext;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @Nullable
    private final ViewSellprocessDescriptionBinding mboundView11;
    @Nullable
    private final ViewSellprocessDimensionsBinding mboundView12;
    @Nullable
    private final ViewSellprocessContactBinding mboundView13;
    @Nullable
    private ColorManager mColorManager;
    private long mDirtyFlags = -1L;

    public FragmentSellprocessDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnNext = (Button) bindings[2];
        this.btnNext.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (ViewSellprocessDescriptionBinding) bindings[3];
        // Links each included binding to this one as its container.
        setContainedBinding(this.mboundView11);
        this.mboundView12 = (ViewSellprocessDimensionsBinding) bindings[4];
        setContainedBinding(this.mboundView12);
        this.mboundView13 = (ViewSellprocessContactBinding) bindings[5];
        setContainedBinding(this.mboundView13);
        this.setRootTag(root);
        // invalidateAll dereferences the three included bindings, so it must run after they are
        // assigned above.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidation cascades, so the included layouts also rebuild everything on the next pass.
        mboundView11.invalidateAll();
        mboundView12.invalidateAll();
        mboundView13.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included binding counts as pending here, even when this binding's
        // own flags are 0.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        if (mboundView13.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 7 is the binding variable id of colorManager
        if (7 == variableId) {
            setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized (this) {
            // ORing keeps any pending bit, so 0x2 from the constructor plus this 0x1 gives 0x3.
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to each included binding so that all four follow one lifecycle.
        mboundView11.setLifecycleOwner(lifecycleOwner);
        mboundView12.setLifecycleOwner(lifecycleOwner);
        mboundView13.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Stays 0 when no ColorManager is set, so the next button's text gets the color int 0,
        // which is fully transparent.
        int colorManagerBtnTextColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if (colorManager != null) {
                // read ColorManager.btnTextColor
                colorManagerBtnTextColor = colorManager.getBtnTextColor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnNext.setTextColor(colorManagerBtnTextColor);
            ColorBindingAdapter.setThemedBackground(this.btnNext, colorManager, (String) null);
            // The ColorManager reaches the children only when bit 0x1 or 0x2 was set, and it is
            // set before their binding passes run below, so they apply it in this same pass.
            this.mboundView11.setColorManager(colorManager);
            this.mboundView12.setColorManager(colorManager);
            this.mboundView13.setColorManager(colorManager);
        }
        // Runs each included binding's pending work even when this binding had no dirty bits, so a
        // change made directly on a child still reaches its views.
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView12);
        executeBindingsOn(mboundView13);
    }
    @NonNull
    public static FragmentSellprocessDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSellprocessDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                            @Nullable DataBindingComponent bindingComponent) {
        return (FragmentSellprocessDetailsBinding) DataBindingUtil.<FragmentSellprocessDetailsBinding>inflate(inflater, R.layout.fragment_sellprocess_details, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentSellprocessDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSellprocessDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_sellprocess_details, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentSellprocessDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSellprocessDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the fragment_sellprocess_details layout tag; a view from any other
        // layout fails here with a RuntimeException that shows the tag it found.
        if (!"layout/fragment_sellprocess_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSellprocessDetailsBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
