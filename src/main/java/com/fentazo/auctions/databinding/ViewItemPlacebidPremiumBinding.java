/*
 * Ties the place-bid layout to a ColorManager and colors its buttons and labels from it. The
 * constructor locates fifteen views through mapBindings. Slots 1 to 7 are tagged views that
 * receive colors, and slots 8 to 14 are found by id and only exposed to callers. setColorManager,
 * or setVariable with id 7, stores the manager, marks it dirty and asks for a rebind.
 * executeBindings later takes the dirty bits under the instance lock, reads two colors once and
 * writes them into five buttons and two text views.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class ViewItemPlacebidPremiumBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slots in the bindings array; these views carry no binding tag, so
     * mapBindings can find them only by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_item_placebid_absentee_layout, 8);
        sViewsWithIds.put(R.id.view_item_placebid_absentee_textview, 9);
        sViewsWithIds.put(R.id.view_item_placebid_bid_layout, 10);
        sViewsWithIds.put(R.id.view_item_placebid_youbid_textview, 11);
        sViewsWithIds.put(R.id.view_item_placebid_header_view, 12);
        sViewsWithIds.put(R.id.view_item_placebid_group_layout, 13);
        sViewsWithIds.put(R.id.view_item_placebid_proxybutton, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.Button viewItemEditbidButton;
    @NonNull
    public final android.widget.RelativeLayout viewItemPlacebidAbsenteeLayout;
    @NonNull
    public final android.widget.TextView viewItemPlacebidAbsenteeTextview;
    @NonNull
    public final android.widget.Button viewItemPlacebidAddtogroupButton;
    @NonNull
    public final android.widget.RelativeLayout viewItemPlacebidBidLayout;
    @NonNull
    public final android.widget.TextView viewItemPlacebidBidTextview;
    @NonNull
    public final android.widget.Button viewItemPlacebidButton;
    @NonNull
    public final android.widget.Button viewItemPlacebidEditButton;
    @NonNull
    public final android.widget.RelativeLayout viewItemPlacebidGroupLayout;
    @NonNull
    public final android.widget.TextView viewItemPlacebidGrouptypeTextview;
    @NonNull
    public final android.view.View viewItemPlacebidHeaderView;
    @NonNull
    public final android.widget.Button viewItemPlacebidProxybutton;
    @NonNull
    public final android.widget.Button viewItemPlacebidSumbitButton;
    @NonNull
    public final android.widget.TextView viewItemPlacebidYoubidTextview;
    // variables
    @Nullable
    private ColorManager mColorManager;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x2 before any
     * pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ViewItemPlacebidPremiumBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array size, 15, must exceed the highest slot in use, 14, or mapBindings would have
        // nowhere to put that view.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag once the binding marker has been read leaves the view's tag free for
        // other use; id-only views such as slot 8 keep theirs.
        this.mboundView0.setTag(null);
        this.viewItemEditbidButton = (android.widget.Button) bindings[7];
        this.viewItemEditbidButton.setTag(null);
        this.viewItemPlacebidAbsenteeLayout = (android.widget.RelativeLayout) bindings[8];
        this.viewItemPlacebidAbsenteeTextview = (android.widget.TextView) bindings[9];
        this.viewItemPlacebidAddtogroupButton = (android.widget.Button) bindings[4];
        this.viewItemPlacebidAddtogroupButton.setTag(null);
        this.viewItemPlacebidBidLayout = (android.widget.RelativeLayout) bindings[10];
        this.viewItemPlacebidBidTextview = (android.widget.TextView) bindings[1];
        this.viewItemPlacebidBidTextview.setTag(null);
        this.viewItemPlacebidButton = (android.widget.Button) bindings[6];
        this.viewItemPlacebidButton.setTag(null);
        this.viewItemPlacebidEditButton = (android.widget.Button) bindings[2];
        this.viewItemPlacebidEditButton.setTag(null);
        this.viewItemPlacebidGroupLayout = (android.widget.RelativeLayout) bindings[13];
        this.viewItemPlacebidGrouptypeTextview = (android.widget.TextView) bindings[3];
        this.viewItemPlacebidGrouptypeTextview.setTag(null);
        this.viewItemPlacebidHeaderView = (android.view.View) bindings[12];
        this.viewItemPlacebidProxybutton = (android.widget.Button) bindings[14];
        this.viewItemPlacebidSumbitButton = (android.widget.Button) bindings[5];
        this.viewItemPlacebidSumbitButton.setTag(null);
        this.viewItemPlacebidYoubidTextview = (android.widget.TextView) bindings[11];
        setRootTag(root);
        // Queues the first pass, so the views are painted even if no ColorManager is ever set, in
        // which case every color is 0.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, because bit 0x2 alone already passes every 0x3 test in
     * executeBindings.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from any set or invalidate until the next executeBindings pass resets the bits to 0.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 7 is accepted; any other id returns false so the caller knows it was ignored, and a
     * non-ColorManager value throws ClassCastException on the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (7 == variableId) {
            setColorManager((ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null manager is allowed and simply leads to colors of 0. Bit 0x1 is set under the same
     * lock that executeBindings uses to take the bits.
     */
    public void setColorManager(@Nullable ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    /**
     * The super constructor was given 0 observable fields, so no field change can arrive and false
     * marks nothing dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reading and zeroing the bits together means a change made during a pass sets fresh bits and
     * gets its own later pass. Mask 0x3 matches either bit: 0x2 after construction, 0x1 after
     * setColorManager.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // As an Android color int, 0 is fully transparent, so with no manager the text drawn in
        // these views is invisible.
        int colorManagerBtnTextColor = 0;
        int colorManagerThemeColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {


                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                    // read colorManager.themeColor
                    colorManagerThemeColor = colorManager.getThemeColor();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Each button gets the button-text color plus ColorBindingAdapter.setThemedBackground,
            // which receives the manager, possibly null, and a null string. The two text views get
            // the theme color instead.
            this.viewItemEditbidButton.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.viewItemEditbidButton, colorManager, (String) null);
            this.viewItemPlacebidAddtogroupButton.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.viewItemPlacebidAddtogroupButton, colorManager, (String) null);
            this.viewItemPlacebidBidTextview.setTextColor(colorManagerThemeColor);
            this.viewItemPlacebidButton.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.viewItemPlacebidButton, colorManager, (String) null);
            this.viewItemPlacebidEditButton.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.viewItemPlacebidEditButton, colorManager, (String) null);
            this.viewItemPlacebidGrouptypeTextview.setTextColor(colorManagerThemeColor);
            this.viewItemPlacebidSumbitButton.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.viewItemPlacebidSumbitButton, colorManager, (String) null);
        }
    }
    @NonNull
    public static ViewItemPlacebidPremiumBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so the root's XML layout parameters have no parent to resolve
     * against, then validates the view through bind.
     */
    @NonNull
    public static ViewItemPlacebidPremiumBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_item_placebid_premium, null, false), bindingComponent);
    }
    @NonNull
    public static ViewItemPlacebidPremiumBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewItemPlacebidPremiumBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ViewItemPlacebidPremiumBinding>inflate(inflater, R.layout.view_item_placebid_premium, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewItemPlacebidPremiumBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Only a view tagged with this layout's slot-0 marker is accepted; any other tag, including
     * null, throws before a binding is built.
     */
    @NonNull
    public static ViewItemPlacebidPremiumBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/view_item_placebid_premium_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewItemPlacebidPremiumBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
