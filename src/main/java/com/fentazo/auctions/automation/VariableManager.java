package com.fentazo.auctions.automation;

import android.content.Context;

/**
 * <p>
 * This class controls variables used throughout the app
 * This class is set to be overridden by the {@link BrandingResponse}.
 * Default values will be used if {@link BrandingResponse} is not present.
 * </p>
 */
public class VariableManager extends Manager {

    private Variables mVariables;

    /**
     * brandingResponse must be non-null here, since it is dereferenced after super.
     */
    public VariableManager(Context context, BrandingResponse brandingResponse) {
        super(context, brandingResponse);
        mVariables = brandingResponse.getVariables();
    }

    public VariableManager(Context context) {
        super(context, null);
    }

    public Variables getVariables() {
        return mVariables;
    }

    public String getClientBaseUrl() {
        // An empty base URL yields paths such as "//about-us".
        return mVariables != null ? mVariables.getClient_base_url_string() : "";
    }

    public String getTermsAndConditionsUrl() {
        // Shape: "/" + base + "/terms-and-conditions-root", for example base "acme" gives
        // "/acme/terms-and-conditions-root".
        return "/" + getClientBaseUrl() + "/terms-and-conditions-root";
    }

    public String getAboutUsUrl() {
        return "/" + getClientBaseUrl() + "/about-us";
    }

    public String getHowBiddingWorksUrl() {
        return "/" + getClientBaseUrl() + "/how-bidding-works";
    }
}
