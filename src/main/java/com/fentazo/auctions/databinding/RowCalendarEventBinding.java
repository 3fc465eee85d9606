/*
 * Binds the calendar event row layout to an optional ColorManager, whose theme color becomes the
 * text color of the time-left label. setColorManager stores the manager, sets dirty bit 0 and
 * schedules a rebind. executeBindings snapshots and clears the flags, then recolors the label when
 * bit 0 or the full-rebind bit 1 is set. The static inflate methods produce the view, and bind
 * checks its root tag before the constructor maps the views and forces a first pass.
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
import com.fentazo.auctions.automation.ColorManager;

public class RowCalendarEventBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.timedAuctionBadge, 2);
        sViewsWithIds.put(R.id.imgAuctionType, 3);
        sViewsWithIds.put(R.id.lblTitle, 4);
        sViewsWithIds.put(R.id.lblInfo, 5);
        sViewsWithIds.put(R.id.lblViewingInfo, 6);
    }
    // views
    @NonNull
    public final ImageView imgAuctionType;
    @NonNull
    public final TextView lblInfo;
    @NonNull
    public final TextView lblTimeLeft;
    @NonNull
    public final TextView lblTitle;
    @NonNull
    public final TextView lblViewingInfo;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Declared nullable, unlike the other views, so callers should check it for null before use.
     */
    @Nullable
    public final View timedAuctionBadge;
    // variables
    @Nullable
    private ColorManager mColorManager;
    // bit 0: colorManager, bit 1: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RowCalendarEventBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 7 slots, indices 0 to 6, matching the highest index in sViewsWithIds; each cast below
        // must match the view type in its slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.imgAuctionType = (ImageView) bindings[3];
        this.lblInfo = (TextView) bindings[5];
        this.lblTimeLeft = (TextView) bindings[1];
        this.lblTimeLeft.setTag(null);
        this.lblTitle = (TextView) bindings[4];
        this.lblViewingInfo = (TextView) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.timedAuctionBadge = (View) bindings[2];
        setRootTag(root);
        // Forces the first pass so lblTimeLeft gets a color even if setColorManager is never
        // called; without a manager that color is 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, because bit 1 alone already satisfies the 0x3 mask in
                // executeBindings.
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
        // Only id 7 is taken here; any other id returns false and leaves the binding unchanged.
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager colorManager) {
        this.mColorManager = colorManager;
        synchronized(this) {
            // Bit 0 and bit 1 together form the mask 0x3 that executeBindings tests, so either a
            // new manager or a full invalidation recolors the label.
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding hear of the change at once, while the label itself changes
        // only in the scheduled pass.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This binding observes no fields, so only setColorManager and invalidateAll can make it
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock keeps a setter called during this pass
            // from being lost; its bit survives for the next pass.
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Used when colorManager is null: the label then gets color 0, fully transparent, instead
        // of keeping its previous color.
        int colorManagerThemeColor = 0;

        // Example: after setColorManager alone the flags are 0x1, and 0x1 & 0x3 = 1, so the theme
        // color is read and applied.
        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.themeColor
                    colorManagerThemeColor = colorManager.getThemeColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.lblTimeLeft.setTextColor(colorManagerThemeColor);
        }
    }

    /**
     * Sets and inflates the layout file.
     *
     * @return The ViewDataBinding for the inflated layout.
     */
    @NonNull
    public static RowCalendarEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Sets and inflates the layout file.
     *
     * @return The ViewDataBinding for the inflated layout.
     */
    @NonNull
    public static RowCalendarEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the row, optionally into root, and returns its binding; the
        // cast relies on the layout passed being this class's layout.
        return (RowCalendarEventBinding)DataBindingUtil
                .inflate(inflater, R.layout.row_calendar_event, root, attachToRoot,
                        bindingComponent);
    }

    /**
     * Sets and inflates the layout file.
     *
     * @return The ViewDataBinding for the inflated layout.
     */
    @NonNull
    public static RowCalendarEventBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Sets and inflates the layout file.
     *
     * @return The ViewDataBinding for the inflated layout.
     *
     * @throws java.lang.RuntimeException when the view tag doesn't match the layout
     */
    @NonNull
    public static RowCalendarEventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller attaches the row; bind
        // then verifies the tag.
        return bind(inflater.inflate(R.layout.row_calendar_event, null, false), bindingComponent);
    }

    /**
     * Binds the layout to the inflated view.
     *
     * @param view
     * @return The ViewDataBinding corresponding to the view.
     *
     * @throws java.lang.RuntimeException when the view tag doesn't match the layout
     */
    @NonNull
    public static RowCalendarEventBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the layout to the inflated view.
     *
     * @param view
     * @return The ViewDataBinding corresponding to the view.
     *
     * @throws java.lang.RuntimeException when the view tag doesn't match the layout
     */
    @NonNull
    public static RowCalendarEventBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // The root must still carry this layout's marker tag; otherwise a RuntimeException that
        // reports the actual tag is thrown and no binding is made.
        if (!"layout/row_calendar_event_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowCalendarEventBinding(bindingComponent, view);
    }
}
