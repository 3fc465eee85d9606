/*
 * Holds references to the fifteen views of the view_item_placebid layout and applies ColorManager
 * colors to its bid buttons and text views. A binding comes from inflate, through DataBindingUtil
 * or the plain LayoutInflater, or from bind on a view whose tag matches the layout marker.
 * setColorManager and invalidateAll each set a bit in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears the flags under the object lock and reads the theme and
 * button text colors once. It pushes them to four buttons and two text views, also giving each
 * button a themed background through ColorBindingAdapter.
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
import com.fentazo.auctions.automation.ColorManager;

public class ViewItemPlacebidBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Id-located views fill slots 7 to 14 of the array mapBindings returns. Slots 0 to 6 hold
        // the root layout and the six views located by binding tags, and those six are exactly the
        // ones colored in executeBindings.
        sViewsWithIds.put(R.id.view_item_placebid_absentee_layout, 7);
        sViewsWithIds.put(R.id.view_item_placebid_absentee_textview, 8);
        sViewsWithIds.put(R.id.view_item_placebid_bid_layout, 9);
        sViewsWithIds.put(R.id.view_item_placebid_youbid_textview, 10);
        sViewsWithIds.put(R.id.view_item_placebid_header_view, 11);
        sViewsWithIds.put(R.id.view_item_placebid_group_layout, 12);
        sViewsWithIds.put(R.id.view_item_placebid_sumbit_button, 13);
        sViewsWithIds.put(R.id.view_item_placebid_proxybutton, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout boundLayout;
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

    public ViewItemPlacebidBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // There are 15 slots, one per view field. A cast below fails with ClassCastException if a
        // view in the layout does not match its field's type.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.boundLayout = (android.widget.LinearLayout) bindings[0];
        // Only the tag-located views, slots 0 to 6, have their tag cleared after being cached;
        // id-located views keep theirs.
        this.boundLayout.setTag(null);
        this.viewItemEditbidButton = (android.widget.Button) bindings[6];
        this.viewItemEditbidButton.setTag(null);
        this.viewItemPlacebidAbsenteeLayout = (android.widget.RelativeLayout) bindings[7];
        this.viewItemPlacebidAbsenteeTextview = (android.widget.TextView) bindings[8];
        this.viewItemPlacebidAddtogroupButton = (android.widget.Button) bindings[4];
        this.viewItemPlacebidAddtogroupButton.setTag(null);
        this.viewItemPlacebidBidLayout = (android.widget.RelativeLayout) bindings[9];
        this.viewItemPlacebidBidTextview = (android.widget.TextView) bindings[1];
        this.viewItemPlacebidBidTextview.setTag(null);
        this.viewItemPlacebidButton = (android.widget.Button) bindings[5];
        this.viewItemPlacebidButton.setTag(null);
        this.viewItemPlacebidEditButton = (android.widget.Button) bindings[2];
        this.viewItemPlacebidEditButton.setTag(null);
        this.viewItemPlacebidGroupLayout = (android.widget.RelativeLayout) bindings[12];
        this.viewItemPlacebidGrouptypeTextview = (android.widget.TextView) bindings[3];
        this.viewItemPlacebidGrouptypeTextview.setTag(null);
        this.viewItemPlacebidHeaderView = (android.view.View) bindings[11];
        this.viewItemPlacebidProxybutton = (android.widget.Button) bindings[14];
        this.viewItemPlacebidSumbitButton = (android.widget.Button) bindings[13];
        this.viewItemPlacebidYoubidTextview = (android.widget.TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites every bit with 0x2, dropping any pending 0x1, so the next pass
                // recolors all six views from whatever ColorManager is current.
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
        // Only variable id 7 is accepted, and any other id returns false. A non-null object that
        // is not a ColorManager fails the cast.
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
            // Bit 0x1 records the ColorManager change. It is ORed in so that a pending 0x2 full
            // refresh is kept rather than lost.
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a setColorManager call arriving during this
            // pass leaves its bit set and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Both colors default to 0. With a null ColorManager, the text colors set below are
        // therefore 0, which as an ARGB value is fully transparent.
        int colorManagerThemeColor = 0;
        int colorManagerBtnTextColor = 0;

        // After setColorManager the flags are 0x1, and after invalidateAll they are 0x2. Either
        // gives a nonzero result with 0x3, so the colors are read once here and reused for every
        // view below.
        if ((dirtyFlags & 0x3L) != 0) {


            // The getters are called only on a non-null manager; a null one leaves both colors at
            // 0.
            if (colorManager != null) {
                // read colorManager.themeColor
                colorManagerThemeColor = colorManager.getThemeColor();
                // read colorManager.btnTextColor
                colorManagerBtnTextColor = colorManager.getBtnTextColor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Buttons get the button text color plus a themed background from the same
            // ColorManager, passed even when null, with a null string as the third argument. The
            // two text views get the theme color instead.
            this.viewItemEditbidButton.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.viewItemEditbidButton, colorManager, (java.lang.String) null);
            this.viewItemPlacebidAddtogroupButton.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.viewItemPlacebidAddtogroupButton, colorManager, (java.lang.String) null);
            this.viewItemPlacebidBidTextview.setTextColor(colorManagerThemeColor);
            this.viewItemPlacebidButton.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.viewItemPlacebidButton, colorManager, (java.lang.String) null);
            this.viewItemPlacebidEditButton.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.viewItemPlacebidEditButton, colorManager, (java.lang.String) null);
            this.viewItemPlacebidGrouptypeTextview.setTextColor(colorManagerThemeColor);
        }
    }

    @NonNull
    public static ViewItemPlacebidBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemPlacebidBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewItemPlacebidBinding) DataBindingUtil.inflate(inflater, R.layout.view_item_placebid, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewItemPlacebidBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemPlacebidBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then runs bind's tag check on the result.
        return bind(inflater.inflate(R.layout.view_item_placebid, null, false), bindingComponent);
    }

    @NonNull
    public static ViewItemPlacebidBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemPlacebidBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view's tag must equal this exact marker. Any other tag, including null, throws with
        // the actual tag in the message.
        if (!"layout/view_item_placebid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewItemPlacebidBinding(bindingComponent, view);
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
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
