/*
 * Holds one client's configuration: plain strings such as keys, URLs and display texts, a product
 * string, and a set of feature flags. Each flag is an int that starts at VAL_NOT_SET (-1), with
 * one exception. Boolean setters write 1 or 0, and most flag getters test for exactly 1, so an
 * unset flag reads as false just as a flag set to false does. The raw product string is parsed
 * into a ProductType on each getProduct call, while isPremiumEnabled compares the raw string
 * directly. Several fields have getters but no setters in this class.
 */
package com.fentazo.auctions.automation;

public class Configurations {

    private String googleAnalyticsKey;
    private String hockeyAppKey;
    private String product;
    private String gcmSenderId;
    private String clientBaseUrlString;
    private String homeAddressLabel;
    private String clientEmail;
    private String clientPhoneNumber;
    private String shareLotUrl;
    private String titleForLogin;
    private String bidPageAdditionalInfoText;
    private String biddingRoomFooterText;
    private String auctionRegistrationMinAge;

    /**
     * Marks a flag that was never assigned. Getters that compare against 1 treat this value the
     * same as 0.
     */
    private final int VAL_NOT_SET = -1;

    private int isFavoriteArtistsEnabled = VAL_NOT_SET;
    private int isCategoriesEnabled = VAL_NOT_SET;
    private int isConsignmentEnabled = VAL_NOT_SET;
    private int bypassUserRegistration = VAL_NOT_SET;
    private int isAllowingToLowerAbsenteeBid = VAL_NOT_SET;
    private int isAllowingToDeleteNormalAbsenteeBid = VAL_NOT_SET;
    private int isAllowingToDeleteProxyAbsenteeBid = VAL_NOT_SET;
    private int isUsingCreditCards = VAL_NOT_SET;
    private int isUsingAccountCreationMessage = VAL_NOT_SET;
    private int isUsingNoOverlayAuctionCell = VAL_NOT_SET;
    private int isUsingAnonymousUserDescriptionInBiddingRoom = VAL_NOT_SET;
    private int showsReserveMetStatus = VAL_NOT_SET;
    private int showMakeAnOfferButton = VAL_NOT_SET;
    private int shouldDisplayStartingPrice = VAL_NOT_SET;
    /**
     * Unlike the other flags this one starts at 1, so showSortByEstimates returns true until
     * setShowSortByEstimates(false) is called.
     */
    private int showSortByEstimatesFilterOption = 1;
    private int showSortByMostRecentlyListedFilterOption = VAL_NOT_SET;
    private int showSortByBidsFilterOption = VAL_NOT_SET;
    private int showSortByVintageFilterOption = VAL_NOT_SET;
    private int menuLabelIsUppercase = VAL_NOT_SET;
    private int menuItemsHaveIcons = VAL_NOT_SET;
    private int usesWhiteSplashIcon = VAL_NOT_SET;
    private int useUnifiedLoginV2 = VAL_NOT_SET;
    private int hideAMBranding = VAL_NOT_SET;
    private int disableCroppingForAuctionImage = VAL_NOT_SET;
    private int showContactUsBottonsOnLotReview = VAL_NOT_SET;
    private int isUsingComments = VAL_NOT_SET;
    private int isCategoriesCustomSortOrderEnabled = VAL_NOT_SET;
    private int featureDocumentRepository = VAL_NOT_SET;
    private int featurePickupLocation = VAL_NOT_SET;
    private int blockAbsenteeBidsBelowStartingPrice = VAL_NOT_SET;
    private int disableUserProfileEditing = VAL_NOT_SET;

    private BrandedString titleForArtist;
    private BrandedString titleForCategories;
    private String menuOptionAccountTitle;

    private boolean useUnifiedLogin;
    private String createAccountUrl;
    private String resetPasswordUrl;
    private String registrationCreditCardCustomTextBlock;

    /**
     * Maps product strings to product kinds. Each constant keeps its lower-case string in mValue
     * and toString returns it, so fromString(x.toString()) gives back x.
     */
    public enum ProductType {

        CORE("core"),
        REAL_ESTATE_HYBRID("real_estate_hybrid"),
        REAL_ESTATE("real_estate");

        private String mValue;
        ProductType(final String value) {
            mValue = value;
        }

        /**
         * Compares case-insensitively against each constant in declaration order; for example,
         * "Real_Estate" yields REAL_ESTATE. A null, empty or unrecognised string, such as
         * core_premium_1, matches nothing and falls through to CORE, so this never returns null.
         */
        public static ProductType fromString(final String type) {
            for (final ProductType productType : ProductType.values()) {
                if (productType.mValue.equalsIgnoreCase(type)) {
                    return productType;
                }
            }
            return CORE;
        }

        @Override
        public String toString() {
            return mValue;
        }
    }

    public boolean isUsingNoOverlayAuctionCell() {
        return isUsingNoOverlayAuctionCell == 1;
    }

    public boolean isUsingAnonymousUserDescriptionInBiddingRoom() {
        return isUsingAnonymousUserDescriptionInBiddingRoom == 1;
    }

    public boolean showsReserveMetStatus() {
        return showsReserveMetStatus == 1;
    }

    public boolean showMakeAnOfferButton() {
        return showMakeAnOfferButton == 1;
    }

    public boolean shouldDisplayStartingPrice() {
        return shouldDisplayStartingPrice == 1;
    }

    public boolean isUsingWhiteSplashIcon() {
        return usesWhiteSplashIcon == 1;
    }

    public String getGoogleAnalyticsKey() {
        return googleAnalyticsKey;
    }

    public void setGoogleAnalyticsKey(final String googleAnalyticsKey) {
        this.googleAnalyticsKey = googleAnalyticsKey;
    }

    /**
     * Returns the value stored by setHockeyAppKey; there is no separate field behind this getter.
     */
    public String getAppCenterAppKey() {
        return hockeyAppKey;
    }

    public void setHockeyAppKey(final String hockeyAppKey) {
        this.hockeyAppKey = hockeyAppKey;
    }

    public ProductType getProduct() {
        // Parsed on every call rather than stored, so a later setProduct takes effect immediately.
        return ProductType.fromString(product);
    }

    public void setProduct(final String product) {
        this.product = product;
    }

    public boolean isFavoriteArtistsEnabled() {
        return isFavoriteArtistsEnabled == 1;
    }

    public void setFavoriteArtistsEnabled(final boolean isFavoriteArtistsEnabled) {
        // Writing 1 or 0 replaces VAL_NOT_SET. After any call the flag is no longer unset, though
        // false and unset still read the same through the getter.
        this.isFavoriteArtistsEnabled = isFavoriteArtistsEnabled ? 1 : 0;
    }

    public boolean isCategoriesEnabled() {
        return isCategoriesEnabled == 1;
    }

    public void setCategoriesEnabled(final boolean isCategoriesEnabled) {
        this.isCategoriesEnabled = isCategoriesEnabled ? 1 : 0;
    }

    public boolean isConsignmentEnabled() {
        return isConsignmentEnabled == 1;
    }

    public void setConsignmentEnabled(final boolean isConsignmentEnabled) {
        this.isConsignmentEnabled = isConsignmentEnabled ? 1 : 0;
    }

    public boolean isBypassUserRegistration() {
        return bypassUserRegistration == 1;
    }

    public void setBypassUserRegistration(final boolean bypassUserRegistration) {
        this.bypassUserRegistration = bypassUserRegistration ? 1 : 0;
    }

    public boolean isAllowingToLowerAbsenteeBid() {
        return isAllowingToLowerAbsenteeBid == 1;
    }

    public void setAllowingToLowerAbsenteeBid(final boolean isAllowingToLowerAbsenteeBid) {
        this.isAllowingToLowerAbsenteeBid = isAllowingToLowerAbsenteeBid ? 1 : 0;
    }

    public boolean isAllowingToDeleteNormalAbsenteeBid() {
        return isAllowingToDeleteNormalAbsenteeBid == 1;
    }

    public void setAllowingToDeleteNormalAbsenteeBid(final boolean isAllowingToDeleteNormalAbsenteeBid) {
        this.isAllowingToDeleteNormalAbsenteeBid = isAllowingToDeleteNormalAbsenteeBid ? 1 : 0;
    }

    public boolean isAllowingToDeleteProxyAbsenteeBid() {
        return isAllowingToDeleteProxyAbsenteeBid == 1;
    }

    public void setAllowingToDeleteProxyAbsenteeBid(final boolean isAllowingToDeleteProxyAbsenteeBid) {
        this.isAllowingToDeleteProxyAbsenteeBid = isAllowingToDeleteProxyAbsenteeBid ? 1 : 0;
    }


    public boolean showSortByEstimates() {
        return showSortByEstimatesFilterOption == 1;
    }

    public void setShowSortByEstimates(final boolean showSortByEstimatesFilterOption) {
        this.showSortByEstimatesFilterOption = showSortByEstimatesFilterOption ? 1 : 0;
    }

    public boolean showSortByMostRecentlyListed() {
        return showSortByMostRecentlyListedFilterOption == 1;
    }

    public void setShowSortByMostRecentlyListed(final boolean showSortByMostRecentlyListedFilterOption) {
        this.showSortByMostRecentlyListedFilterOption = showSortByMostRecentlyListedFilterOption ? 1 : 0;
    }

    public boolean showSortByBids() {
        return showSortByBidsFilterOption == 1;
    }

    public void setShowSortByBids(final boolean showSortByBidsFilterOption) {
        this.showSortByBidsFilterOption = showSortByBidsFilterOption ? 1 : 0;
    }

    public boolean showSortByVintage() {
        return showSortByVintageFilterOption == 1;
    }

    public void setShowSortByVintage(final boolean showSortByVintageFilterOption) {
        this.showSortByVintageFilterOption = showSortByVintageFilterOption ? 1 : 0;
    }


    public boolean isUsingAccountCreationMessage() {
        return isUsingAccountCreationMessage == 1;
    }

    public boolean isPremiumEnabled() {
        // Compares the exact raw product string, case-sensitively. This can be true while
        // getProduct reports CORE, and the same product written in a different letter case reads
        // as not premium.
        return "core_premium_1".equals(product);
    }

    public boolean isUsingCreditCards() {
        return isUsingCreditCards == 1;
    }

    /**
     * Reads the int flag useUnifiedLoginV2, not the boolean useUnifiedLogin field.
     */
    public boolean useUnifiedLogin() {
        return useUnifiedLoginV2 == 1;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }

    public BrandedString getTitleForArtist() {
        return titleForArtist;
    }

    public BrandedString getTitleForCategories() {
        return titleForCategories;
    }

    public String getTitleForAccountMenu() {
        return menuOptionAccountTitle;
    }

    public String getClientBaseUrlString() {
        return clientBaseUrlString;
    }

    public boolean isMenuItemIconVisible() {
        return menuItemsHaveIcons == 1;
    }

    public boolean isMenuLabelUppercase() {
        return menuLabelIsUppercase == 1;
    }

    public boolean isHidingAMBranding() {
        return hideAMBranding == 1;
    }

    public String getHomeAddressLabel() {
        return homeAddressLabel;
    }

    public final boolean isCroppingForAuctionImageDisabled() {
        return disableCroppingForAuctionImage == 1;
    }

    /**
     * Stores the int exactly as given, with no mapping. Only 1 makes
     * isCroppingForAuctionImageDisabled true, so passing 2 or -1 reads as false.
     */
    public final void setDisableCroppingForAuctionImage(final int disableCroppingForAuctionImage) {
        this.disableCroppingForAuctionImage = disableCroppingForAuctionImage;
    }

    public String getClientEmail() {
        return clientEmail;
    }

    public void setClientEmail(String clientEmail) {
        this.clientEmail = clientEmail;
    }

    public String getClientPhoneNumber() {
        return clientPhoneNumber;
    }

    public void setClientPhoneNumber(String clientPhoneNumber) {
        this.clientPhoneNumber = clientPhoneNumber;
    }

    public boolean showContactUsButtonsOnLotReview() {
        return showContactUsBottonsOnLotReview == 1;
    }

    /**
     * Like setDisableCroppingForAuctionImage, this takes the raw int, and only the value 1 makes
     * showContactUsButtonsOnLotReview return true.
     */
    public void setShowContactUsButtonsOnLotReview(int showContactUsBottonsOnLotReview) {
        this.showContactUsBottonsOnLotReview = showContactUsBottonsOnLotReview;
    }

    public boolean isUsingComments() {
        return isUsingComments == 1;
    }

    /**
     * Boolean setter for the custom category sort flag, stored as 1 or 0 like the other boolean
     * setters.
     */
    public void setIsCategoriesCustomSortOrderEnabled(final boolean isCategoriesCustomSortOrderEnabled) {
        this.isCategoriesCustomSortOrderEnabled = isCategoriesCustomSortOrderEnabled ? 1 : 0;
    }

    public boolean isCategoriesCustomSortOrderEnabled() {
        return isCategoriesCustomSortOrderEnabled == 1;
    }

    public String getShareLotUrl() {
        return shareLotUrl;
    }

    public String getTitleForLogin() {
        return titleForLogin;
    }

    public String getBidPageAdditionalInfoText() {
        return bidPageAdditionalInfoText;
    }

    public String getBiddingRoomFooterText() {
        return biddingRoomFooterText;
    }

    /**
     * Returned as the stored string without being parsed into a number, so callers must convert it
     * and handle null or non-numeric text themselves.
     */
    public String getAuctionRegistrationMinAge() {
        return auctionRegistrationMinAge;
    }

    public boolean isFeatureDocumentRepository() {
        return featureDocumentRepository == 1;
    }

    public boolean isFeaturePickupLocation() {
        return featurePickupLocation == 1;
    }

    public boolean isBlockAbsenteeBidsBelowStartingPrice() {
        return blockAbsenteeBidsBelowStartingPrice == 0;
    }

    public String getCreateAccountUrl() {
        return createAccountUrl;
    }

    public String getResetPasswordUrl() {
        return resetPasswordUrl;
    }

    public boolean isDisableUserProfileEditing() {
        return disableUserProfileEditing == 1;
    }

    public String getRegistrationCreditCardCustomTextBlock() {
        return registrationCreditCardCustomTextBlock;
    }
}
