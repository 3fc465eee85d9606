/*
 * Binds fragment_filters: a nested scroll view whose content layout includes a view-mode filter
 * binding, plus a checked text view found by id. The only variable is a ColorManager, which is
 * passed down to the included binding and not applied to any view here. The included binding is
 * also watched as local field 0. When it reports field id 0, this binding sets bit 0x1 and
 * schedules a rebind, and the rebind runs the included binding's own pass through executeBindings.
 */
package com.fentazo.auctions.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class FragmentFiltersBinding extends ViewDataBinding {
    /**
     * Slot 1 holds an include of view_filter_viewmode whose binding goes into slot 2.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(1, 
            new String[] {"view_filter_viewmode"},
            new int[] {2},
            new int[] {com.fentazo.auctions.R.layout.view_filter_viewmode});
        // checkboxWinesWithNoWintage has no binding tag, so it is found by id and put in slot 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.checkboxWinesWithNoWintage, 3);
    }
    // views
    @NonNull
    public final android.widget.CheckedTextView checkboxWinesWithNoWintage;
    @Nullable
    public final com.fentazo.auctions.databinding.ViewFilterViewmodeBinding filterViewMode;
    @NonNull
    private final android.support.v4.widget.NestedScrollView rootScrollView;
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    // variables
    @Nullable
    private ColorManager mColorManager;

    public FragmentFiltersBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 passed to super reserves one watched local field, which onFieldChange handles as
        // id 0 for filterViewMode.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Found by id, so unlike the scroll view and content layout its tag is not cleared.
        this.checkboxWinesWithNoWintage = (android.widget.CheckedTextView) bindings[3];
        this.filterViewMode = (com.fentazo.auctions.databinding.ViewFilterViewmodeBinding) bindings[2];
        setContainedBinding(this.filterViewMode);
        this.rootScrollView = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the invalidate-all bit; the included binding is invalidated on its
                // own next, since its bits are separate.
                mDirtyFlags = 0x4L;
        }
        filterViewMode.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (filterViewMode.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
            // Bit 0x2 is the only bit, apart from 0x4, that makes executeBindings forward the
            // manager.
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so the included binding follows the same lifecycle.
        filterViewMode.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is watched; any other id returns false, which requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeFilterViewMode((com.fentazo.auctions.databinding.ViewFilterViewmodeBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFilterViewMode(com.fentazo.auctions.databinding.ViewFilterViewmodeBinding FilterViewMode, int fieldId) {
        // Field id 0 sets bit 0x1 and returns true, which schedules a rebind; any other field id
        // is ignored and returns false.
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // 0x6 joins bit 0x2 and bit 0x4; after setColorManager the flags are 0x2 and 0x2 & 0x6 =
        // 0x2, so the manager is forwarded, while flags of only 0x1 skip this block.
        if ((dirtyFlags & 0x6L) != 0) {

            this.filterViewMode.setColorManager(colorManager);
        }
        // Runs on every pass, so a change reported by the included binding still gets applied here
        // even though bit 0x1 alone forwards nothing.
        executeBindingsOn(filterViewMode);
    }

    @NonNull
    public static FragmentFiltersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFiltersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentFiltersBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_filters, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentFiltersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFiltersBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds, so the tag check below still runs.
        return bind(inflater.inflate(R.layout.fragment_filters, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentFiltersBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFiltersBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's name is accepted; anything else, including a null
        // tag, throws.
        if (!"layout/fragment_filters_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFiltersBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): filterViewMode
        flag 1 (0x2L): colorManager
        flag 2 (0x4L): null
    flag mapping end*/
}
