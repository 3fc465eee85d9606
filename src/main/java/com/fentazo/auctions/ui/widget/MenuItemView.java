/*
 * Drawer menu entry built from XML attributes and branding settings. The constructor reads the
 * icon and label attributes, then inflates one of three layouts, sets the label's case and text
 * transforms, tints the icon and applies the drawer colors. Clicks bypass the framework click
 * mechanism: setOnClickListener only stores the listener, and dispatchTouchEvent and
 * dispatchKeyEvent call it when a touch or key is released.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.TenantBuildRules;

public class MenuItemView extends RelativeLayout {

    private ImageView mMenuImageView;
    private TextView mMenuTextView;
    private int mImageId;
    private String mText;
    private View.OnClickListener listener;

    public MenuItemView(Context context) {
        this(context, null, 0);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run before initViews, because initViews reads the icon id and label that init
     * stores.
     */
    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Calls the listener on every ACTION_UP dispatched to this view, wherever it is released. The
     * event is then passed on as usual, so children still receive it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction()==MotionEvent.ACTION_UP && listener != null) {
            listener.onClick(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Treats release of the D-pad center key or Enter as a click. Other keys and key presses are
     * passed on unchanged.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (listener != null) {
                    listener.onClick(this);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Stores the listener instead of passing it to the superclass, so only the dispatch overrides
     * above call it. This call also does not make the view clickable.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // A missing icon attribute yields id 0, which initViews treats as no icon. The array is
        // recycled once both values are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView, defStyleAttr, 0);
        // attribute 0: menu icon, attribute 1: menu label
        mImageId = array.getResourceId(0, 0);
        mText = array.getString(1);
        array.recycle();
    }

    private void initViews() {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        ConfigurationManager configurationManager = BaseApplication.
                getAppInstance().getBrandingController().getConfigurationManager();
        int menuLayout;
        // The premium layout takes priority over the theme. The white theme selects the dark item
        // layout; otherwise the default layout is used.
        if (DefaultBuildRules.getInstance().hasPremiumLayout()){
            menuLayout = R.layout.view_menu_item_premium;
        }
        else if (colorManager.isUsingWhiteTheme()) {
            menuLayout = R.layout.view_menu_item_dark;
        } else {
            menuLayout = R.layout.view_menu_item;
        }
        inflate(getContext(), menuLayout, this);
        mMenuTextView = (TextView) findViewById(R.id.lblMenuItem);
        // Uppercasing happens before the hybrid and artist transforms are applied to the label.
        if (configurationManager.isMenuLabelUppercase()) {
            mText = mText.toUpperCase();
        }
        mMenuTextView.setText(BrandingController.transformArtistText(BrandingController.transformToHybridText(mText), configurationManager.getTitleForArtist()));
        mMenuImageView = (ImageView)findViewById(R.id.imgMenuItem);
        // The configuration sets icon visibility first, but a zero icon id below hides the icon
        // regardless.
        mMenuImageView.setVisibility(configurationManager.isMenuItemIconVisible() ? VISIBLE : GONE);

        if (mImageId == 0) {
            mMenuImageView.setVisibility(GONE);
        }
        else {
            // When identification references are in use, the artists icon is swapped for the make
            // icon.
            if (TenantBuildRules.getInstance().isUsingIdentificationReferences() && mImageId == R.drawable.icon_menu_artists) {
                mImageId = R.drawable.icon_menu_make;
            }
            Drawable src = ContextCompat.getDrawable(getContext(), mImageId);
            //need to tint the icon to its correct color
            DrawableCompat.setTint(src, colorManager.getMenuDrawerItemTintColor());
            mMenuImageView.setImageDrawable(src);
        }

        this.getRootView().setBackgroundColor(colorManager.getMenuDrawerBackgroundColor());
        this.mMenuTextView.setTextColor(colorManager.getMenuDrawerItemTintColor());
    }

    /**
     * Tints with the same drawer color as initViews so a replaced icon matches. It does not change
     * the icon's visibility.
     */
    public void setImage(int resId){
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        Drawable src = ContextCompat.getDrawable(getContext(), resId);
        //need to tint the icon to its correct color
        DrawableCompat.setTint(src, colorManager.getMenuDrawerItemTintColor());
        mMenuImageView.setImageDrawable(src);
    }
    /**
     * Applies only the hybrid transform, not the uppercase or artist transforms used for the XML
     * label.
     */
    public void setText(String text){
       mMenuTextView.setText(BrandingController.transformToHybridText(text));
    }
    /**
     * Sets the resource text as is, with no transforms.
     */
    public void setText(int resId){
        mMenuTextView.setText(resId);
    }
}
