/*
 * Holds the views of the artist section and sets the header text once per full rebind through
 * ColorBindingAdapter.modifyTextIfNeeded. inflate and bind check the root tag and build the
 * binding; the constructor maps seven views and calls invalidateAll, which sets bit 0x2.
 * executeBindings acts only on that bit. setConfigurationManager only stores its argument; it sets
 * no dirty bit and requests no rebind, and no shown pass reads it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

/**
 * Binding for the artist block of the lot screen. The header text goes through the artist title
 * transform on a full rebind; the ConfigurationManager is only held.
 */
public class ViewItemArtistBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 6 are the id-only views. Slot 0 is the root container and slot 1 is the
        // header, the two that take part in binding.
        sViewsWithIds.put(R.id.lblArtist, 2);
        sViewsWithIds.put(R.id.lblPrinterHeader, 3);
        sViewsWithIds.put(R.id.lblPrinter, 4);
        sViewsWithIds.put(R.id.imgFollow, 5);
        sViewsWithIds.put(R.id.btnWatchArtist, 6);
    }
    // views
    @NonNull
    public final TextView btnWatchArtist;
    @NonNull
    public final LinearLayout containerArtist;
    @NonNull
    public final ImageView imgFollow;
    @NonNull
    public final TextView lblArtist;
    @NonNull
    public final TextView lblArtistHeader;
    @NonNull
    public final TextView lblPrinter;
    @NonNull
    public final TextView lblPrinterHeader;
    // variables
    @Nullable
    private ConfigurationManager mConfigurationManager;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ViewItemArtistBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: two bound views plus the five in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnWatchArtist = (TextView) bindings[6];
        // The root is exposed as containerArtist rather than kept private. Its binding-marker tag
        // is cleared like the header's.
        this.containerArtist = (LinearLayout) bindings[0];
        this.containerArtist.setTag(null);
        this.imgFollow = (ImageView) bindings[5];
        this.lblArtist = (TextView) bindings[2];
        this.lblArtistHeader = (TextView) bindings[1];
        this.lblArtistHeader.setTag(null);
        this.lblPrinter = (TextView) bindings[4];
        this.lblPrinterHeader = (TextView) bindings[3];
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only bit executeBindings tests here, so this call is what makes the
                // header text get applied.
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
        // 8 is the id mapped to configurationManager. Any other id returns false, so the caller
        // knows the variable was not taken.
        if (8 == variableId) {
            setConfigurationManager((ConfigurationManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Nothing is marked dirty, so setting a manager by itself leads to no pass.
     */
    public void setConfigurationManager(@Nullable ConfigurationManager ConfigurationManager) {
        this.mConfigurationManager = ConfigurationManager;
    }
    @Nullable
    public ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed in one locked step, so a later invalidateAll is kept
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 0x2 matters. A value of 0x1 alone would give 0x1 & 0x2 = 0 and skip. After
        // invalidateAll, 0x2 & 0x2 = 0x2 runs the update. The header string is read from resources
        // each time this runs.
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            ColorBindingAdapter.modifyTextIfNeeded(this.lblArtistHeader, this.lblArtistHeader.getResources().getString(R.string.details_artist_header));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): configurationManager
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static ViewItemArtistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewItemArtistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding, attaching it to root when
        // attachToRoot is true.
        return DataBindingUtil.<ViewItemArtistBinding>inflate(inflater, R.layout.view_item_artist, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewItemArtistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewItemArtistBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_item_artist, null, false), bindingComponent);
    }
    @NonNull
    public static ViewItemArtistBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewItemArtistBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Anything else is rejected before the constructor
        // casts the slots.
        if (!"layout/view_item_artist_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewItemArtistBinding(bindingComponent, view);
    }
}
