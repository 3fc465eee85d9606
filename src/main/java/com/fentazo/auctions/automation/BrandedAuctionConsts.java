/*
 * Lazily creates one shared holder that serves branded keys and the client base URL, reading them
 * from the ConfigurationManager and VariableManager handed to init. The getters that use a manager
 * throw a NullPointerException if called before init has run.
 */
package com.fentazo.auctions.automation;

public class BrandedAuctionConsts {

    private static BrandedAuctionConsts sInstance;

    private VariableManager mVariableManager;
    private ConfigurationManager mConfigurationManager;

    private BrandedAuctionConsts() {

    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized BrandedAuctionConsts getInstance() {
        if (sInstance == null) {
            sInstance = new BrandedAuctionConsts();
        }
        return sInstance;
    }

    public void init(ConfigurationManager configurationManager, VariableManager variableManager) {
        mConfigurationManager = configurationManager;
        mVariableManager = variableManager;
    }

    public String clientBaseUrlString() {
        return mVariableManager.getClientBaseUrl();
    }

    public String getGcmSenderId() {
        return "";
    }

    public String getHockeyAppKey() {
        return mConfigurationManager.getAppCenterAppKey();
    }

    public String getGoogleAnalytics() {
        return mConfigurationManager.getGoogleAnalyticsKey();
    }

    public String getNmiToken() {
        return "";
    }

    public String getStripeToken() {
        return "";
    }

}
