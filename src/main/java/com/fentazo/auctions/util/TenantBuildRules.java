/*
 * Answers the app's build-rule questions for one tenant in three ways: fixed values and nulls such
 * as cluster 2 and API v1, values looked up on the branding's ConfigurationManager, and boolean
 * switches read through tenantSwitch with a per-switch default. Nothing is cached; each call reads
 * the manager or the system property afresh, so a change shows on the next call. getInstance
 * depends on the base class's shared instance being this subclass, and the three overrides at the
 * end make base-class callers see the tenant switches too.
 */
package com.fentazo.auctions.util;

import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.svc.node.Fieldset;

/**
 * This tenant's build rules. Switches that the branding's configuration holds are read from it;
 * the others are this tenant's choices, each of which a "tenant.&lt;name&gt;" system property may
 * set (true/false), as may "tenant.serverUrl" for the REST server.
 */
public class TenantBuildRules extends DefaultBuildRules {

    /**
     * Casts the single instance kept by DefaultBuildRules, so that instance must have been created
     * as a TenantBuildRules; any other subclass makes this throw ClassCastException.
     */
    public static TenantBuildRules getInstance() {
        return (TenantBuildRules) DefaultBuildRules.getInstance();
    }

    /**
     * The default is turned into its string and used when the property is unset;
     * Boolean.parseBoolean then gives true only for "true" in any case, so isFeatureAuth0Login
     * gives false with the property unset, true with "TRUE", and false with "1" or "yes".
     */
    private static boolean tenantSwitch(String name, boolean value) {
        return Boolean.parseBoolean(System.getProperty("tenant." + name, String.valueOf(value)));
    }

    /**
     * @return the REST server to use, or null for the cluster's production server
     */
    public String getServerUrl() {
        // An unset property gives null, the production case; a property set to an empty string
        // comes back as that empty string, not as null.
        return System.getProperty("tenant.serverUrl");
    }

    /**
     * Fixed; no system property or configuration changes it.
     */
    public int getClusterNumber() {
        return 2;
    }

    public String getUserAPIVersion() {
        return "v1";
    }

    /**
     * @return the tenant's terms page, or null for the static terms page
     */
    public String customTermsAndConditionsUrl() {
        return null;
    }

    /**
     * Returns its argument unchanged, null included, so callers see the lot number exactly as
     * passed.
     */
    public String formatLotNumber(String lotNumber) {
        return lotNumber;
    }

    /**
     * Reads the same field as getClientEmail, so the two always agree.
     */
    public String getContactEmailAddress() {
        // The manager is looked up on every call; when it is null this returns null rather than
        // throwing, and the same pattern holds for every configuration-backed getter below.
        ConfigurationManager cm = getConfigurationManager();
        return cm != null ? cm.getClientEmail() : null;
    }

    public String getContactPhoneNumber() {
        ConfigurationManager cm = getConfigurationManager();
        return cm != null ? cm.getClientPhoneNumber() : null;
    }

    /**
     * @return the currencies lot estimates are also shown in, or null for none
     */
    public String[] getCurrencyCodes() {
        return null;
    }

    /**
     * Must be changed together with getDefaultCountryCode, as nothing in the code ties the name
     * and the code to each other.
     */
    public String getDefaultCountry() {
        return "United States";
    }

    public String getDefaultCountryCode() {
        return "US";
    }

    /**
     * Hours an auction added to the calendar lasts.
     */
    public int getEventDefaultDuration() {
        return 2;
    }

    /**
     * @return the states that addresses may not use, or null for none
     */
    public String[] getExcludedStates() {
        return null;
    }

    /**
     * @return the fieldsets a lot's details are requested with, or null for the server's default
     */
    public Fieldset[] getItemReviewFieldsets() {
        return null;
    }

    /**
     * @return the fieldsets lot lists are requested with, or null for the server's default
     */
    public Fieldset[] getLotQueryFieldsets() {
        return null;
    }

    public String getClientEmail() {
        ConfigurationManager cm = getConfigurationManager();
        return cm != null ? cm.getClientEmail() : null;
    }

    public String getCreateAccountUrl() {
        ConfigurationManager cm = getConfigurationManager();
        return cm != null ? cm.getCreateAccountUrl() : null;
    }

    public String getNMIToken() {
        // Tokens come only from the configuration; with no manager the caller gets null and must
        // not assume a token exists.
        ConfigurationManager cm = getConfigurationManager();
        return cm != null ? cm.getNMIToken() : null;
    }

    public String getRegistrationCreditCardCustomTextBlock() {
        ConfigurationManager cm = getConfigurationManager();
        return cm != null ? cm.getRegistrationCreditCardCustomTextBlock() : null;
    }

    public String getResetPasswordUrl() {
        ConfigurationManager cm = getConfigurationManager();
        return cm != null ? cm.getResetPasswordUrl() : null;
    }

    public String getShareLotUrl() {
        ConfigurationManager cm = getConfigurationManager();
        return cm != null ? cm.getShareLotUrl() : null;
    }

    public String getStripeToken() {
        ConfigurationManager cm = getConfigurationManager();
        return cm != null ? cm.getStripeToken() : null;
    }

    public boolean isBlockAbsenteeBidsBelowStartingPrice() {
        // Boolean getters backed by configuration use &&, so a missing manager reads as false,
        // never as anything the manager would have said.
        ConfigurationManager cm = getConfigurationManager();
        return cm != null && cm.isBlockAbsenteeBidsBelowStartingPrice();
    }

    public boolean isCategoriesCustomSortOrderEnabled() {
        ConfigurationManager cm = getConfigurationManager();
        return cm != null && cm.isCategoriesCustomSortOrderEnabled();
    }

    public boolean isDisableUserProfileEditing() {
        ConfigurationManager cm = getConfigurationManager();
        return cm != null && cm.isDisableUserProfileEditing();
    }

    public boolean isFeatureDocumentRepository() {
        ConfigurationManager cm = getConfigurationManager();
        return cm != null && cm.isFeatureDocumentRepository();
    }

    public boolean isFeaturePickupLocation() {
        ConfigurationManager cm = getConfigurationManager();
        return cm != null && cm.isFeaturePickupLocation();
    }

    public boolean isUsingAccountCreationMessage() {
        ConfigurationManager cm = getConfigurationManager();
        return cm != null && cm.isUsingAccountCreationMessage();
    }

    public boolean shouldDisplayStartingPrice() {
        ConfigurationManager cm = getConfigurationManager();
        return cm != null && cm.shouldDisplayStartingPrice();
    }

    /**
     * The string passed is the property's suffix, so tenant.hasBidListAuctionHeader=false turns
     * this off; renaming the method alone leaves the property name as it was.
     */
    public boolean hasBidListAuctionHeader() {
        return tenantSwitch("hasBidListAuctionHeader", true);
    }

    public boolean hasHtmlLotDescriptions() {
        return tenantSwitch("hasHtmlLotDescriptions", true);
    }

    public boolean hasRegistrationPasswordConfirmation() {
        return tenantSwitch("hasRegistrationPasswordConfirmation", true);
    }

    public boolean isAdvanceBiddingEnabled() {
        // Default true, but once the property is set, any value other than "true" in some case
        // turns the switch off, for example "yes" or "1".
        return tenantSwitch("isAdvanceBiddingEnabled", true);
    }

    public boolean isAuctionListRowBadgeVisible() {
        return tenantSwitch("isAuctionListRowBadgeVisible", true);
    }

    /**
     * Defaults to false, so this stays off unless tenant.isFeatureAuth0Login is set to true.
     */
    public boolean isFeatureAuth0Login() {
        return tenantSwitch("isFeatureAuth0Login", false);
    }

    public boolean isGenericConsignmentImages() {
        return tenantSwitch("isGenericConsignmentImages", false);
    }

    public boolean isGroupBiddingEnabled() {
        return tenantSwitch("isGroupBiddingEnabled", true);
    }

    public boolean isHalfIncrementEnabled() {
        return tenantSwitch("isHalfIncrementEnabled", true);
    }

    /**
     * Switches defaulting to false, like this one, need the property set to true; any other value,
     * typos included, leaves them off.
     */
    public boolean isImageDisclaimerVisible() {
        return tenantSwitch("isImageDisclaimerVisible", false);
    }

    public boolean isJoinLiveAuctionNowBadgeEnabled() {
        return tenantSwitch("isJoinLiveAuctionNowBadgeEnabled", true);
    }

    public boolean isLiveSalesEnabled() {
        return tenantSwitch("isLiveSalesEnabled", true);
    }

    public boolean isLotItemReviewEnabled() {
        return tenantSwitch("isLotItemReviewEnabled", true);
    }

    public boolean isLotListWatchIndicatorClickable() {
        return tenantSwitch("isLotListWatchIndicatorClickable", true);
    }

    public boolean isMaxSpendableFeatureEnabled() {
        return tenantSwitch("isMaxSpendableFeatureEnabled", true);
    }

    public boolean isMyBidsTotalSpentHeaderEnabled() {
        return tenantSwitch("isMyBidsTotalSpentHeaderEnabled", true);
    }

    public boolean isOverridingLocaleCurrencyCodes() {
        return tenantSwitch("isOverridingLocaleCurrencyCodes", false);
    }

    public boolean isProxyBiddingEnabled() {
        return tenantSwitch("isProxyBiddingEnabled", true);
    }

    public boolean isRealEstateHybrid() {
        return tenantSwitch("isRealEstateHybrid", false);
    }

    public boolean isRegisterToBidEnabled() {
        return tenantSwitch("isRegisterToBidEnabled", true);
    }

    public boolean isShowingStartingPriceOverlay() {
        return tenantSwitch("isShowingStartingPriceOverlay", false);
    }

    public boolean isSingleImageInLotReview() {
        return tenantSwitch("isSingleImageInLotReview", false);
    }

    public boolean isSortByBidsEnabled() {
        return tenantSwitch("isSortByBidsEnabled", true);
    }

    public boolean isSortByEstimateEnabled() {
        return tenantSwitch("isSortByEstimateEnabled", true);
    }

    public boolean isSortByMostRecentlyListedEnabled() {
        return tenantSwitch("isSortByMostRecentlyListedEnabled", true);
    }

    public boolean isSortByVintageEnabled() {
        return tenantSwitch("isSortByVintageEnabled", false);
    }

    public boolean isUsingAutoLoginAfterRegistration() {
        return tenantSwitch("isUsingAutoLoginAfterRegistration", true);
    }

    public boolean isUsingBiddingInfoDialog() {
        return tenantSwitch("isUsingBiddingInfoDialog", true);
    }

    public boolean isUsingFooterForMyBidsAndPastBids() {
        return tenantSwitch("isUsingFooterForMyBidsAndPastBids", false);
    }

    public boolean isUsingIdentificationReferences() {
        return tenantSwitch("isUsingIdentificationReferences", true);
    }

    public boolean isUsingWhiteThemeSlider() {
        return tenantSwitch("isUsingWhiteThemeSlider", false);
    }

    public boolean isValidatingPasswordLength() {
        return tenantSwitch("isValidatingPasswordLength", true);
    }

    public boolean showFilterMenuForTimedAuctions() {
        return tenantSwitch("showFilterMenuForTimedAuctions", true);
    }

    public boolean showStateAddress() {
        return tenantSwitch("showStateAddress", true);
    }

    public boolean useInvertedThemeTextColor() {
        return tenantSwitch("useInvertedThemeTextColor", false);
    }

    public boolean usePlaceBidV2Fragment() {
        return tenantSwitch("usePlaceBidV2Fragment", false);
    }

    /**
     * Overrides the base class's rule with a tenant switch, so code holding a DefaultBuildRules
     * reference also gets the property-driven value.
     */
    @Override
    public boolean isAddingCreditCardEnabled() {
        return tenantSwitch("isAddingCreditCardEnabled", true);
    }

    @Override
    public boolean isShippingOptionsEnabled() {
        // Off unless tenant.isShippingOptionsEnabled is true, whatever the base class would
        // return.
        return tenantSwitch("isShippingOptionsEnabled", false);
    }

    @Override
    public boolean useUnifiedRegistration() {
        // Read on every call like the other switches, so flipping the property mid-run changes the
        // answer for later calls.
        return tenantSwitch("useUnifiedRegistration", false);
    }
}
