/*
 * Keeps typed references to the saved-search form's views and applies button text colour, themed
 * button backgrounds and field tint, all from one ColorManager. Setting the ColorManager, or
 * calling invalidateAll, raises a bit in mDirtyFlags under the binding's lock and requests a
 * rebind. executeBindings then takes the bits, reads the button text colour once, and pushes it
 * and the manager to all four bound views. The inflate and bind factories all reach the
 * constructor through the root-tag check in bind.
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
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

/**
 * Binds fragment_add_saved_search, the form for a new or edited saved search: the name and term
 * fields are tinted and both buttons themed from the ColorManager. The notification spinner is
 * found by id.
 */
public class FragmentAddSavedSearchBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The spinner has no binding expression, so it is reached by id, at slot 5.
        sViewsWithIds.put(R.id.spinner_notify_me, 5);
    }
    // views
    @NonNull
    public final Button btnSaveSearch;
    @NonNull
    public final Button btnShowResults;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    public final Spinner spinnerNotifyMe;
    @NonNull
    public final EditText txtSearchName;
    @NonNull
    public final EditText txtSearchTerm;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentAddSavedSearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // There are six slots: 0 is the ScrollView root, 1 and 2 are the name and term fields, 3
        // and 4 are the two buttons, and 5 is the spinner.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnSaveSearch = (Button) bindings[3];
        // Each bound view's layout tag is cleared once the view is located; the spinner, found by
        // id, is skipped.
        this.btnSaveSearch.setTag(null);
        this.btnShowResults = (Button) bindings[4];
        this.btnShowResults.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.spinnerNotifyMe = (Spinner) bindings[5];
        this.txtSearchName = (EditText) bindings[1];
        this.txtSearchName.setTag(null);
        this.txtSearchTerm = (EditText) bindings[2];
        this.txtSearchTerm.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the invalidate-all bit is kept, replacing the all-ones default; the 0x3
                // test in executeBindings still fires on the first pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any bit is set; executeBindings is what resets the flags
            // to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 routes to setColorManager; other ids are refused with false and no state change.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        // Written before the lock is taken to raise bit 0x1, so the next executeBindings reads
        // this manager.
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on the binding are notified right away; the buttons and fields update only on
        // the scheduled rebind.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables were registered (0 passed to super), so field callbacks never cause a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and zeroed in one locked step, so an update that arrives during
            // the pass is kept for a later one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // When no ColorManager is set this stays 0, and both buttons get text colour 0.
        int colorManagerBtnTextColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // getBtnTextColor is called only on a non-null manager and at most once per pass,
                // then shared by both buttons.
                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        // Either bit passes the mask: 0x1 after setColorManager, or 0x2 after invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.btnSaveSearch.setTextColor(colorManagerBtnTextColor);
            // The manager itself is handed to the adapter, even when null, with a null String as
            // the third argument.
            ColorBindingAdapter.setThemedBackground(this.btnSaveSearch, colorManager, (String) null);
            this.btnShowResults.setTextColor(colorManagerBtnTextColor);
            ColorBindingAdapter.setThemedBackground(this.btnShowResults, colorManager, (String) null);
            // The tint uses the same manager, so replacing it repaints the buttons and fields in
            // one pass.
            ColorBindingAdapter.setViewTint(this.txtSearchName, colorManager);
            ColorBindingAdapter.setViewTint(this.txtSearchTerm, colorManager);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static FragmentAddSavedSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAddSavedSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil builds this class from the layout id; the root is only a layout-params
        // source unless attachToRoot is true.
        return DataBindingUtil.<FragmentAddSavedSearchBinding>inflate(inflater, R.layout.fragment_add_saved_search, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentAddSavedSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAddSavedSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so no container layout params apply, then passed through bind
        // for the tag check.
        return bind(inflater.inflate(R.layout.fragment_add_saved_search, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentAddSavedSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAddSavedSearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // If the root tag differs from this layout's tag, a RuntimeException that reports the tag
        // it saw is thrown instead of returning a binding.
        if (!"layout/fragment_add_saved_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAddSavedSearchBinding(bindingComponent, view);
    }
}
