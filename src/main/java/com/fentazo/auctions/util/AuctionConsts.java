/*
 * Collects fixed configuration strings in one place: analytics ids, the push sender id, the
 * encryption key, payment tokens, OAuth client credentials and an app id.
 */
package com.fentazo.auctions.util;

public class AuctionConsts {

    public static final String ANALYTICS_GOOGLE_PROD = "YOUR_GOOGLE_ANALYTICS_PROD_ID";
    public static final String ANALYTICS_GOOGLE_DEV = "YOUR_GOOGLE_ANALYTICS_DEV_ID";

    /**
     * Both ANALYTICS_MIXPANEL ids are null, so any code reading them has to handle null.
     */
    public static final String ANALYTICS_MIXPANEL_DEV = null;
    public static final String ANALYTICS_MIXPANEL_PROD = null;

    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    // default key used for encryption
    public static final String ENCRYPTION_KEY = "YOUR_ENCRYPTION_KEY";

    public static final String NMI_TOKEN = "";
    public static final String STRIPE_TOKEN = "YOUR_STRIPE_TOKEN";

    /* OAUTH Credentials */
    public static final String OAUTH_CLIENT_USER = "YOUR_OAUTH_CLIENT_USER";
    public static final String OAUTH_CLIENT_PASS = "YOUR_OAUTH_CLIENT_PASS";

    public static final String APPCENTER_APP_ID = "YOUR_APPCENTER_APP_ID";
}
