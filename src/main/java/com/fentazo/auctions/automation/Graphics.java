/*
 * Holds four logo image strings, with getters for all four and setters for three. The
 * SerializedName annotations let Gson fill splashscreen_logo3x and logoLogin from JSON keys whose
 * hyphenated names differ from the field names, while logo2x and logo3x map by field name.
 */
package com.fentazo.auctions.automation;

import com.google.gson.annotations.SerializedName;

public class Graphics {
    private String logo2x;
    private String logo3x;
    @SerializedName("splashscreen-logo3x")
    private String splashscreen_logo3x;
    @SerializedName("logo-login-iPhone3x")
    private String logoLogin;

    public String getLogo2x() {
        return logo2x;
    }

    public void setLogo2x(final String logo2x) {
        this.logo2x = logo2x;
    }

    public String getLogo3x() {
        return logo3x;
    }

    public String getSplashScreenLogo3x() {
        return splashscreen_logo3x;
    }

    public void setLogo3x(final String logo3x) {
        this.logo3x = logo3x;
    }

    public void setSplashScreenLogo3x(final String splashscreen_logo3x) {
        this.splashscreen_logo3x = splashscreen_logo3x;
    }

    public String getLogoLogin() {
        return logoLogin;
    }
}
