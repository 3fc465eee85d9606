/*
 * Shows an indeterminate progress spinner tinted with the brand theme color. The tint is applied
 * each time the view is attached to a window, with a fallback to a grey color resource when there
 * is no branding controller or color manager.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.util.BaseApplication;

public class BrandedProgressBar extends ProgressBar {

    public BrandedProgressBar(Context context) {
        this(context, null, android.R.attr.progressBarStyle);
    }

    public BrandedProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    /**
     * Every constructor ends here and forces indeterminate mode, since only the indeterminate
     * drawable is tinted.
     */
    public BrandedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setIndeterminate(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout editor preview does not run the app, so the branding lookup is skipped there.
        if (isInEditMode()) {
            return;
        }

        BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();

        int defaultColor =
                (brandingController == null || brandingController.getColorManager() == null) ?
                        ContextCompat.getColor(getContext(), R.color.grey_45) :
                        brandingController.getColorManager().getThemeColor();

        // MULTIPLY scales the drawable's own colors by the tint, which keeps its shading.
        PorterDuff.Mode colorFilterMode = PorterDuff.Mode.MULTIPLY;

        if (getIndeterminateDrawable() != null) {
            getIndeterminateDrawable().setColorFilter(defaultColor, colorFilterMode);
        }
    }
}
