/*
 * Binds the bidder registration add-card layout to a color manager, coloring a label, a separator,
 * the add-card button and the pickup spinner. setColorManager stores the manager and sets bit 0,
 * and invalidateAll sets bit 1. executeBindings takes and clears the bits, reads the theme color
 * and the button text color, and applies them. It also makes two ColorBindingAdapter calls that
 * take the manager itself. The inflate and bind factories build the instance once bind has checked
 * the view's tag.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

public class ViewBidderRegistrationAddcardBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Id-only views take slots 5 to 10. Slots 0 to 4 hold the bound views whose tags the
        // constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView, 5);
        sViewsWithIds.put(R.id.tvCustomText, 6);
        sViewsWithIds.put(R.id.registration_user_credit_card, 7);
        sViewsWithIds.put(R.id.registration_add_new_card_divider, 8);
        sViewsWithIds.put(R.id.lblCreditCardDisclaimer, 9);
        sViewsWithIds.put(R.id.linearLocationPickup, 10);
    }
    @NonNull
    public final TextView lblCreditCardDisclaimer;
    @NonNull
    public final LinearLayout linearLocationPickup;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final View mboundView4;
    @NonNull
    public final Button registrationAddNewCard;
    @NonNull
    public final View registrationAddNewCardDivider;
    @NonNull
    public final LinearLayout registrationUserCreditCard;
    @NonNull
    public final Spinner spinnerPickupLocation;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView tvCustomText;
    @Nullable
    private ColorManager mColorManager;

    // bit 0: colorManager, bit 1: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ViewBidderRegistrationAddcardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields means onFieldChange never triggers work.
        super(bindingComponent, root, 0);
        // Eleven slots cover indices 0 to 10.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.lblCreditCardDisclaimer = (TextView) bindings[9];
        this.linearLocationPickup = (LinearLayout) bindings[10];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (View) bindings[4];
        this.mboundView4.setTag(null);
        // The button and the spinner are public and also bound, so they sit in slots 1 and 3
        // instead of in the id table, and their tags are cleared.
        this.registrationAddNewCard = (Button) bindings[1];
        this.registrationAddNewCard.setTag(null);
        this.registrationAddNewCardDivider = (View) bindings[8];
        this.registrationUserCreditCard = (LinearLayout) bindings[7];
        this.spinnerPickupLocation = (Spinner) bindings[3];
        this.spinnerPickupLocation.setTag(null);
        this.textView = (TextView) bindings[5];
        this.tvCustomText = (TextView) bindings[6];
        setRootTag(root);
        // The first bind is queued here so the colors apply even before any manager is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 alone is enough, because the single 0x3 mask in executeBindings covers it.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 7 is accepted. Other ids leave the state unchanged and return false, and a value
        // of the wrong type fails the cast.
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
            // Marks bit 0 under the lock that executeBindings uses, so the next pass recolors
            // every view.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags together under the lock means a setter running during
            // this pass keeps its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorButtonText = 0;
        ColorManager iColorManager = mColorManager;
        int colorSeparatorLine = 0;

        // With a manager, both colors come from it. With null, both stay 0, and the writes below
        // still run with those zeros.
        if ((dirtyFlags & 0x3L) != 0) {

                if (iColorManager != null) {
                    // The theme color feeds both the text color of mboundView2 and the background
                    // of mboundView4.
                    colorSeparatorLine = iColorManager.getThemeColor();
                    colorButtonText = iColorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All five writes share one mask, so any set bit, from the setter or from a full
            // rebind, refreshes every colored view at once.
            this.mboundView2.setTextColor(colorSeparatorLine);
            ViewBindingAdapter.setBackground(this.mboundView4, Converters.convertColorToDrawable(colorSeparatorLine));
            this.registrationAddNewCard.setTextColor(colorButtonText);
            // Unlike the writes above, these two calls take the manager itself rather than a
            // color, and they receive it even when it is null. The button call also gets a null
            // String as its third argument.
            ColorBindingAdapter.setThemedBackground(this.registrationAddNewCard, iColorManager, (java.lang.String) null);
            ColorBindingAdapter.setViewTint(this.spinnerPickupLocation, iColorManager);
        }
    }
    @NonNull
    public static ViewBidderRegistrationAddcardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewBidderRegistrationAddcardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil using the given parent and attach choice.
        return (ViewBidderRegistrationAddcardBinding)DataBindingUtil.<ViewBidderRegistrationAddcardBinding>inflate(inflater, R.layout.view_bidder_registration_addcard, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewBidderRegistrationAddcardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewBidderRegistrationAddcardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then passes the view to bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.view_bidder_registration_addcard, null, false), bindingComponent);
    }
    @NonNull
    public static ViewBidderRegistrationAddcardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewBidderRegistrationAddcardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other tag, including null, throws before the
        // constructor runs.
        if (!"layout/view_bidder_registration_addcard_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewBidderRegistrationAddcardBinding(bindingComponent, view);
    }
}
