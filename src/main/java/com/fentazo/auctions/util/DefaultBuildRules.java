/*
 * Collects the per-tenant switches and formatting choices that screens query. getInstance always
 * builds a TenantBuildRules on first use and keeps it, so a tenant changes behaviour by overriding
 * these methods. Most switches return constants. The few tied to branding configuration return
 * false until init supplies a ConfigurationManager, and after that they ask it on every call.
 * Dates are formatted with the default locale's DateFormat styles.
 */
package com.fentazo.auctions.util;

import android.content.res.Resources;

import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.automation.VariableManager;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.Fieldset;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Date;

/**
 * Build switches shared by every tenant. The tenant's own rules ({@link TenantBuildRules}) extend
 * this class, and both getInstance methods return that one object. Switches that the branding's
 * configuration also holds are read from it once {@link #init} has been called.
 */
public class DefaultBuildRules {
    /**
     * Created lazily on the first getInstance call, without synchronization.
     */
    private static DefaultBuildRules sInstance;

    private ConfigurationManager mConfigurationManager;
    private VariableManager mVariableManager;

    /**
     * Protected so that only subclasses can construct it. The single shared object comes from
     * getInstance.
     */
    protected DefaultBuildRules() {
    }

    public static DefaultBuildRules getInstance() {
        if (sInstance == null) {
            sInstance = new TenantBuildRules();
        }
        return sInstance;
    }

    /**
     * Only stores the references. Before this call, every configuration-backed switch reads false.
     */
    public void init(ConfigurationManager configurationManager, VariableManager variableManager) {
        mConfigurationManager = configurationManager;
        mVariableManager = variableManager;
    }

    protected ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }

    public String getCardConnectPort() {
        return "6443";
    }

    /**
     * @return the tenant's own share text, or null for the default one
     */
    public String getCustomShareText(Resources res, int shareType, AuctionSummaryEntry auction,
                                     AuctionLotDetailEntry lot, String title) {
        return null;
    }

    /**
     * @return the tenant's own short share text, or null for the default one
     */
    public String getCustomShareShortFormText(Resources res, int shareType, AuctionSummaryEntry auction,
                                              AuctionLotDetailEntry lot, String title) {
        return null;
    }

    /**
     * @return the address new users write to in order to register, or null to register in the app
     */
    public String getEmailToRegisterUser() {
        return null;
    }

    public String getEstimateString(CurrencyValue low, CurrencyValue high) {
        // With no high value, only the low estimate is shown instead of a "low - high" range. low
        // itself is not checked for null.
        if (high == null) {
            return CurrencyUtils.getSimpleCurrencyString(low);
        }
        return CurrencyUtils.getSimpleCurrencyString(low) + " - " + CurrencyUtils.getSimpleCurrencyString(high);
    }

    public String getEventDateString(Date date) {
        // LONG date style in the default locale and time zone, without a time.
        return DateFormat.getDateInstance(DateFormat.LONG).format(date);
    }

    public String getEventDateAndTimeString(Date date) {
        // Long date followed by a short time, both in the default locale.
        return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(date);
    }

    public String getEventTimeString(Date date) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
    }

    public String getEventFullDate(Date date) {
        return DateFormat.getDateInstance(DateFormat.FULL).format(date);
    }

    public Fieldset[] getGlobalSearchFieldsets() {
        // Global search requests only the summary fieldset.
        return new Fieldset[]{Fieldset.SUMMARY};
    }

    /**
     * The highest amount the bid table offers.
     */
    public BigDecimal getMaximumBidAmount() {
        // Built from an int, so the value is exactly 100000000 with scale 0.
        return new BigDecimal(100000000);
    }

    public boolean hasAuctionRegistrationAgeConfirmation() {
        return false;
    }

    public boolean hasCategories() {
        return true;
    }

    public boolean hasPremiumLayout() {
        // Stays false until init. MenuDrawerActivity picks its premium layout by this switch.
        return mConfigurationManager != null && mConfigurationManager.hasPremiumLayout();
    }

    public boolean hasUserRegistrationAgeConfirmation() {
        return false;
    }

    public boolean isAccountInfoEnabled() {
        return true;
    }

    public boolean isAddingCreditCardEnabled() {
        return true;
    }

    public boolean isAllowingDeletingBids() {
        return mConfigurationManager != null && mConfigurationManager.isAllowingDeletingBids();
    }

    public boolean isAllowingLowerBids() {
        return mConfigurationManager != null && mConfigurationManager.isAllowingLowerBids();
    }

    public boolean isApplicationUsingDecimalPrices() {
        return false;
    }

    public boolean isAuctionShareEnabled() {
        return true;
    }

    public boolean isBlankBackgroundForEmptyScreenEnabled() {
        return false;
    }

    public boolean isBypassingBidderRegistration() {
        return false;
    }

    public boolean isCategoryFilterEnabled() {
        return true;
    }

    public boolean isConsignmentDepthEnabled() {
        return true;
    }

    public boolean isCreditCardDisclaimerVisible() {
        return false;
    }

    public boolean isFacebookLoginEnabled() {
        return false;
    }

    public boolean isJumpToLotEnabled() {
        return true;
    }

    public boolean isLiveSalesEnabled() {
        return true;
    }

    public boolean isLotFilteringEnabled() {
        return true;
    }

    public boolean isPreferredPaymentMethodEnabled() {
        return true;
    }

    public boolean isSavedSearchesEnabled() {
        return true;
    }

    public boolean isShareActionBarItemEnabled() {
        return true;
    }

    public boolean isShippingOptionsEnabled() {
        return false;
    }

    public boolean isSortByArtistEnabled() {
        return true;
    }

    public boolean isTermsAvailable() {
        return true;
    }

    public boolean isUsingAnonymousUserDescriptionInBiddingRoom() {
        return mConfigurationManager != null && mConfigurationManager.isUsingAnonymousUserDescriptionInBiddingRoom();
    }

    public boolean isUsingSquareLotListRowImage() {
        return false;
    }

    public boolean showsHeaderForPastAuctionLots() {
        return true;
    }

    public boolean useUnifiedRegistration() {
        return false;
    }
}
