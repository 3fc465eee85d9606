package com.fentazo.auctions.automation;

import android.content.Context;

import com.fentazo.auctions.R;

/**
 * Manager should be extended by any class that needs to be a part of Branding. If specific
 * values not provided by {@link #mBrandingResponse}, a default value should be used.
 */
public abstract class Manager {

    private final Context mContext;
    private final BrandingResponse mBrandingResponse;
    private final boolean mIsBrandAutomated;

    /**
     * Branding counts as automated only when a response with colors is present; graphics or
     * variables alone do not enable it.
     */
    Manager(Context context, BrandingResponse response) {
        mContext = context;
        mBrandingResponse = response;
        mIsBrandAutomated = mBrandingResponse != null && mBrandingResponse.getColors() != null;
    }

    public boolean isBrandAutomated() {
        return mIsBrandAutomated;
    }

    /**
     * @return the branded white theme flag if branding is automated,
     * otherwise true if {@link R.bool#dark_theme_enabled} is false
     */
    public boolean isUsingWhiteTheme() {
        // Automated branding replaces the resource flag entirely, which is why the resource value
        // is inverted only on the fallback path.
        return mIsBrandAutomated
                ? mBrandingResponse.getColors().isUsesWhiteTheme()
                : !mContext.getResources().getBoolean(R.bool.dark_theme_enabled);
    }

    /**
     * @return the branded white menu flag if branding is automated,
     * otherwise true if {@link R.bool#dark_menu_enabled} is false
     */
    public boolean isUsingWhiteMenu() {
        return mIsBrandAutomated
                ? mBrandingResponse.getColors().isUsesWhiteMenu()
                : !mContext.getResources().getBoolean(R.bool.dark_menu_enabled);
    }

    /**
     * @return true if branding is automated and the branded colors use a light status bar, else false
     */
    public boolean isUsingLightStatusBar() {
        // Without automated branding this is always false; there is no resource fallback.
        return (mIsBrandAutomated && mBrandingResponse.getColors().isUsingLightStatusBar());
    }

    /**
     * @return true if {@link R.bool#themed_splash_enabled} is true
     */
    public boolean isUsingThemedSplash() {
        return mContext.getResources().getBoolean(R.bool.themed_splash_enabled);
    }
}
