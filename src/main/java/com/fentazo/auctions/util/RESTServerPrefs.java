/*
 * Lazily created singleton that supplies the base server URL and a user agent header. The fallback
 * URL is picked at construction from the tenant's cluster number, while getServerURL prefers a URL
 * supplied by TenantBuildRules whenever that one is non-null. init must run before
 * getUserAgentString returns anything other than null, because the header is only built there,
 * from the app's package info, the Android release, the default locale and the device product.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * Holds the REST server URL and the user agent string.
 */
public class RESTServerPrefs {
    public static final String TAG = "RESTServerPrefs";

    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static RESTServerPrefs mInstance = null;
    private String mUserAgentHeader;
    private static final String PW_DEBUG_FILE = ".pwDebug";

    // stores the system prod server
    private String mServerURL = getProductionURL();

    /**
     * The first call builds the instance, and its field initializer resolves the production URL
     * through TenantBuildRules, so that singleton must be usable before this is first called.
     */
    public static RESTServerPrefs getInstance() {
        if(mInstance != null) {
            return mInstance;
        }

        mInstance = new RESTServerPrefs();
        return mInstance;
    }

    private RESTServerPrefs() {
        constructServerURL();
    }

    /**
     * Maps the tenant's cluster number to a production host: 3 and 4 have their own hosts, while
     * 1, 2 and any other number resolve to the production2 host.
     */
    private String getProductionURL() {
        int clusterNum = TenantBuildRules.getInstance().getClusterNumber();
        switch (clusterNum) {
            case 1:
                return "https://production2-server.bidding.example";
            case 2:
                return "https://production2-server.bidding.example";
            case 3:
                return "https://stacks-production-cluster.bidding.example";
            case 4:
                return "https://production4-server.bidding.example";
            default:
                return "https://production2-server.bidding.example";
        }
    }

    private String getUATURL() {
        int clusterNum = TenantBuildRules.getInstance().getClusterNumber();
        switch (clusterNum) {
            case 1:
                return "https://uat2-server.bidding.example";
            case 2:
                return "https://uat2-server.bidding.example";
            case 3:
                return "https://uat3-server.bidding.example";
            case 4:
                return "https://uat4-server.bidding.example";
            default:
                return "https://uat2-server.bidding.example";
        }
    }

    /**
     * Every cluster number, including unlisted ones, resolves to the same dev host.
     */
    private String getDEVURL() {
        int clusterNum = TenantBuildRules.getInstance().getClusterNumber();
        switch (clusterNum) {
            case 1:
                return "https://dev-server.bidding.example";
            case 2:
                return "https://dev-server.bidding.example";
            case 3:
                return "https://dev-server.bidding.example";
            case 4:
                return "https://dev-server.bidding.example";
            default:
                return "https://dev-server.bidding.example";
        }
    }

    public void init(Context context) {
        mUserAgentHeader = generateUserAgent(context, null);
        initServerURL(context);
    }
    
    /**
     * Builds e.g. "<package>/<versionName> (Linux; U; Android <release>; <locale>; <product>)",
     * followed by a space and subFix when subFix is non-null; init passes null, so no suffix is
     * added.
     */
    private String generateUserAgent(Context context, String subFix) {
        String versionName = null;
        
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package, so a miss is rethrown unchecked instead of
            // producing a header without a version.
            throw new RuntimeException(e);
        }
        
        StringBuilder builder = new StringBuilder();
        builder.append(context.getPackageName())
                .append('/')
                .append(versionName)
                .append(" (")
                .append("Linux; U; Android ").append(Build.VERSION.RELEASE)
                .append("; ").append(Locale.getDefault())
                .append("; ").append(Build.PRODUCT)
                .append(")")
        ;
        
        if (subFix != null) {
            builder.append(" ")
                    .append(subFix)
            ;
        }
        
        return builder.toString();
    }

    private void constructServerURL() {
    }

    public void initServerURL(Context context) {
    }

    public String getServerURL() {
        String tenantBuildRulesUrl = TenantBuildRules.getInstance().getServerUrl();

        // A non-null tenant URL always wins; otherwise the production URL chosen at construction
        // is returned.
        if(tenantBuildRulesUrl == null) {
            return mServerURL;
        }
        return tenantBuildRulesUrl;
    }

    public String getUserAgentString() {
        return mUserAgentHeader;
    }
}
