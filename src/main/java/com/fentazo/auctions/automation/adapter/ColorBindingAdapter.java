/*
 * Data-binding adapters that apply branding from the colour, icon and configuration managers to
 * views: tints for switches, checkboxes and backgrounds, themed button backgrounds, logo images
 * and label text. Tint lists come from advancedValueOf, which maps checked, focused or pressed
 * states to the themed colour and other states to a fallback. Logo adapters use a bundled drawable
 * when IconManager uses resources and otherwise load its cached PNG file. The text adapters pass
 * strings through BrandingController transformations.
 */
package com.fentazo.auctions.automation.adapter;

import android.content.res.ColorStateList;
import android.databinding.BindingAdapter;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ImageLoaderWrapper;

/**
 * ColorBindingAdapter is used to apply style files in XML to select
 * elements, mostly ones that require additional coloring after programmatic
 * modification by the {@link ColorManager}.
 */
public class ColorBindingAdapter {

    /**
     * A ColorStateList returns the colour of the first state set the view matches, so order
     * matters: an enabled, unchecked, unfocused switch skips the first three entries and matches
     * state_enabled, giving defaultColor, while a checked one stops at the first entry and gets
     * themedColor. A disabled, unfocused view reaches the last entry, also defaultColor.
     */
    private static ColorStateList advancedValueOf(int themedColor, int defaultColor) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{android.R.attr.state_focused}, // focused
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_focused} // not focused
        };

        int[] colors = new int[]{
                themedColor,
                themedColor,
                themedColor,
                defaultColor,
                defaultColor
        };
        return new ColorStateList(states, colors);
    }

    @BindingAdapter("compoundButtonColor")
    public static void setSwitchTint(Switch radio, ColorManager colorManager) {
        // Thumb and track get separate lists: the thumb takes the theme colour when checked,
        // focused or pressed and light grey otherwise, and the track uses the 90 variant of the
        // theme colour against dark grey.
        DrawableCompat.setTintList(DrawableCompat.wrap(radio.getThumbDrawable()), advancedValueOf(colorManager.getThemeColor(), ContextCompat.getColor(radio.getContext(), R.color.grey_ee)));
        DrawableCompat.setTintList(DrawableCompat.wrap(radio.getTrackDrawable()), advancedValueOf(colorManager.getThemeColor90(), Color.DKGRAY));
    }

    /**
     * Shares its attribute name with setSwitchTint; data binding picks the adapter whose view type
     * matches most closely, so Switch views get thumb and track tints and other compound buttons
     * get one tint for every state.
     */
    @BindingAdapter("compoundButtonColor")
    public static void setCheckboxTint(CompoundButton compoundButton, ColorManager colorManager) {
        CompoundButtonCompat.setButtonTintList(compoundButton, ColorStateList.valueOf(colorManager.getCheckboxTintColor()));
    }

    /**
     * With requireAll false, colorKey is null when the layout omits colorType, and this path
     * always uses the non-selectable button shape.
     */
    @BindingAdapter(value = {"themedBackground", "colorType"}, requireAll = false)
    public static void setThemedBackground(Button button, ColorManager colorManager, String colorKey) {
        setThemedBackground(button, colorManager, false, colorKey);
    }

    @BindingAdapter({"themedBackground", "selectable", "colorType"})
    public static void setThemedBackground(Button button, ColorManager colorManager, boolean selectable, String colorKey) {
        if (selectable) {
            button.setBackground(colorManager.getThemedSelectableBackground(R.drawable.shape_filter_viewmode, colorKey));
        } else {
            button.setBackground(colorManager.getThemedButtonBackground(R.drawable.shape_button, colorKey));
        }
    }

    @BindingAdapter("viewBackgroundTint")
    public static void setViewTint(View view, ColorManager colorManager) {
        // Text views also get a fixed grey hint colour, while the background tint follows focus
        // and other states.
        ViewCompat.setBackgroundTintList(view, advancedValueOf(colorManager.getThemeColor(), Color.LTGRAY));
        if (view instanceof TextView) {
            ((TextView) view).setHintTextColor(ContextCompat.getColor(view.getContext(), R.color.grey_99));
        }
    }

    @BindingAdapter("viewBackgroundTintStatic")
    public static void setViewTintStatic(View view, ColorManager colorManager) {
        // Only the hint colour changes here; the background tint is left as the layout defines it.
        if (view instanceof TextView) {
            ((TextView) view).setHintTextColor(ContextCompat.getColor(view.getContext(), R.color.grey_99));
        }
    }

    @BindingAdapter("logo")
    public static void setLogo(ImageView imageView, IconManager iconManager) {
        // The cached file exists only after a prefetch has saved it; the bundled logo is used
        // whenever the manager has no branding graphics.
        if (iconManager.isUsingResources()) {
            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.logo));
        } else {
            ImageLoaderWrapper.getImageLoader()
                    .load(iconManager.getLogoFile())
                    .into(imageView);
        }
    }

    @BindingAdapter("logo_login")
    public static void setLogoLogin(ImageView imageView, IconManager iconManager) {
        if (iconManager.isUsingResources()) {
            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.logo_login));
        } else {
            ImageLoaderWrapper.getImageLoader()
                    .load(iconManager.getLoginLogoFile())
                    .into(imageView);
        }
    }

    @BindingAdapter("splashScreenLogo")
    public static void setSplashScreenLogo(ImageView imageView, IconManager iconManager) {
        if (iconManager.isUsingResources()) {
            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.logo_big));
        } else {
            ImageLoaderWrapper.getImageLoader()
                    .load(iconManager.getSplashScreenLogoFile())
                    .into(imageView);
        }
    }

    @BindingAdapter("shippingAddressText")
    public static void setShippingAddressText(TextView textView, ConfigurationManager configurationManager) {
        // -1 marks that no label is configured, and the view then keeps its existing text; any
        // other value is passed to setText as a string resource id.
        if (configurationManager.getHomeAddressLabel() != -1) {
            textView.setText(configurationManager.getHomeAddressLabel());
        }
    }

    @BindingAdapter("amLogo")
    public static void setAmLogo(ImageView imageView, ConfigurationManager configurationManager) {
        int amLogo = configurationManager.isUsingWhiteSplashIcon() ? R.drawable.powered_by : R.drawable.powered_by_dark;
        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), amLogo));
    }

    @BindingAdapter(value = {"artistText"})
    public static void modifyTextIfNeeded(TextView textView, String text) {
        // The configuration manager can be null, and then only the hybrid transformation runs.
        ConfigurationManager configurationManager = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager();
        String modifiedText = text;

        if (configurationManager != null && configurationManager.getTitleForArtist() != null) {
            modifiedText = BrandingController.transformArtistText(text, configurationManager.getTitleForArtist());
            if (modifiedText != null && !modifiedText.equals(text)) {
                textView.setText(text);
            }
        }

        // The hybrid transformation runs on the artist-transformed text, and the view text is
        // replaced only when the result differs from the input string.
        modifiedText = BrandingController.transformToHybridText(modifiedText);
        if (modifiedText != null && !modifiedText.equals(text)) {
            textView.setText(modifiedText);
        }
    }

    @BindingAdapter(value = {"transformableText"})
    public static void transformText(TextView textView, String text){
        textView.setText(BrandingController.transformToHybridText(text));
    }

}
