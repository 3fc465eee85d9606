/*
 * Colors a FixedSlidingTabLayout from branding: under the white theme the toolbar text color
 * replaces both custom colors for the tab indicator and the tab text.
 */
package com.fentazo.auctions.ui.widget;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.util.BaseApplication;

/**
 * Creates a way to get around the xml color values in a tab layout
 *
 */
public class FixedSlidingTabLayoutHelper {

    /**
     * Both colors are read once, so the colorizer keeps these values even if branding changes
     * later.
     */
    public static void setSlidingLayoutColors(FixedSlidingTabLayout layout, int customTextColor, final int customSelectedTabHighlightColor) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();

        final boolean isUsingWhiteTheme = colorManager.isUsingWhiteTheme();
        final int toolbarTextColor = colorManager.getToolbarTextColor();

        layout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                if (isUsingWhiteTheme)
                    return toolbarTextColor;
                return customSelectedTabHighlightColor;
            }


            @Override
            public int getDividerColor(int position) {
                // Zero as an ARGB color is fully transparent, so no dividers are drawn between
                // tabs.
                return 0;
            }
        });

        int textColorToUse;
        if (isUsingWhiteTheme) {
            textColorToUse = toolbarTextColor;
        } else {
            textColorToUse = customTextColor;
        }

        // Only stores the color that createDefaultTabView uses, so tabs built before this call
        // keep their earlier text color.
        layout.setTextColor(textColorToUse);
    }
}
