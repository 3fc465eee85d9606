/*
 * Colors the max-spendable layout's label with the ColorManager's theme color. The outer
 * LinearLayout and the label are tagged views in slots 0 and 1. The container, the input and the
 * Edit and Save buttons are found by id in slots 2 to 5 and exposed for callers to wire up.
 * Storing a manager sets bit 0x1 and requests a rebind. executeBindings later applies one text
 * color to the label and touches no other view.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class ViewMaxSpendableBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.containerMaxSpendable, 2);
        sViewsWithIds.put(R.id.inputMaxSpendable, 3);
        sViewsWithIds.put(R.id.btnEdit, 4);
        sViewsWithIds.put(R.id.btnSave, 5);
    }
    // views
    @NonNull
    public final android.widget.Button btnEdit;
    @NonNull
    public final android.widget.Button btnSave;
    @NonNull
    public final android.widget.LinearLayout containerMaxSpendable;
    @NonNull
    public final android.widget.EditText inputMaxSpendable;
    @NonNull
    public final android.widget.TextView lblMaxSpendable;
    @NonNull
    public final android.widget.LinearLayout viewMaxSpendable;
    // variables
    @Nullable
    private ColorManager mColorManager;
    /**
     * Begins with all bits set; the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ViewMaxSpendableBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Size 6 is one more than the highest slot, 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnEdit = (android.widget.Button) bindings[4];
        this.btnSave = (android.widget.Button) bindings[5];
        this.containerMaxSpendable = (android.widget.LinearLayout) bindings[2];
        this.inputMaxSpendable = (android.widget.EditText) bindings[3];
        this.lblMaxSpendable = (android.widget.TextView) bindings[1];
        // The two tagged views have their tags cleared once located, freeing the tag; id-only
        // views keep their tags.
        this.lblMaxSpendable.setTag(null);
        this.viewMaxSpendable = (android.widget.LinearLayout) bindings[0];
        this.viewMaxSpendable.setTag(null);
        setRootTag(root);
        // Queues the first pass, so the label gets a color even without a manager; with none it
        // gets 0.
        invalidateAll();
    }

    /**
     * Assigning 0x2 is enough, because every guard in executeBindings tests 0x3.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from a change until executeBindings zeroes the bits.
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
     * Returns true only for id 7; a value that is not a ColorManager fails the cast.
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
     * Sets bit 0x1 under the lock, notifies listeners of property 7, then asks for a rebind so the
     * label is recolored on the next pass.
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
     * No observable fields are tracked, since the super constructor was given 0, so this always
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The bits are copied and zeroed atomically, so a manager set during the pass is picked up by
     * a later one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Example: with a null manager this stays 0. The label then gets color 0, which is fully
        // transparent, so its text cannot be seen.
        int colorManagerThemeColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {


                if (colorManager != null) {
                    // read colorManager.themeColor
                    colorManagerThemeColor = colorManager.getThemeColor();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the label is bound; the input and both buttons are left as the layout defines
            // them.
            this.lblMaxSpendable.setTextColor(colorManagerThemeColor);
        }
    }
    @NonNull
    public static ViewMaxSpendableBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent, then validates the tag through bind.
     */
    @NonNull
    public static ViewMaxSpendableBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_max_spendable, null, false), bindingComponent);
    }
    @NonNull
    public static ViewMaxSpendableBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewMaxSpendableBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ViewMaxSpendableBinding>inflate(inflater, R.layout.view_max_spendable, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewMaxSpendableBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * A view whose tag is not this layout's slot-0 marker, including a null tag, causes a
     * RuntimeException.
     */
    @NonNull
    public static ViewMaxSpendableBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/view_max_spendable_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewMaxSpendableBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
