// Stand-in for com.auth0.android.lock.internal.configuration.Theme (Auth0 Lock.Android; the served
// 2.4.0 has no public 10-argument constructor): how the sign-in screen looks.
package com.auth0.android.lock.internal.configuration;

import android.graphics.drawable.Drawable;

public class Theme {

    private final int headerTitle;
    private final int headerLogo;
    private final int headerColor;
    private final int headerTitleColor;
    private final int primaryColor;
    private final int darkPrimaryColor;
    private final int linkColor;
    private final String backgroundColor;
    private final Drawable buttonBackground;

    /**
     * @param headerTitle      string resource of the header title
     * @param headerLogo       drawable resource of the header logo
     * @param headerLogoUrl    address of a logo image (not loaded by this stand-in)
     * @param headerColor      header background colour
     * @param headerTitleColor header title colour
     * @param primaryColor     submit button colour
     * @param darkPrimaryColor submit button colour while pressed
     * @param linkColor        colour of links and the mode switch
     * @param backgroundColor  screen background as "#RRGGBB" (ignored when not a colour)
     * @param buttonBackground submit button background, used instead of the two button colours
     *                         when not null
     */
    public Theme(int headerTitle, int headerLogo, String headerLogoUrl, int headerColor, int headerTitleColor,
                 int primaryColor, int darkPrimaryColor, int linkColor, String backgroundColor,
                 Drawable buttonBackground) {
        this.headerTitle = headerTitle;
        this.headerLogo = headerLogo;
        this.headerColor = headerColor;
        this.headerTitleColor = headerTitleColor;
        this.primaryColor = primaryColor;
        this.darkPrimaryColor = darkPrimaryColor;
        this.linkColor = linkColor;
        this.backgroundColor = backgroundColor;
        this.buttonBackground = buttonBackground;
    }

    public int getHeaderTitle() {
        return headerTitle;
    }

    public int getHeaderLogo() {
        return headerLogo;
    }

    public int getHeaderColor() {
        return headerColor;
    }

    public int getHeaderTitleColor() {
        return headerTitleColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getDarkPrimaryColor() {
        return darkPrimaryColor;
    }

    public int getLinkColor() {
        return linkColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public Drawable getButtonBackground() {
        return buttonBackground;
    }
}
