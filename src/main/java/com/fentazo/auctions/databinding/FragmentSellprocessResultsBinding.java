/*
 * Binds the sell-process results layout, a LinearLayout holding a finish Button, an
 * ExpandedGridView and two TextViews, to a ColorManager. Only the finish button is driven by the
 * manager, through its text color and themed background. The grid and text views are exposed as
 * plain fields for callers to fill. Dirty bits set by invalidateAll and setColorManager schedule
 * executeBindings, which clears them under the lock and recolors the button. Instances are created
 * through the static inflate and bind methods.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.ui.widget.ExpandedGridView;

public class FragmentSellprocessResultsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots for views that are found by id rather than by tag. Here that
     * is the grid at 2, the dimension text at 3 and the description text at 4.
     */
    private static final SparseIntArray sViewsWithIds;
    public final Button btnFinish;
    public final ExpandedGridView gridImages;
    /**
     * 0x1 marks a new ColorManager and 0x2 a full invalidation. The starting -1 is replaced by 0x2
     * in the constructor.
     */
    private long mDirtyFlags = -1;
    private ColorManager mColorManager;
    private final LinearLayout mboundView0;
    public final TextView txtDescription;
    public final TextView txtDimension;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gridImages, 2);
        sViewsWithIds.put(R.id.txtDimension, 3);
        sViewsWithIds.put(R.id.txtDescription, 4);
    }

    public FragmentSellprocessResultsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills a five-slot array: 0 is the root LinearLayout, 1 the button found by tag, and 2 to
        // 4 the views located through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnFinish = (Button) bindings[1];
        // Only views found through a mapping tag have that tag cleared. The id-located views at
        // slots 2 to 4 are left untouched.
        this.btnFinish.setTag(null);
        this.gridImages = (ExpandedGridView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtDescription = (TextView) bindings[4];
        this.txtDimension = (TextView) bindings[3];
        setRootTag(root);
        // Queues the first pass so the finish button is colored even if no ColorManager is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A plain assignment is enough, since 0x2 alone passes the 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any change bit remains unconsumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Accepts only id 7; any other id returns false without touching state. Passing a
        // non-ColorManager value throws ClassCastException.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setColorManager(ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized (this) {
            // Example: from zeroed flags this gives 0x1, and 0x1 & 0x3 = 1, so the button is
            // recolored on the next pass. The field is assigned before the bit is set.
            mDirtyFlags |= 0x1L;
        }
        // Fires a property change for id 7 to listeners on this binding, then asks for a rebind.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor declared no observable fields, so there is never a field change to
        // handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and resetting the flags in one locked block means a manager set during the
            // pass gets its own bit and its own later pass.
            mDirtyFlags = 0;
        }
        // Without a ColorManager this remains 0, a fully transparent ARGB color, and
        // setThemedBackground is called with null.
        int colorManagerBtnTextColor = 0;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // 0x3 accepts either bit, e.g. 0x2 from invalidateAll gives 0x2 & 0x3 = 2.
        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the finish button depends on the ColorManager; the grid and text views are
            // never updated by this pass.
            this.btnFinish.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnFinish, colorManager, null);
        }
    }
    public static FragmentSellprocessResultsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Defaults the binding component; whether the view joins root depends on attachToRoot.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSellprocessResultsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentSellprocessResultsBinding)DataBindingUtil.<FragmentSellprocessResultsBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_sellprocess_results, root, attachToRoot, bindingComponent);
    }
    public static FragmentSellprocessResultsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSellprocessResultsBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then routes through bind so the tag check runs.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_sellprocess_results, null, false), bindingComponent);
    }
    public static FragmentSellprocessResultsBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSellprocessResultsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view lacking this layout's tag, including a null tag, causes a RuntimeException.
        if (!"layout/fragment_sellprocess_results_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSellprocessResultsBinding(bindingComponent, view);
    }
}
