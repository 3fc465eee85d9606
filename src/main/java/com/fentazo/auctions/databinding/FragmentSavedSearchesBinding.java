/*
 * Binds the saved-searches layout to an optional ColorManager and uses it to color the new-search
 * button's text and background. The static inflate and bind methods create an instance, and the
 * constructor pulls the views out of ViewDataBinding.mapBindings and marks everything dirty.
 * setColorManager and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the object lock, and restyles the button when either bit
 * is set.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

public class FragmentSavedSearchesBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots in the bindings array that mapBindings fills: the content layout
        // goes to 2 and the RecyclerView to 3, while slots 0 and 1 (the root and the button) are
        // filled without this map.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewContent, 2);
        sViewsWithIds.put(R.id.list, 3);
    }
    public final Button btnNewSearchEntry;
    public final RecyclerView list;
    @NonNull
    private final RelativeLayout mboundView0;
    public final LinearLayout viewContent;
    @Nullable
    private ColorManager mColorManager;
    /**
     * Bit 0x1 marks a new ColorManager and bit 0x2 a full invalidation; the starting -1 is
     * overwritten with 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentSavedSearchesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class this binding observes no fields, which is why onFieldChange
        // has nothing to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnNewSearchEntry = (Button) bindings[1];
        this.btnNewSearchEntry.setTag(null);
        this.list = (RecyclerView) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewContent = (LinearLayout) bindings[2];
        this.setRootTag(root);
        // Marks the binding fully dirty, so the first executeBindings pass styles the button even
        // if no ColorManager is ever set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 is absorbed; 0x2 alone already makes
            // executeBindings apply everything.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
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
            // ORing keeps any pending bit; for example, 0x2 left by the constructor becomes 0x3.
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags in one locked step means a setter running during this
            // pass sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Stays 0 when no ColorManager is set, so the button text gets the color int 0, which is
        // fully transparent.
        int colorManagerBtnTextColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if (colorManager != null) {
                // read ColorManager.btnTextColor
                colorManagerBtnTextColor = colorManager.getBtnTextColor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnNewSearchEntry.setTextColor(colorManagerBtnTextColor);
            ColorBindingAdapter.setThemedBackground(this.btnNewSearchEntry, colorManager, (String) null);
        }
    }
    @NonNull
    public static FragmentSavedSearchesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSavedSearchesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                       @Nullable DataBindingComponent bindingComponent) {
        return (FragmentSavedSearchesBinding) DataBindingUtil.<FragmentSavedSearchesBinding>inflate(inflater, R.layout.fragment_saved_searches, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentSavedSearchesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSavedSearchesBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_saved_searches, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentSavedSearchesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSavedSearchesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the fragment_saved_searches layout tag; a view from any other layout
        // fails here with a RuntimeException that shows the tag it found.
        if (!"layout/fragment_saved_searches_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSavedSearchesBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
