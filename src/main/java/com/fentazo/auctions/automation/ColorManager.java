/*
 * Turns a branding response's color strings into Android ARGB color ints and tinted state
 * drawables, and falls back to app color resources when no branding is present. Each getter either
 * reads a hex string from the shared Colors object, sometimes with a two-digit alpha such as D9 or
 * 7F in front, or picks a fixed or resource color based on theme flags from the base class and
 * TenantBuildRules. All string-to-int conversion goes through the parseColor overloads, which
 * return black or a supplied default when parsing fails rather than throwing. ColorValidator
 * decides when a configured string is replaced by a hard-coded fallback. The two drawable builders
 * choose normal and pressed colors by button type, then tint a fresh mutable copy of one drawable
 * resource for each state.
 */
package com.fentazo.auctions.automation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;

import com.fentazo.auctions.R;
import com.fentazo.auctions.util.TenantBuildRules;

/**
 * Built with a BrandingResponse, mColors holds its colors and most getters branch on mColors being
 * null. With the Context-only constructor, each getter that checks for null returns a color from
 * resources instead.
 */
public class ColorManager extends Manager {

    /**
     * Keys matched by the switch in the two drawable builders. Any other non-empty value, and any
     * null or empty value, keeps the general button colors.
     */
    public static final String TYPE_COLOR_LIVE_AUCTION = "TYPE_COLOR_LIVE_AUCTION";
    public static final String TYPE_COLOR_LOGIN_REGISTER_BUTTON = "TYPE_COLOR_LOGIN_REGISTER_BUTTON";

    /**
     * Used to load every color and drawable resource this class returns.
     */
    private final Context mContext;
    /**
     * Null when built without branding. Getters that read it without a null check need the
     * branding constructor: getBtnEmptyColor, getBtnEmptyPressedColor, getThemeColorSecondary(90),
     * getUpcomingItemListSecondaryColor90, and parseColor(String) when it gets empty input.
     */
    private final Colors mColors;

    /**
     * The response also goes to Manager, whose theme checks such as isUsingWhiteTheme() and
     * isUsingWhiteMenu() drive many of the branches below.
     */
    public ColorManager(Context context, BrandingResponse brandingResponse) {
        super(context, brandingResponse);

        this.mContext = context;
        mColors = brandingResponse.getColors();
    }

    public ColorManager(Context context) {
        super(context, null);

        this.mContext = context;
        mColors = null;
    }

    /**
     * Unlike the parseColor overloads, this passes the string straight to Color.parseColor. It
     * therefore needs a leading '#', as in "#FF0000", and throws IllegalArgumentException on bad
     * input.
     */
    public int getColor(String colorHex) {
        return Color.parseColor(colorHex);
    }

    public Colors getColors() {
        return mColors;
    }

    /**
     * A white theme gives an opaque white toolbar. Otherwise the toolbar follows
     * getNavigationBarColor, including its resource fallback when there is no branding.
     */
    public int getToolbarColor() {
        return isUsingWhiteTheme() ? parseColor("FFFFFF") : getNavigationBarColor();
    }

    public int getToolbarTextColor() {
        return isUsingWhiteTheme() ? parseColor("000000") : parseColor("FFFFFF");
    }

    /**
     * Depends only on the white-menu flag: a white or dark grey 363636 background.
     * getMenuDrawerItemTintColor gives the contrasting black or white.
     */
    public int getMenuDrawerBackgroundColor() {
        return isUsingWhiteMenu() ? parseColor("FFFFFF") : parseColor("363636");
    }

    public int getMenuDrawerItemTintColor() {
        return isUsingWhiteMenu() ? Color.BLACK : Color.WHITE;
    }

    /**
     * With branding and a white theme, the dark brand color is parsed with grey_33 as the fallback
     * for a missing or malformed value. Without a white theme, the brand color gets D9 alpha
     * instead: brand 1E88E5 becomes #D91E88E5.
     */
    public int getBrandDarkColor() {
        if (this.mColors != null) {
            if (isUsingWhiteTheme()) {
                return parseColor(null, this.mColors.getBrandDarkColor(), getResourceColor(R.color.grey_33));
            } else {
                return parseColor("D9", this.mColors.getBrandColor());
            }
        }
        return getResourceColor(R.color.black);
    }

    /**
     * Only a white theme gives white here; otherwise the result comes from getBrandDarkColor and
     * keeps that method's fallbacks.
     */
    public int getWhiteSliderBackgroundColor() {
        if (this.mColors != null) {
            return isUsingWhiteTheme() ? parseColor("FFFFFF") : getBrandDarkColor();
        }

        return getResourceColor(R.color.black);
    }

    /**
     * An empty or null splash color keeps the white resource rather than switching to the brand
     * color, which is what parseColor(String) would do with empty input.
     */
    public int getSplashscreenBackgroundColor() {
        if (this.mColors != null) {
            return TextUtils.isEmpty(mColors.getSplashBackgroundColor()) ? getResourceColor(R.color.white) :
                    parseColor(mColors.getSplashBackgroundColor());
        }
        return getResourceColor(R.color.white);
    }

    /**
     * The same pattern as the splash color: an empty value gives the transparent resource, not the
     * brand color.
     */
    public int getLoginBackgroundColor() {
        if (this.mColors != null) {
            return TextUtils.isEmpty(this.mColors.getLoginBackgroundColor()) ?
                    getResourceColor(R.color.transparent) : parseColor(this.mColors.getLoginBackgroundColor());
        }
        return getResourceColor(R.color.transparent);
    }

    /**
     * A null or empty configured value becomes the brand color inside parseColor(String); a
     * malformed one becomes black.
     */
    public int getNavigationBarColor() {
        return this.mColors != null ? parseColor(this.mColors.getNavigationBarColor()) : getResourceColor(R.color
                .toolbar_color);
    }

    /**
     * Starts from the theme default, black on a white theme and white otherwise, and only a
     * non-empty configured text color overrides it.
     */
    public int getNavigationBarTextColor() {
        int color = getResourceColor(isUsingWhiteTheme() ? R.color.black : R.color.white);

        if (this.mColors != null && !TextUtils.isEmpty(this.mColors.getNavigationBarTextColor())) {
            color = parseColor(this.mColors.getNavigationBarTextColor());
        }

        return color;
    }

    public int getJoinAuctionColor() {
        return this.mColors != null ? parseColor(this.mColors.getLiveNowColor()) : getResourceColor(R.color.auction_live_now);
    }

    public int getThemeColor() {
        return this.mColors != null ? parseColor(this.mColors.getBrandColor()) : getResourceColor(R.color.theme_color);
    }

    /**
     * 7F is alpha 127 of 255, about half opacity; D9 in getThemeColor90 is 217, about 85%.
     */
    public int getThemeColor50() {
        return this.mColors != null ? parseColor("7F", this.mColors.getBrandColor()) : getResourceColor(R.color
                .theme_color50);
    }

    public int getThemeColor90() {
        return this.mColors != null ? parseColor("D9", this.mColors.getBrandColor()) : getResourceColor(R.color
                .theme_color90);
    }

    public int getStatusBarColor() {
        return isUsingWhiteTheme() ? parseColor("CCCCCC") : getNavigationBarColor();
    }

    public int getOverlayNow() {
        return this.mColors != null ? parseColor("D9", this.mColors.getLiveNowColor()) : getResourceColor(R.color.overlay_now);
    }

    /**
     * The won and bidding overlays share the bidding color at D9 alpha, so with branding they look
     * the same.
     */
    public int getOverlayWon() {
        return this.mColors != null ?
                parseColor("D9", this.mColors.getBiddingColor()) : getResourceColor(R.color.overlay_won);
    }

    public int getOverlayBidding() {
        return this.mColors != null ?
                parseColor("D9", this.mColors.getBiddingColor()) : getResourceColor(R.color.overlay_bidding);
    }

    /**
     * With branding this is fixed translucent white. Branding only decides between this value and
     * the resource; no configured color is read.
     */
    public int getOverlaySold() {
        return this.mColors != null ?
                parseColor("d9", "ffffff") : getResourceColor(R.color.overlay_sold);
    }

    /**
     * Always translucent black, with or without branding.
     */
    public int getTextColorSold() {
        return parseColor("d9", "000000");
    }

    public int getOverlayLost() {
        return this.mColors != null ?
                parseColor("d9", "000000") : getResourceColor(R.color.overlay_lost);
    }

    /**
     * Delegates to getThemeColor90, so it shares that method's resource fallback.
     */
    public int getOverlayBid() {
        return getThemeColor90();
    }

    public int getOverlayOutbid() {
        return this.mColors != null ?
                parseColor("d9", "000000") : getResourceColor(R.color.overlay_outbid);
    }

    public int getOverlayCurrentBid() {
        return this.mColors != null ? parseColor(this.mColors.getLiveNowColor()) :
                getResourceColor(R.color.overlay_current_bid);
    }

    /**
     * A configured text color is used only if ColorValidator accepts it. Null, empty or
     * unparseable values fall through to text_inv_color.
     */
    public int getBtnTextColor() {
        if (this.mColors != null) {
            String colorString = this.mColors.getButtonTextColor();

            if (ColorValidator.isValid(colorString)) {
                return parseColor(this.mColors.getButtonTextColor());
            }
        }

        return getResourceColor(R.color.text_inv_color);
    }

    /**
     * TenantBuildRules is read through a singleton, so the result depends on the tenant build
     * rules as well as on branding.
     */
    public int getLabelTextColor() {
        if (TenantBuildRules.getInstance().useInvertedThemeTextColor()) {
            return getResourceColor(R.color.text_inv_color);
        } else {
            return getBtnTextColor();
        }
    }

    /**
     * Inverted tenants reuse getLabelTextColor, which gives text_inv_color there. Other tenants
     * get the dark brand color on a white theme and white otherwise.
     */
    public int getLabelInfoBiddingRoomTextColor() {
        if (TenantBuildRules.getInstance().useInvertedThemeTextColor()) {
            return getLabelTextColor();
        } else {
            if (isUsingWhiteTheme()) {
                return getBrandDarkColor();
            }

            return getResourceColor(R.color.white);
        }
    }

    /**
     * Grey_33 applies only when both the white theme and the tenant's white-slider rule hold;
     * otherwise this is the label color.
     */
    public int getMessagePopupViewTextColor() {
        if (isUsingWhiteTheme() && TenantBuildRules.getInstance().isUsingWhiteThemeSlider()) {
            return getResourceColor(R.color.grey_33);
        } else {
            return getLabelTextColor();
        }
    }

    /**
     * When the tenant does not invert text, button-themed text takes the button background color
     * itself.
     */
    public int getBtnThemeTextColor() {
        if (TenantBuildRules.getInstance().useInvertedThemeTextColor()) {
            return getBtnTextColor();
        } else {
            return getBtnThemeColor();
        }

    }

    /**
     * A configured background that fails validation becomes opaque black 000000. The
     * btn_theme_color resource is used only when there is no branding.
     */
    public int getBtnThemeColor() {
        if (this.mColors == null) {
            return getResourceColor(R.color.btn_theme_color);
        }

        String colorString = this.mColors.getButtonBackgroundColor();

        if (!ColorValidator.isValid(colorString)) {
            colorString = "000000";
        }

        return parseColor(colorString);
    }

    /**
     * Resolves the color the same way as getBtnThemeColor, then puts D9 alpha in front, so pressed
     * is the same hue at about 85% opacity.
     */
    public int getBtnThemePressedColor() {
        if (this.mColors == null) {
            return getResourceColor(R.color.btn_theme_pressed_color);
        }

        String colorString = this.mColors.getButtonBackgroundColor();

        if (!ColorValidator.isValid(colorString)) {
            colorString = "000000";
        }

        return parseColor("d9", colorString);
    }

    /**
     * When the live-now color is invalid, the fallback chain is 333333 on a white theme, else the
     * brand color if valid, else black. For example, live-now "xyz" with no white theme and brand
     * "1E88E5" gives 0xFF1E88E5.
     */
    private int getJoinLiveAuctionBtnThemeColor() {
        if (this.mColors == null) {
            return getResourceColor(R.color.btn_theme_color);
        }

        String colorString = this.mColors.getLiveNowColor();
        String brandColorString = this.mColors.getBrandColor();

        if (!ColorValidator.isValid(colorString)) {
            if (isUsingWhiteTheme()) {
                colorString = "333333";
            } else if (ColorValidator.isValid(brandColorString)) {
                colorString = brandColorString;
            } else {
                colorString = "000000";
            }
        }

        return parseColor(colorString);
    }

    /**
     * Repeats getJoinLiveAuctionBtnThemeColor's fallback chain and then adds D9 alpha. The two
     * chains must be changed together or the normal and pressed states will diverge.
     */
    private int getJoinLiveAuctionBtnThemePressedColor() {
        if (this.mColors == null) {
            return getResourceColor(R.color.btn_theme_pressed_color);
        }

        String colorString = this.mColors.getLiveNowColor();
        String brandColorString = this.mColors.getBrandColor();

        if (!ColorValidator.isValid(colorString)) {
            if (isUsingWhiteTheme()) {
                colorString = "333333";
            } else if (ColorValidator.isValid(brandColorString)) {
                colorString = brandColorString;
            } else {
                colorString = "000000";
            }

        }

        return parseColor("d9", colorString);
    }

    /**
     * An invalid login button color falls back to dark grey 333333, not to black as the general
     * button colors do.
     */
    private int getLoginButtonThemeColor() {
        if (this.mColors == null) {
            return getResourceColor(R.color.btn_theme_color);
        }

        String colorString = this.mColors.getLoginButtonBackgroundColor();

        if (!ColorValidator.isValid(colorString)) {
            colorString = "333333";
        }

        return parseColor(colorString);
    }

    private int getLoginButtonThemePressedColor() {
        if (this.mColors == null) {
            return getResourceColor(R.color.btn_theme_pressed_color);
        }

        String colorString = this.mColors.getLoginButtonBackgroundColor();

        if (!ColorValidator.isValid(colorString)) {
            colorString = "333333";
        }

        return parseColor("d9", colorString);
    }

    /**
     * mColors is read only after isBrandAutomated() returns true, so that check must stay first in
     * the condition. A valid slider foreground wins; otherwise automated brands use the button
     * background and others use the slider resource.
     */
    public int getSliderThemeColor() {
        if (isBrandAutomated() &&
                ColorValidator.isValid(mColors.getLiveBiddingStripSliderForegroundColor())) {
            return parseColor(mColors.getLiveBiddingStripSliderForegroundColor());
        } else {
            if (isBrandAutomated()) {
                return getBtnThemeColor();
            } else {
                return getResourceColor(R.color.background_slider);
            }
        }
    }

    /**
     * Only a white theme uses the dark brand color, with 333333 for an invalid value. Without a
     * white theme the arrow is black whether or not branding exists.
     */
    public int getSliderArrowColor() {
        if (this.mColors == null) {
            return getResourceColor(R.color.black);
        }

        String colorString = this.mColors.getBrandDarkColor();

        return isUsingWhiteTheme() ? parseColor(
                !ColorValidator.isValid(colorString) ? "333333" : colorString) : getResourceColor(R.color.black);
    }

    /**
     * Has no null check on mColors, so it needs the branding constructor. Invalid values become
     * black, as in getBtnThemeColor.
     */
    public int getBtnEmptyColor() {
        String colorString = this.mColors.getButtonBackgroundColor();

        if (!ColorValidator.isValid(colorString)) {
            colorString = "000000";
        }

        return parseColor(colorString);
    }

    public int getBtnEmptyPressedColor() {
        String colorString = this.mColors.getButtonBackgroundColor();

        if (!ColorValidator.isValid(colorString)) {
            colorString = "000000";
        }

        return parseColor("d9", colorString);
    }

    /**
     * Unlike getThemeColor, there is no resource fallback here: mColors must be non-null.
     */
    public int getThemeColorSecondary() {
        return parseColor(this.mColors.getBrandColor());
    }

    public int getThemeColorSecondary90() {
        return parseColor("d9", this.mColors.getBrandColor());
    }

    /**
     * With branding this is a fixed 333333; no configured color is consulted.
     */
    public int getUpcomingItemListColor() {
        return this.mColors != null ? parseColor("333333") : getResourceColor(R.color.upcoming_item_list_color);
    }

    public int getUpcomingItemListColor90() {
        return parseColor("d9", "333333");
    }

    public int getUpcomingItemListSecondaryColor() {
        return this.mColors != null ? parseColor(this.mColors.getLiveNowColor()) :
                getResourceColor(R.color.upcoming_item_list_secondary_color);
    }

    public int getUpcomingItemListSecondaryColor90() {
        return parseColor("d9", this.mColors.getLiveNowColor());
    }

    /**
     * A null or empty star color becomes the brand color via parseColor(String), and a malformed
     * one becomes black.
     */
    public int getWatchStarColor() {
        return this.mColors != null ? parseColor(this.mColors.getWatchedStarColor()) :
                getResourceColor(R.color.watch_star_color);
    }

    public int getCheckboxTintColor() {
        return this.mColors != null ? parseColor(this.mColors.getCheckboxTintColor()) : getResourceColor(R.color.black);
    }

    /**
     * Uses the brand color only when there is branding and no white theme; both other cases give
     * grey_33.
     */
    public int getPaddleColor() {
        return this.mColors != null && !isUsingWhiteTheme() ? parseColor(this.mColors.getBrandColor()) :
                getResourceColor(R.color.grey_33);
    }

    /**
     * Returns a string, not a color int: the configured login background with '#' added in front
     * and no validation, or #333333 without branding.
     */
    public String getLoginBGColor() {
        return this.mColors != null ? String.format("#%s", this.mColors.getLoginBackgroundColor()) : "#333333";
    }

    /**
     * Null or empty input is replaced by the brand color, which needs mColors to be non-null. An
     * empty brand color gives the black resource, and anything else goes on to parseColor(opacity,
     * str).
     */
    public int parseColor(String str) {
        if (str == null || str.isEmpty()) {
            str = this.mColors.getBrandColor();
        }

        if (str.isEmpty()) {
            return getResourceColor(R.color.black);
        }
        return parseColor(null, str);
    }

    /**
     * Builds "#" + opacity + str, so str must be bare hex digits. For example, opacity "D9" with
     * "FF0000" gives #D9FF0000, alpha 217. A str that already starts with '#', or any other parse
     * failure, returns the black resource instead of throwing.
     */
    public int parseColor(String opacity, String str) {
        try {
            return Color.parseColor(String.format("#%1$s%2$s", opacity == null ? "" : opacity, str));
        } catch (Exception e) {
            return getResourceColor(R.color.black);
        }
    }

    /**
     * Formats the string the same way as the two-argument form but returns defaultColor on
     * failure. This lets getBrandDarkColor, for one, pick grey_33 instead of black.
     */
    public int parseColor(String opacity, String str, int defaultColor) {
        try {
            return Color.parseColor(String.format("#%1$s%2$s", opacity == null ? "" : opacity, str));
        } catch (Exception e) {
            return defaultColor;
        }
    }

    /**
     * Selected shows the normal color, pressed shows the pressed color, and every other state
     * shows grey_cc. StateListDrawable uses the first added state set that matches, so the empty
     * catch-all must be added last, and a view that is both selected and pressed shows the normal
     * color.
     */
    public Drawable getThemedSelectableBackground(@DrawableRes int backgroundResId, String buttonType) {
        int normalColor = getBtnThemeColor();
        int pressedColor = getBtnThemePressedColor();

        if (!TextUtils.isEmpty(buttonType)) {
            switch (buttonType) {
                case TYPE_COLOR_LIVE_AUCTION:
                    normalColor = getJoinLiveAuctionBtnThemeColor();
                    pressedColor = getJoinLiveAuctionBtnThemePressedColor();
                    break;
                case TYPE_COLOR_LOGIN_REGISTER_BUTTON:
                    normalColor = getLoginButtonThemeColor();
                    pressedColor = getLoginButtonThemePressedColor();
                    break;
                default:
                    break;
            }
        }

        StateListDrawable stateListDrawable = new StateListDrawable();

        // Each state gets its own mutated copy so that setting one tint does not overwrite
        // another.
        Drawable selectedDrawable = newShapeDrawable(backgroundResId);
        DrawableCompat.setTint(selectedDrawable, normalColor);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);

        Drawable pressedDrawable = newShapeDrawable(backgroundResId);
        DrawableCompat.setTint(pressedDrawable, pressedColor);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);

        Drawable stateDefault = newShapeDrawable(backgroundResId);
        DrawableCompat.setTint(stateDefault, getResourceColor(R.color.grey_cc));
        stateListDrawable.addState(new int[]{}, stateDefault);

        return stateListDrawable;
    }

    /**
     * Unlike the selectable background, the pressed entry is added first and the default state is
     * the normal color. Each entry is wrapped in an InsetDrawable with 10 px top and bottom insets
     * and no side insets.
     */
    public StateListDrawable getThemedButtonBackground(@DrawableRes int backgroundResId, String buttonType) {
        int normalColor = getBtnThemeColor();
        int pressedColor = getBtnThemePressedColor();

        if (!TextUtils.isEmpty(buttonType)) {
            switch (buttonType) {
                case TYPE_COLOR_LIVE_AUCTION:
                    normalColor = getJoinLiveAuctionBtnThemeColor();
                    pressedColor = getJoinLiveAuctionBtnThemePressedColor();
                    break;
                case TYPE_COLOR_LOGIN_REGISTER_BUTTON:
                    normalColor = getLoginButtonThemeColor();
                    pressedColor = getLoginButtonThemePressedColor();
                    break;
                default:
                    break;
            }
        }

        StateListDrawable stateListDrawable = new StateListDrawable();

        Drawable pressedDrawable = newShapeDrawable(backgroundResId);
        DrawableCompat.setTint(pressedDrawable, pressedColor);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new InsetDrawable(pressedDrawable, 0, 10, 0, 10));

        DrawableCompat.setTint(newShapeDrawable(backgroundResId), getResourceColor(R.color.grey_cc));

        // A negative state id matches when that state is not set, here: not enabled
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, new InsetDrawable(pressedDrawable, 0, 10, 0, 10));

        Drawable normalDrawable = newShapeDrawable(backgroundResId);
        DrawableCompat.setTint(normalDrawable, normalColor);
        // An empty state set matches any state, so this entry must come last; it covers enabled,
        // unpressed buttons.
        stateListDrawable.addState(new int[]{}, new InsetDrawable(normalDrawable, 0, 10, 0, 10));

        return stateListDrawable;
    }

    /**
     * getConstantState().newDrawable().mutate() gives a copy with its own state, so tinting it
     * does not change other drawables loaded from the same resource. If there is no constant
     * state, the loaded instance itself is returned and tinted.
     */
    private Drawable newShapeDrawable(@DrawableRes int backgroundResId) {
        Drawable drawable = ContextCompat.getDrawable(mContext, backgroundResId);
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState != null) {
            return constantState.newDrawable().mutate();
        }
        return drawable;
    }

    private int getResourceColor(@ColorRes int resId) {
        return ContextCompat.getColor(mContext, resId);
    }

    /**
     * Accepts a color with or without a leading '#'. Null and empty strings are rejected, a
     * missing '#' is added, and the string is valid if Color.parseColor accepts it, so both RRGGBB
     * and AARRGGBB pass.
     */
    private static class ColorValidator {
        static boolean isValid(String colorString) {
            if (colorString == null) {
                return false;
            }

            if (colorString.length() < 1) {
                return false;
            }

            if (!colorString.startsWith("#")) {
                colorString = String.format("#%1$s", colorString);
            }

            try {
                Color.parseColor(colorString);
            } catch (IllegalArgumentException e) {
                return false;
            }

            return true;
        }
    }
}
