/*
 * Binds the sell-process images layout: three image containers, each with a thumbnail and a label,
 * plus a next button that follows an optional ColorManager. The constructor reads every view from
 * the array that mapBindings fills, and only the button and the root are touched again after that.
 * setColorManager and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings
 * clears those bits under the object lock and applies the button's text color and themed
 * background when either bit is set.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

public class FragmentSellprocessImagesBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array that mapBindings fills, covering the
        // containers, thumbnails and labels; the root and the button reach slots 0 and 1 without
        // it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.containerImageFront, 2);
        sViewsWithIds.put(R.id.imgThumbnail, 3);
        sViewsWithIds.put(R.id.lblTapHere, 4);
        sViewsWithIds.put(R.id.containerImageBack, 5);
        sViewsWithIds.put(R.id.imgThumbnail, 6);
        sViewsWithIds.put(R.id.lblTapHere, 7);
        sViewsWithIds.put(R.id.containerImageSignature, 8);
        sViewsWithIds.put(R.id.imgThumbnail, 9);
        sViewsWithIds.put(R.id.lblTapHere, 10);
    }
    public final Button btnNext;
    @NonNull
    public final RelativeLayout containerImageBack;
    @NonNull
    public final RelativeLayout containerImageFront;
    @NonNull
    public final RelativeLayout containerImageSignature;
    @NonNull
    public final ImageView imgThumbnail;
    @NonNull
    public final ImageView imgThumbnail1;
    @NonNull
    public final ImageView imgThumbnail2;
    @NonNull
    public final TextView lblTapHere;
    @NonNull
    public final TextView lblTapHere1;
    @NonNull
    public final TextView lblTapHere2;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private ColorManager mColorManager;
    private long mDirtyFlags = -1L;

    public FragmentSellprocessImagesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eleven slots: root 0, button 1, then the front, back and signature containers at 2, 5
        // and 8, each followed in slot order by its thumbnail and label.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.btnNext = (Button) bindings[1];
        // Only the button and the root have their tags cleared after being stored; the views found
        // by id keep theirs.
        this.btnNext.setTag(null);
        this.containerImageBack = (RelativeLayout) bindings[5];
        this.containerImageFront = (RelativeLayout) bindings[2];
        this.containerImageSignature = (RelativeLayout) bindings[8];
        this.imgThumbnail = (ImageView) bindings[3];
        this.imgThumbnail1 = (ImageView) bindings[6];
        this.imgThumbnail2 = (ImageView) bindings[9];
        this.lblTapHere = (TextView) bindings[4];
        this.lblTapHere1 = (TextView) bindings[7];
        this.lblTapHere2 = (TextView) bindings[10];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        // Marks the binding fully dirty, so the first pass styles the next button even if no
        // ColorManager is ever set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 is absorbed; 0x2 alone makes
            // executeBindings apply everything.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        // Read under the same lock the setters and executeBindings use, so a change made on
        // another thread is seen.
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
            // A value that is not a ColorManager makes this cast throw ClassCastException; null
            // passes and clears the manager.
            setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 7 changed before the rebind is requested.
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
        // Flags 0x1, 0x2 or 0x3 pass this mask; 0 leaves the button as it is.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnNext.setTextColor(colorManagerBtnTextColor);
            ColorBindingAdapter.setThemedBackground(this.btnNext, colorManager, (String) null);
        }
    }
    @NonNull
    public static FragmentSellprocessImagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSellprocessImagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                           @Nullable DataBindingComponent bindingComponent) {
        return (FragmentSellprocessImagesBinding) DataBindingUtil.<FragmentSellprocessImagesBinding>inflate(inflater, R.layout.fragment_sellprocess_images, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentSellprocessImagesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSellprocessImagesBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_sellprocess_images, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentSellprocessImagesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSellprocessImagesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the fragment_sellprocess_images layout tag; a view from any other
        // layout fails here with a RuntimeException that shows the tag it found.
        if (!"layout/fragment_sellprocess_images_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSellprocessImagesBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
