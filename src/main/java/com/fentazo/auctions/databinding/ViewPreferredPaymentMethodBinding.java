/*
 * Binds the preferred-payment-method layout to an optional ColorManager, so that the spinner is
 * tinted and the underline view gets a solid background in the theme color. The constructor places
 * the inflated views into fields and forces a first bind. setColorManager, or setVariable with id
 * 7, stores the manager, marks it dirty and requests a rebind. executeBindings then reads and
 * clears the dirty bits under the object lock and pushes the colors into the views. The static
 * inflate and bind factories create instances, and bind rejects any root whose tag does not name
 * this layout.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

public class ViewPreferredPaymentMethodBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, keyed by id to their slots in the array
     * mapBindings returns; they take slots 3 and 4, after the expression-bound views in slots 0 to
     * 2.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.registrationPrefPaymentMethodHeader, 3);
        sViewsWithIds.put(R.id.registrationPrefPaymentMethodDesc, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.Spinner registrationPrefPaymentMethod;
    @NonNull
    public final TextView registrationPrefPaymentMethodDesc;
    @NonNull
    public final TextView registrationPrefPaymentMethodHeader;
    @NonNull
    public final View registrationPrefPaymentMethodUnderline;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewPreferredPaymentMethodBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root, the spinner and the underline carry binding tags and fill slots 0
        // to 2, while the two text views come from sViewsWithIds at 3 and 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Once an expression-bound view sits in its field, its binding tag is cleared; the id-only
        // text views had none and are not touched.
        this.mboundView0.setTag(null);
        this.registrationPrefPaymentMethod = (android.widget.Spinner) bindings[1];
        this.registrationPrefPaymentMethod.setTag(null);
        this.registrationPrefPaymentMethodDesc = (TextView) bindings[4];
        this.registrationPrefPaymentMethodHeader = (TextView) bindings[3];
        this.registrationPrefPaymentMethodUnderline = (View) bindings[2];
        this.registrationPrefPaymentMethodUnderline.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil can hand back the same instance
        // for that view later.
        setRootTag(root);
        // Marks everything dirty, so the first rebind updates both views even if no manager is
        // ever set; in that case the underline gets color 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x2 alone already makes executeBindings refresh
                // every view, so any pending 0x1 bit adds nothing.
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
        // 7 is the variable id this layout uses for the color manager. Any other id returns false
        // and stores nothing, and a value that is not a ColorManager throws ClassCastException at
        // the cast.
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
            // Set under the lock because executeBindings reads and clears the flags under the same
            // lock; the field write above happens outside it.
            mDirtyFlags |= 0x1L;
        }
        // Property listeners are told about id 7 before the rebind is scheduled.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the constructor passes 0 to super), so there is never
        // a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a setColorManager call made while this
            // runs sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Stays 0 when the manager is null, so both views are still updated, using this default.
        int colorManagerGetThemeColor = 0;

        // 0x3 covers both the manager bit and the full-refresh bit, and either one reruns both
        // view updates.
        if ((dirtyFlags & 0x3L) != 0) {
                    // read colorManager != null
                    boolean colorManagerJavaLangObjectNull = false;
                    colorManagerJavaLangObjectNull = (colorManager) != (null);
                if (colorManagerJavaLangObjectNull) {


                    colorManagerGetThemeColor = colorManager.getThemeColor();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // The manager is passed on even when it is null; how that case is handled rests with
            // ColorBindingAdapter.
            ColorBindingAdapter.setViewTint(this.registrationPrefPaymentMethod, colorManager);
            // The int color is wrapped in a ColorDrawable; for example, a theme color of
            // 0xFF336699 becomes an opaque background of that color.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.registrationPrefPaymentMethodUnderline, android.databinding.adapters.Converters.convertColorToDrawable(colorManagerGetThemeColor));
        }
    }
    @NonNull
    public static ViewPreferredPaymentMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewPreferredPaymentMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil so that root and attachToRoot are honoured; the result is
        // cast to this binding type.
        return (ViewPreferredPaymentMethodBinding) DataBindingUtil.<ViewPreferredPaymentMethodBinding>inflate(inflater, R.layout.view_preferred_payment_method, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewPreferredPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewPreferredPaymentMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the view detached, with no parent, and then validates its tag through bind.
        return bind(inflater.inflate(R.layout.view_preferred_payment_method, null, false), bindingComponent);
    }
    @NonNull
    public static ViewPreferredPaymentMethodBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewPreferredPaymentMethodBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; a view from another layout, or with no
        // tag, throws with the tag it actually has in the message.
        if (!"layout/view_preferred_payment_method_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewPreferredPaymentMethodBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
