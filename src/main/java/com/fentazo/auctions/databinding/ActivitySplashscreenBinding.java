/*
 * Binds the splash layout to three managers. Each setter stores its manager, sets its own bit (0x1
 * colour, 0x2 configuration, 0x4 icon) and requests a rebind. executeBindings then updates only
 * the views whose bit, or the full-refresh bit 0x8, is set. The progress bar is exposed for
 * callers but never touched by bindings.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;
import com.fentazo.auctions.ui.widget.BrandedProgressBar;

/**
 * Binds activity_splashscreen: the background takes the ColorManager splash colour, the centre
 * image the IconManager splash logo and the bottom image the "powered by" mark chosen by the
 * ConfigurationManager. The logo adapters dereference their managers, so both must be set before
 * the first frame.
 */
public class ActivitySplashscreenBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the progress bar is found by id. The other views are located through their binding
        // tags at indexes 0 to 2.
        sViewsWithIds.put(R.id.progressBar, 3);
    }
    // views
    @NonNull
    public final ImageView imgPoweredBy;
    @NonNull
    public final ImageView imgSplashLogo;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final BrandedProgressBar progressBar;
    // variables
    @Nullable
    private ColorManager mColorManager;
    @Nullable
    private ConfigurationManager mConfigurationManager;
    @Nullable
    private IconManager mIconManager;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivitySplashscreenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed fields: changes inside a manager are not watched, so a new value appears
        // only after its setter is called again.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.imgPoweredBy = (ImageView) bindings[2];
        this.imgPoweredBy.setTag(null);
        this.imgSplashLogo = (ImageView) bindings[1];
        this.imgSplashLogo.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar = (BrandedProgressBar) bindings[3];
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x8, so every mask in executeBindings matches and all
                // three views refresh.
                mDirtyFlags = 0x8L;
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
        // Ids 7, 8 and 12 map to the three managers. Any other id returns false and changes
        // nothing.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else if (8 == variableId) {
            setConfigurationManager((ConfigurationManager) variable);
        }
        else if (12 == variableId) {
            setIconManager((IconManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Only the colour bit is added, so a later pass refreshes just the background unless
            // other bits are pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    public void setConfigurationManager(@Nullable ConfigurationManager ConfigurationManager) {
        this.mConfigurationManager = ConfigurationManager;
        synchronized(this) {
            // Bit 0x2 drives only the powered-by image.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Nullable
    public ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }

    public void setIconManager(@Nullable IconManager IconManager) {
        this.mIconManager = IconManager;
        synchronized(this) {
            // Bit 0x4 drives only the splash logo.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Nullable
    public IconManager getIconManager() {
        return mIconManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy-and-clear under the lock means a setter called during this pass schedules
            // another pass rather than being dropped.
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        ConfigurationManager configurationManager = mConfigurationManager;
        IconManager iconManager = mIconManager;
        // Stays at colour value 0 when no colour manager is set, and that value is still applied
        // to the background.
        int colorManagerSplashscreenBackgroundColor = 0;

        // Example: setColorManager alone leaves 0x1, and 0x1 & 0x9 = 0x1, so the background
        // updates. Meanwhile 0x1 & 0xa and 0x1 & 0xc are both 0, so neither logo is reset.
        if ((dirtyFlags & 0x9L) != 0) {

                if (colorManager != null) {
                    // read colorManager.splashscreenBackgroundColor
                    colorManagerSplashscreenBackgroundColor = colorManager.getSplashscreenBackgroundColor();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // api target 1

            ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(colorManagerSplashscreenBackgroundColor));
        }
        // Runs whenever bit 0x2 or 0x8 is set, passing the configuration manager as it is, even
        // when it is null.
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1

            ColorBindingAdapter.setAmLogo(this.imgPoweredBy, configurationManager);
        }
        // Runs for bit 0x4 or 0x8, so a full refresh also reapplies the splash logo with the
        // current icon manager.
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            ColorBindingAdapter.setSplashScreenLogo(this.imgSplashLogo, iconManager);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): configurationManager
        flag 2 (0x4L): iconManager
        flag 3 (0x8L): null
    flag mapping end*/

    @NonNull
    public static ActivitySplashscreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySplashscreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySplashscreenBinding>inflate(inflater, R.layout.activity_splashscreen, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySplashscreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySplashscreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_splashscreen, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySplashscreenBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySplashscreenBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from another layout lacks this tag and is rejected with a
        // RuntimeException before any mapping.
        if (!"layout/activity_splashscreen_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySplashscreenBinding(bindingComponent, view);
    }
}
