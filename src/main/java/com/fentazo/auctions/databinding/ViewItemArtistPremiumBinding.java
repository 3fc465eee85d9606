/*
 * Holds direct references to the views of the view_item_artist_premium layout, built from an array
 * of root views whose first entry becomes the binding root. The constructor fills the view fields
 * from mapBindings and then calls invalidateAll, which sets flag 0x2 and schedules a rebind. The
 * later executeBindings pass reads and clears mDirtyFlags under the object lock. When 0x2 was set,
 * it applies the artist header text through ColorBindingAdapter. A ConfigurationManager can be
 * handed in through setVariable or its setter and read back with the getter.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ConfigurationManager;

public class ViewItemArtistPremiumBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Views found by id go into slots 4 to 6 of the array mapBindings returns. Slots 0 to 3
        // are the views located by their binding tags, so together they fill the 7 slots requested
        // in the constructor.
        sViewsWithIds.put(R.id.imgFollow, 4);
        sViewsWithIds.put(R.id.btnWatchArtist, 5);
        sViewsWithIds.put(R.id.lblArtist, 6);
    }
    // views
    @NonNull
    public final android.widget.TextView btnWatchArtist;
    @NonNull
    public final android.widget.LinearLayout containerArtist;
    @NonNull
    public final android.widget.ImageView imgFollow;
    @NonNull
    public final android.widget.TextView lblArtist;
    @NonNull
    public final android.widget.TextView lblArtistHeader;
    @NonNull
    public final android.widget.TextView lblPrinter;
    @NonNull
    public final android.widget.TextView lblPrinterHeader;
    // variables
    @Nullable
    private ConfigurationManager mConfigurationManager;

    public ViewItemArtistPremiumBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        super(bindingComponent, roots[0], 0);
        final Object[] bindings = mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds);
        this.btnWatchArtist = (android.widget.TextView) bindings[5];
        this.containerArtist = (android.widget.LinearLayout) bindings[0];
        this.containerArtist.setTag(null);
        this.imgFollow = (android.widget.ImageView) bindings[4];
        this.lblArtist = (android.widget.TextView) bindings[6];
        this.lblArtistHeader = (android.widget.TextView) bindings[1];
        this.lblArtistHeader.setTag(null);
        this.lblPrinter = (android.widget.TextView) bindings[3];
        this.lblPrinter.setTag(null);
        this.lblPrinterHeader = (android.widget.TextView) bindings[2];
        this.lblPrinterHeader.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending 0x1 bit is dropped and only the
                // full-refresh bit 0x2 remains; requestRebind then schedules executeBindings.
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
        // Only variable id 8 is accepted, and any other id returns false. A non-null object that
        // is not a ConfigurationManager fails the cast with ClassCastException.
        if (8 == variableId) {
            setConfigurationManager((ConfigurationManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setConfigurationManager(@Nullable ConfigurationManager configurationManager) {
        // Stores the reference without setting a dirty bit or requesting a rebind.
        this.mConfigurationManager = configurationManager;
    }

    @Nullable
    public ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock so that a flag set while bindings run is kept for the
            // next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the 0x2 bit from invalidateAll triggers this. For example, flags 0x2 give 0x2 & 0x2
        // = 2, so the header text is set, while flags 0x0 or 0x1 give 0 and skip it.
        if ((dirtyFlags & 0x2L) != 0) {
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.modifyTextIfNeeded(this.lblArtistHeader, this.lblArtistHeader.getResources().getString(R.string.details_artist_header));
        }
    }

    @NonNull
    public static ViewItemArtistPremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemArtistPremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewItemArtistPremiumBinding) DataBindingUtil.inflate(inflater, R.layout.view_item_artist_premium,
                root, attachToRoot, bindingComponent);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base constructor was given 0 local fields, so there is no field to react to and
        // false is always returned.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): configurationManager
        flag 1 (0x2L): null
    flag mapping end*/
}
