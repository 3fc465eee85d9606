/*
 * Binds the branding screen's layout to a BrandingViewModel. It maps the root, progress bar, text
 * view and reload button, observes the view model, and on each rebind copies progress visibility,
 * info text, button visibility and a click listener onto those views. A new model from
 * setBrandingViewModel, or a property notification from the model, ORs a bit into mDirtyFlags.
 * executeBindings later takes and clears those bits and updates only the views whose masks they
 * hit. The static inflate and bind methods all end in the constructor, which schedules a full
 * first pass.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.ui.BrandingActivity;
import com.fentazo.auctions.ui.widget.BrandedProgressBar;

public class ActivityBrandingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final Button btnReload;
    // variables
    @Nullable
    private com.fentazo.auctions.automation.ConfigurationManager mConfigurationManager;
    @Nullable
    private BrandingActivity.BrandingViewModel mBrandingViewModel;
    /**
     * Cached listener reused across rebinds, so a new view model only swaps its target instead of
     * allocating another listener.
     */
    private OnClickListenerImpl mBrandingViewModelOnReloadAndroidViewViewOnClickListener;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final BrandedProgressBar progressBar;
    @NonNull
    public final TextView textView;

    /**
     * Local field 0 is the view model registered in setBrandingViewModel; any other local id is
     * not observed here and reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBrandingViewModel((com.fentazo.auctions.ui.BrandingActivity.BrandingViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id from the view model to a dirty bit: 0x1 for the whole model, 0x4 for
     * progress, 0x8 for info and 0x10 for the button. Returning true tells the base class to
     * schedule a rebind; unknown ids return false and change nothing.
     */
    private boolean onChangeBrandingViewModel(com.fentazo.auctions.ui.BrandingActivity.BrandingViewModel BrandingViewModel, int fieldId) {
        // 0: whole model, 15: progressVisible, 13: info, 6: buttonVisible
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets a variable by id: 8 is the configuration manager and 5 the branding view model. Any
     * other id leaves state untouched and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
          if (8 == variableId) {
            setConfigurationManager((ConfigurationManager) variable);
        }
        else if (5 == variableId) {
            setBrandingViewModel((BrandingActivity.BrandingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference; unlike setBrandingViewModel it sets no dirty bit and requests no
     * rebind, and executeBindings never reads it.
     */
    public void setConfigurationManager(@Nullable com.fentazo.auctions.automation.ConfigurationManager ConfigurationManager) {
        this.mConfigurationManager = ConfigurationManager;
    }
    @Nullable
    public com.fentazo.auctions.automation.ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }
    public void setBrandingViewModel(@Nullable BrandingActivity.BrandingViewModel BrandingViewModel) {
        // Registers the model as local field 0 so its change notifications reach onFieldChange.
        updateRegistration(0, BrandingViewModel);
        this.mBrandingViewModel = BrandingViewModel;
        synchronized(this) {
            // Bit 0x1 is in every mask in executeBindings, so a new model refreshes all four view
            // properties.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public BrandingActivity.BrandingViewModel getBrandingViewModel() {
        return mBrandingViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change that lands while views are being updated
        // sets a fresh bit and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean progressVisibleJavaLangObjectNull = false;
        java.lang.String infoText = null;
        boolean buttonVisibleAndroidViewViewVISIBLEViewGONE = false;
        com.fentazo.auctions.ui.BrandingActivity.BrandingViewModel javaLangObjectNullBrandingViewModel = mBrandingViewModel;
        android.view.View.OnClickListener brandingViewModelOnReloadAndroidViewViewOnClickListener = null;
        boolean buttonVisibleJavaLangObjectNull = false;

        // 0x3d is the union of every bit that can affect a view (0x1, 0x4, 0x8, 0x10, 0x20); if
        // none is set, no getter on the model is called.
        if ((dirtyFlags & 0x3dL) != 0) {
            // Progress depends on 0x1 (new model), 0x4 (progressVisible) and 0x20 (invalidateAll);
            // with a null model the flag stays false and the bar is hidden.
            if ((dirtyFlags & 0x25L) != 0) {

                if (javaLangObjectNullBrandingViewModel != null) {
                    // read progressVisible
                    progressVisibleJavaLangObjectNull = javaLangObjectNullBrandingViewModel.isProgressVisible();
                }
                if(progressVisibleJavaLangObjectNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // Info text depends on 0x1, 0x8 and 0x20, and a null model sets the text to null.
            // Example: only info changed, so dirtyFlags is 0x8 and this is the only block that
            // reads the model, leaving the button and bar untouched.
            if ((dirtyFlags & 0x29L) != 0) {



                    if (javaLangObjectNullBrandingViewModel != null) {
                        // read brandingViewModel.info
                        infoText = javaLangObjectNullBrandingViewModel.getInfo();
                    }
            }
            // The listener is rebuilt only for a new model or a full invalidation (0x21), since
            // onReload is a method, not an observable property. With a null model the listener
            // stays null and the button's click handler is cleared.
            if ((dirtyFlags & 0x21L) != 0) {

                if (javaLangObjectNullBrandingViewModel != null) {
                    // read (brandingViewModel::onReload)
                    brandingViewModelOnReloadAndroidViewViewOnClickListener = (((mBrandingViewModelOnReloadAndroidViewViewOnClickListener == null) ? (mBrandingViewModelOnReloadAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mBrandingViewModelOnReloadAndroidViewViewOnClickListener).setValue(javaLangObjectNullBrandingViewModel));
                }
            }
            // Button state depends on 0x1, 0x10 and 0x20; a null model leaves buttonVisible false.
            if ((dirtyFlags & 0x31L) != 0) {



                    if (javaLangObjectNullBrandingViewModel != null) {
                        // read brandingViewModel.buttonVisible
                        buttonVisibleJavaLangObjectNull = javaLangObjectNullBrandingViewModel.isButtonVisible();
                    }
                if ((dirtyFlags & 0x31L) != 0) {
                    if(buttonVisibleJavaLangObjectNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read !buttonVisible ? View.GONE : View.VISIBLE
                    buttonVisibleAndroidViewViewVISIBLEViewGONE = !buttonVisibleJavaLangObjectNull;
            }
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.btnReload.setOnClickListener(brandingViewModelOnReloadAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The local holds the negation, so true maps to GONE: the button shows only when
            // isButtonVisible returned true.
            this.btnReload.setVisibility(((buttonVisibleAndroidViewViewVISIBLEViewGONE) ? (android.view.View.GONE) : (android.view.View.VISIBLE)));
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.progressBar.setVisibility(((progressVisibleJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
        }
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(this.textView, infoText);
        }
    }
    @Override
    public void invalidateAll() {
        // 0x20 is the full-refresh bit included in every mask, so the next pass reapplies all
        // properties whatever changed.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as a pending binding.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Model whose onReload receives clicks; replaced through setValue on each rebind that
         * reaches the listener block.
         */
        private BrandingActivity.BrandingViewModel value;
        /**
         * Returns null for a null model so the caller installs no listener; otherwise returns
         * itself to be passed to setOnClickListener.
         */
        public OnClickListenerImpl setValue(BrandingActivity.BrandingViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the model; value is non-null whenever this listener is
            // installed, since setValue returns null otherwise.
            this.value.onReload(arg0); 
        }
    }

    public ActivityBrandingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 is the count of observable local fields, just the view model.
        super(bindingComponent, root, 1);
        // mapBindings collects 4 views into an array indexed root 0, progress bar 1, text 2,
        // button 3; the setTag(null) calls then clear the binding tags those views carried.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnReload = (Button) bindings[3];
        this.btnReload.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar = (BrandedProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.textView = (TextView) bindings[2];
        this.textView.setTag(null);
        // setRootTag ties this binding to root; invalidateAll then sets 0x20 and requests the
        // first pass.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces it with 0x20 before
     * any binding runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static ActivityBrandingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBrandingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityBrandingBinding)DataBindingUtil
            .<ActivityBrandingBinding>inflate(inflater, R.layout.activity_branding, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBrandingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBrandingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_branding, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityBrandingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBrandingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view throws instead of
        // being bound as the wrong layout.
        if (!"layout/activity_branding_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBrandingBinding(bindingComponent, view);
    }
}
