/*
 * Holds a tenant's branding palette as color strings plus three theme flags, which ColorManager
 * reads through the getters. No value is checked here; ColorManager's ColorValidator and
 * parseColor overloads decide how missing or malformed strings fall back. ColorManager expects the
 * strings to be bare hex digits without a leading '#'.
 */
package com.fentazo.auctions.automation;

public class Colors {
    /**
     * The base brand color. ColorManager uses it as-is, with 7F or D9 alpha, and as the substitute
     * whenever parseColor(String) gets a null or empty string, so leaving it unset affects many
     * other colors.
     */
    private String brandColor;

    /**
     * Drives the join-auction, overlay-now, current-bid and upcoming-secondary colors. For live
     * auction buttons, an invalid value falls back to 333333, the brand color, or black.
     */
    private String liveNowColor;

    /**
     * Shared by the won and bidding overlays, both at D9 alpha.
     */
    private String biddingColor;

    private String navigationBarColor;

    /**
     * Used only when non-empty; otherwise ColorManager picks black or white from the theme.
     */
    private String navigationBarTextColor;

    /**
     * Read on white themes for the dark brand color and the slider arrow color.
     */
    private String brandDarkColor;

    private String watchedStarColor;

    private String segmentedControlBackgroundColor;

    private String segmentedControlBorderColor;

    private String segmentedControlTextColor;

    private String segmentedControlActiveTextColor;

    private String buttonTextColor;

    /**
     * The general button background; ColorManager turns an invalid value into black.
     */
    private String buttonBackgroundColor;

    /**
     * The background for login and register buttons; ColorManager turns an invalid value into
     * 333333.
     */
    private String button_loginBackgroundColor;

    /**
     * The slider foreground; used only when ColorValidator accepts it.
     */
    private String live_biddingStripSliderForegroundColor;

    /**
     * An empty value keeps the white resource rather than the brand color.
     */
    private String splashBackgroundColor;

    private String checkboxTintColor;

    /**
     * Also returned raw with '#' in front by getLoginBGColor, so it must be bare hex digits.
     */
    private String loginBackgroundColor;

    /**
     * The flags are stored as ints, and only the value 1 reads as true; 0 or any other number
     * reads as false.
     */
    private int usesWhiteTheme;

    private int usesWhiteMenu;

    /**
     * Has a getter but no setter here, so it stays 0 (false) unless it is set outside these
     * methods.
     */
    private int usesLightStatusBar;

    public boolean isUsesWhiteTheme() {
        return usesWhiteTheme == 1;
    }

    /**
     * The setters write 1 or 0, which keeps the getters' rule that only 1 means true.
     */
    public void setUsesWhiteTheme(boolean usesWhiteTheme) {
        this.usesWhiteTheme = usesWhiteTheme ? 1 : 0;
    }

    public boolean isUsesWhiteMenu() {
        return usesWhiteMenu == 1;
    }

    public void setUsesWhiteMenu(boolean usesWhiteMenu) {
        this.usesWhiteMenu = usesWhiteMenu ? 1 : 0;
    }

    public boolean isUsingLightStatusBar() {
        return usesLightStatusBar == 1;
    }

    public String getBrandColor() {
        return this.brandColor;
    }

    public void setBrandColor(String brandColor) {
        this.brandColor = brandColor;
    }

    public String getLiveNowColor() {
        return this.liveNowColor;
    }

    public void setLiveNowColor(String liveNowColor) {
        this.liveNowColor = liveNowColor;
    }

    public String getBiddingColor() {
        return this.biddingColor;
    }

    public void setBiddingColor(String biddingColor) {
        this.biddingColor = biddingColor;
    }

    public String getNavigationBarColor() {
        return this.navigationBarColor;
    }

    public void setNavigationBarColor(String navigationBarColor) {
        this.navigationBarColor = navigationBarColor;
    }

    public String getNavigationBarTextColor() {
        return this.navigationBarTextColor;
    }

    public void setNavigationBarTextColor(String navigationBarTextColor) {
        this.navigationBarTextColor = navigationBarTextColor;
    }

    public String getButtonTextColor() {
        return this.buttonTextColor;
    }

    public void setButtonTextColor(String buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public String getButtonBackgroundColor() {
        return this.buttonBackgroundColor;
    }

    public void setButtonBackgroundColor(String buttonBackgroundColor) {
        this.buttonBackgroundColor = buttonBackgroundColor;
    }

    public String getLoginButtonBackgroundColor() {
        return this.button_loginBackgroundColor;
    }

    public void setLoginButtonBackgroundColor(String loginButtonBackgroundColor) {
        this.button_loginBackgroundColor = loginButtonBackgroundColor;
    }

    public String getBrandDarkColor() {
        return this.brandDarkColor;
    }

    public void setBrandDarkColor(String brandDarkColor) {
        this.brandDarkColor = brandDarkColor;
    }

    public String getWatchedStarColor() {
        return this.watchedStarColor;
    }

    public void setWatchedStarColor(String watchedStarColor) {
        this.watchedStarColor = watchedStarColor;
    }

    public String getLiveBiddingStripSliderForegroundColor() {
        return this.live_biddingStripSliderForegroundColor;
    }

    public void setLiveBiddingStripSliderForegroundColor(String live_biddingStripSliderForegroundColor) {
        this.live_biddingStripSliderForegroundColor = live_biddingStripSliderForegroundColor;
    }

    public String getSegmentedControlBackgroundColor() {
        return this.segmentedControlBackgroundColor;
    }

    public void setSegmentedControlBackgroundColor(String segmentedControlBackgroundColor) {
        this.segmentedControlBackgroundColor = segmentedControlBackgroundColor;
    }

    public String getSegmentedControlBorderColor() {
        return this.segmentedControlBorderColor;
    }

    public void setSegmentedControlBorderColor(String segmentedControlBorderColor) {
        this.segmentedControlBorderColor = segmentedControlBorderColor;
    }

    public String getSegmentedControlTextColor() {
        return this.segmentedControlTextColor;
    }

    public void setSegmentedControlTextColor(String segmentedControlTextColor) {
        this.segmentedControlTextColor = segmentedControlTextColor;
    }

    public String getSegmentedControlActiveTextColor() {
        return this.segmentedControlActiveTextColor;
    }

    public void setSegmentedControlActiveTextColor(String segmentedControlActiveTextColor) {
        this.segmentedControlActiveTextColor = segmentedControlActiveTextColor;
    }

    public String getSplashBackgroundColor() {
        return this.splashBackgroundColor;
    }

    public void setSplashBackgroundColor(String splashBackgroundColor) {
        this.splashBackgroundColor = splashBackgroundColor;
    }

    public String getCheckboxTintColor() {
        return this.checkboxTintColor;
    }

    public void setCheckboxTintColor(String checkboxTintColor) {
        this.checkboxTintColor = checkboxTintColor;
    }

    public String getLoginBackgroundColor() {
        return this.loginBackgroundColor;
    }

    public void setLoginBackgroundColor(String loginBackgroundColor) {
        this.loginBackgroundColor = loginBackgroundColor;
    }
}
