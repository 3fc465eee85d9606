/*
 * Binds the sell-process contact layout to an optional ColorManager, which is used only to tint
 * the phone number field. The constructor fills three slots from the view tree and forces a first
 * bind. setColorManager, or setVariable with id 7, stores the manager, sets a dirty bit and asks
 * for a rebind. executeBindings takes and clears the bits under the object lock and passes the
 * manager to ColorBindingAdapter. Instances come from the static inflate and bind methods, and
 * bind throws unless the root's tag names this layout.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

public class ViewSellprocessContactBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Only lblEmail is found by id, at slot 2; slots 0 and 1 hold the root and the phone field,
     * which carry binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lblEmail, 2);
    }
    // views
    @NonNull
    public final TextView lblEmail;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final EditText txtPhoneNumber;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewSellprocessContactBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, the phone field at 1 and the email label at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.lblEmail = (TextView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtPhoneNumber = (EditText) bindings[1];
        // The root and the phone field lose their binding tags once stored; lblEmail had none to
        // clear.
        this.txtPhoneNumber.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 instead of OR-ing is enough, since either bit alone leads to the
                // same single tint call.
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
        // Id 7 is the color manager; any other id returns false and leaves the state unchanged.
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
            // Guarded by the lock that executeBindings uses to take and clear the flags.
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
        // No observable fields were registered, so no field change is handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Unlike the sibling bindings, no color is read from the manager here; it is handed to the
        // adapter unchanged, even when it is null.
        ColorManager colorManager = mColorManager;

        // 0x3 catches both a new manager and a full refresh.
        if ((dirtyFlags & 0x3L) != 0) {
            ColorBindingAdapter.setViewTint(this.txtPhoneNumber, colorManager);
        }
    }
    @NonNull
    public static ViewSellprocessContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewSellprocessContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout with the given root and attach choice, and the
        // result is cast to this binding type.
        return (ViewSellprocessContactBinding) DataBindingUtil.<ViewSellprocessContactBinding>inflate(inflater, R.layout.view_sellprocess_contact, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewSellprocessContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewSellprocessContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, then checked by bind.
        return bind(inflater.inflate(R.layout.view_sellprocess_contact, null, false), bindingComponent);
    }
    @NonNull
    public static ViewSellprocessContactBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewSellprocessContactBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root without this layout's tag, including an untagged one, and names the tag
        // it found.
        if (!"layout/view_sellprocess_contact_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewSellprocessContactBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
