/*
 * Binds a credit-card list row made of a radio button, an edit label, an image and a title, and
 * colours the edit label and radio button from a ColorManager. Setting the ColorManager stores it,
 * marks bit 0x1 and requests a rebind. executeBindings then reads the theme colour and applies it
 * to both views. The image and title are only exposed to callers and get no bindings here.
 */
package com.fentazo.auctions.databinding;

import android.view.View;

import com.fentazo.auctions.R;

public class LayoutCreditCardItemBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Image and title have ids but no bindings, so they are found by id and given slots 3 and
        // 4, after the tagged views in slots 0 to 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_image, 3);
        sViewsWithIds.put(R.id.card_title, 4);
    }
    @android.support.annotation.NonNull
    public final android.widget.TextView cardEdit;
    @android.support.annotation.NonNull
    public final android.widget.ImageView cardImage;
    @android.support.annotation.NonNull
    public final android.widget.RadioButton cardSelected;
    @android.support.annotation.NonNull
    public final android.widget.TextView cardTitle;
    @android.support.annotation.NonNull
    private final android.widget.RelativeLayout mboundView0;
    @android.support.annotation.Nullable
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    public LayoutCreditCardItemBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Zero observed-field slots, because this binding watches no observable fields.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cardEdit = (android.widget.TextView) bindings[2];
        this.cardEdit.setTag(null);
        this.cardImage = (android.widget.ImageView) bindings[3];
        // The radio button is slot 1, although it comes after the edit label in field order. The
        // image, found by id, has no binding tag to clear.
        this.cardSelected = (android.widget.RadioButton) bindings[1];
        this.cardSelected.setTag(null);
        this.cardTitle = (android.widget.TextView) bindings[4];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is set, which lies inside the 0x3 mask. The first pass therefore
                // applies colours even when no ColorManager has been set.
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
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is accepted. Any other id returns false and leaves the stored manager
        // unchanged.
        if (7 == variableId) {
            setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@android.support.annotation.Nullable com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // OR keeps any other pending bit; with 0x2 pending, setting the manager leaves 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public com.fentazo.auctions.automation.ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is nothing to react to. Changes inside the ColorManager
        // reach the views only when setColorManager or invalidateAll is called again.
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
        // Default used when the manager is null or when nothing is dirty.
        int colorManagerThemeColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null manager leaves the colour at 0. The edit label then gets colour int 0, which
            // as an ARGB value is fully transparent.
            if (colorManager != null) {
                // read colorManager.themeColor
                colorManagerThemeColor = colorManager.getThemeColor();
            }
        }
        // Same 0x3 mask as above, so either bit runs both steps. Dirty 0x1 reads and applies the
        // colour; dirty 0 does nothing.
        if ((dirtyFlags & 0x3L) != 0) {

            this.cardEdit.setTextColor(colorManagerThemeColor);
            // The adapter receives the manager itself, possibly null, rather than the colour read
            // above.
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setCheckboxTint(this.cardSelected, colorManager);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/

    @android.support.annotation.NonNull
    public static LayoutCreditCardItemBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static LayoutCreditCardItemBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (LayoutCreditCardItemBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.layout_credit_card_item, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static LayoutCreditCardItemBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static LayoutCreditCardItemBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_credit_card_item, null, false), bindingComponent);
    }
    @android.support.annotation.NonNull
    public static LayoutCreditCardItemBinding bind(@android.support.annotation.NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static LayoutCreditCardItemBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag, otherwise a RuntimeException is thrown naming
        // the tag that was found.
        if (!"layout/layout_credit_card_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutCreditCardItemBinding(bindingComponent, view);
    }
}
