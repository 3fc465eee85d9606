/*
 * Wraps an optional Configurations object and answers feature-flag and text queries about it, so
 * callers do not have to null-check the configuration themselves. The two-argument constructor
 * takes the configurations from a branding response. The one-argument constructor leaves them
 * null; then every boolean query returns false and every value query returns its fallback or null.
 * Most boolean queries follow one pattern: false when no configuration is held, otherwise whatever
 * the matching Configurations getter returns. The Stripe and NMI tokens are separate mutable
 * state, set through their setters independently of the configuration and read back with a
 * fallback when never set.
 */
package com.fentazo.auctions.automation;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fentazo.auctions.R;

public class ConfigurationManager extends Manager {
    /**
     * Null when built through the one-argument constructor, which is why each accessor below tests
     * it before delegating.
     */
    private Configurations mConfigurations;
    private String mStripeToken;
    private String mNmiToken;

    public ConfigurationManager(final Context contextCaller,
                                final BrandingResponse brandingResponse) {
        super(contextCaller, brandingResponse);

        // brandingResponse must be non-null here, since getConfigurations is called on it directly
        // and a null response throws a NullPointerException.
        mConfigurations = brandingResponse.getConfigurations();
    }

    public ConfigurationManager(final Context contextCaller) {
        // Passes null as the branding response to the parent, and mConfigurations is left null, so
        // every query below takes its no-configuration branch.
        super(contextCaller, null);
    }

    /**
     * Unlike the wrapper methods below, this can return null, so direct callers must check it
     * themselves.
     */
    public Configurations getConfigurations() {
        return mConfigurations;
    }

    public boolean isHybrid() {
        // Both real-estate product types count as hybrid. Because getProduct maps a null or
        // unrecognised product string to CORE, such configurations report false.
        return mConfigurations != null &&
                (mConfigurations.getProduct() == Configurations.ProductType.REAL_ESTATE_HYBRID ||
                mConfigurations.getProduct() == Configurations.ProductType.REAL_ESTATE);
    }

    public boolean hasPremiumLayout() {
        // isPremiumEnabled compares the raw product string rather than the ProductType. A product
        // of core_premium_1 is therefore premium here even though getProduct reports it as CORE.
        return mConfigurations != null && mConfigurations.isPremiumEnabled();
    }

    public boolean isMenuItemIconVisible() {
        return mConfigurations != null && mConfigurations.isMenuItemIconVisible();
    }

    public boolean isAllowingDeletingBids() {
        return mConfigurations != null && mConfigurations.isAllowingToDeleteNormalAbsenteeBid();
    }

    public boolean isAllowingLowerBids() {
        return mConfigurations != null && mConfigurations.isAllowingToLowerAbsenteeBid();
    }

    public boolean isFavoriteArtistsEnabled() {
        return mConfigurations != null && mConfigurations.isFavoriteArtistsEnabled();
    }

    public boolean isCategoriesEnabled() {
        return mConfigurations != null && mConfigurations.isCategoriesEnabled();
    }

    public boolean bypassUserRegistration() {
        return mConfigurations != null && mConfigurations.isBypassUserRegistration();
    }

    public boolean isUsingAccountCreationMessage() {
        return mConfigurations != null && mConfigurations.isUsingAccountCreationMessage();
    }

    public boolean isMenuLabelUppercase() {
        return mConfigurations != null && mConfigurations.isMenuLabelUppercase();
    }

    public boolean isHidingAMBranding() {
        return mConfigurations != null && mConfigurations.isHidingAMBranding();
    }

    public String getAppCenterAppKey() {
        // A null or empty key from a held configuration is treated the same as having no
        // configuration, and the fixed literal below is returned instead.
        if (mConfigurations != null && !TextUtils.isEmpty(mConfigurations.getAppCenterAppKey())) {
            return mConfigurations.getAppCenterAppKey();
        }
        return "YOUR_APP_CENTER_APP_KEY";
    }

    public boolean isCreditCardEnabled() {
        return mConfigurations != null && mConfigurations.isUsingCreditCards();
    }

    public boolean useUnifiedLogin() {
        return mConfigurations != null && mConfigurations.useUnifiedLogin();
    }

    public String getGoogleAnalyticsKey() {
        // Unlike getAppCenterAppKey, a held configuration's key is returned as is, so this can
        // yield null or an empty string.
        if (mConfigurations != null) {
            return mConfigurations.getGoogleAnalyticsKey();
        }
        return "YOUR_GOOGLE_ANALYTICS_KEY";
    }

    public void setStripeToken(final String stripeToken) {
        mStripeToken = stripeToken;
    }

    public String getStripeToken() {
        // Only null triggers the fallback; a token set to an empty string is returned unchanged.
        if (mStripeToken == null) {
            return "YOUR_STRIPE_PUBLISHABLE_KEY";
        }
        return mStripeToken;
    }

    public String getGcmSenderId() {
        // Falls back only when no configuration is held; a held configuration with no sender id
        // yields null.
        if (mConfigurations == null) {
            return "YOUR_GCM_SENDER_ID";
        }
        return mConfigurations.getGcmSenderId();
    }

    public void setNmiToken(final String nmiToken) {
        mNmiToken = nmiToken;
    }

    public String getNMIToken() {
        // Never returns null: an unset token comes back as an empty string.
        if (mNmiToken == null) {
            return "";
        }
        return mNmiToken;
    }

    public boolean isUsingNoOverlayAuctionCell() {
        return mConfigurations != null && mConfigurations.isUsingNoOverlayAuctionCell();
    }

    public boolean isUsingAnonymousUserDescriptionInBiddingRoom() {
        return mConfigurations != null && mConfigurations.isUsingAnonymousUserDescriptionInBiddingRoom();
    }

    public boolean showsSortByEstimates() {
        return mConfigurations != null && mConfigurations.showSortByEstimates();
    }

    public boolean showsSortByMostRecentlyListed() {
        return mConfigurations != null && mConfigurations.showSortByMostRecentlyListed();
    }

    public boolean showsSortByBids() {
        return mConfigurations != null && mConfigurations.showSortByBids();
    }

    public boolean showsSortByVintage() {
        return mConfigurations != null && mConfigurations.showSortByVintage();
    }

    public boolean showsReserveMetStatus() {
        return mConfigurations != null && mConfigurations.showsReserveMetStatus();
    }

    public boolean showMakeAnOfferButton() {
        return mConfigurations != null && mConfigurations.showMakeAnOfferButton();
    }

    public boolean shouldDisplayStartingPrice() {
        return mConfigurations != null && mConfigurations.shouldDisplayStartingPrice();
    }

    public BrandedString getTitleForArtist() {
        // Null both when no configuration is held and when the held configuration has no artist
        // title, so callers cannot tell the two apart.
        if (mConfigurations != null) {
            return mConfigurations.getTitleForArtist();
        }

        return null;
    }

    public BrandedString getTitleForCategories() {
        if (mConfigurations != null) {
            return mConfigurations.getTitleForCategories();
        }

        return null;
    }

    @Nullable
    public String getTitleForAccountMenu() {
        if (mConfigurations != null) {
            return mConfigurations.getTitleForAccountMenu();
        }

        return null;
    }

    public String getClientBaseUrlString() {
        if (mConfigurations != null) {
            return mConfigurations.getClientBaseUrlString();
        }

        return null;
    }

    public boolean isUsingWhiteSplashIcon() {
        return mConfigurations != null && mConfigurations.isUsingWhiteSplashIcon();
    }

    public int getHomeAddressLabel() {
        // Matches the configured label exactly and case-sensitively against three known strings
        // and maps each to a string resource id. For example, "Billing Address" yields
        // R.string.home_address_label_billing, while "billing address" or any other text falls
        // through to -1, which callers must treat as no resource.
        if (mConfigurations != null && mConfigurations.getHomeAddressLabel() != null) {
            final String labelId = mConfigurations.getHomeAddressLabel();
            if ("Shipping Address".equals(labelId)) {
                return R.string.home_address_label_shipping;
            }
            if ("Primary Address".equals(labelId)) {
                return R.string.home_address_label_primary;
            }
            if ("Billing Address".equals(labelId)) {
                return R.string.home_address_label_billing;
            }
        }
        return -1;
    }

    public String getClientEmail()
    {
        if (mConfigurations != null) {
            return mConfigurations.getClientEmail();
        }
        return null;
    }

    public String getClientPhoneNumber()
    {
        if (mConfigurations != null) {
            return mConfigurations.getClientPhoneNumber();
        }
        return null;
    }

    public boolean showContactUsButtonsOnLotReview()
    {
        return mConfigurations != null && mConfigurations.showContactUsButtonsOnLotReview();
    }

    public boolean isUsingComments() {
        return mConfigurations != null && mConfigurations.isUsingComments();
    }

    public boolean isCategoriesCustomSortOrderEnabled() {
        return mConfigurations != null && mConfigurations.isCategoriesCustomSortOrderEnabled();
    }

    @Nullable
    public String getShareLotUrl() {
        return mConfigurations != null ? mConfigurations.getShareLotUrl() : null;
    }

    public String getTitleForLogin() {
        return mConfigurations != null ? mConfigurations.getTitleForLogin() : null;
    }

    public boolean hasTitleForLogin() {
        // Paired with getTitleForLogin: null and empty titles both read as absent here, while the
        // getter returns them unchanged, so check this before displaying the title.
        return mConfigurations != null && !TextUtils.isEmpty(mConfigurations.getTitleForLogin());
    }

    public String getBidPageAdditionalInfoText() {
        return mConfigurations != null ? mConfigurations.getBidPageAdditionalInfoText() : null;
    }

    public boolean hasBidPageAdditionalInfoText() {
        // Same pairing as hasTitleForLogin, applied to the bid page text: null and empty both
        // report false.
        return mConfigurations != null && !TextUtils.isEmpty(mConfigurations.getBidPageAdditionalInfoText());
    }

    public String getBiddingRoomFooterText() {
        return mConfigurations != null ? mConfigurations.getBiddingRoomFooterText() : null;
    }

    public boolean hasBiddingRoomFooterText() {
        // Same pairing again, for the bidding room footer text.
        return mConfigurations != null && !TextUtils.isEmpty(mConfigurations.getBiddingRoomFooterText());
    }

    public boolean isFeatureDocumentRepository() {
        return mConfigurations != null && mConfigurations.isFeatureDocumentRepository();
    }

    public boolean isFeaturePickupLocation() {
        return mConfigurations != null && mConfigurations.isFeaturePickupLocation();
    }

    public boolean isBlockAbsenteeBidsBelowStartingPrice() {
        return mConfigurations != null && mConfigurations.isBlockAbsenteeBidsBelowStartingPrice();
    }

    public String getCreateAccountUrl() {
        // Returns an empty string instead of null when no configuration is held, but a held
        // configuration can still return null from its getter.
        return mConfigurations != null ? mConfigurations.getCreateAccountUrl() : "";
    }

    public String getResetPasswordUrl() {
        return mConfigurations != null ? mConfigurations.getResetPasswordUrl() : "";
    }

    public boolean isDisableUserProfileEditing() {
        return mConfigurations != null && mConfigurations.isDisableUserProfileEditing();
    }

    public String getRegistrationCreditCardCustomTextBlock() {
        // Same fallback as getCreateAccountUrl: empty when no configuration is held, and possibly
        // null otherwise.
        return mConfigurations != null ? mConfigurations.getRegistrationCreditCardCustomTextBlock() : "";
    }
}
