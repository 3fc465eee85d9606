/*
 * Builds absolute REST endpoint URLs by appending a version segment and fixed path constants to
 * the server base URL. That base URL is read from RESTServerPrefs on every call, so a change to
 * the stored server URL shows up in the next URL built. Most methods use API_LATEST, which equals
 * API_V1, so they produce "/v1" paths; getRegisterURL uses "/v2" and getLoginURL adds no version
 * segment. Ids are spliced in as plain text without encoding, and only getCalendarURL returns a
 * string that already carries a query part.
 */
package com.fentazo.auctions.svc.api.auctions;

import com.fentazo.auctions.util.RESTServerPrefs;

public class AuctionsApiURLs {
    // versions
    private static final String API_V1 = "/v1";

    private static final String API_V2 = "/v2";

    /**
     * API_LATEST aliases API_V1, so every URL built with it currently contains "/v1". Repointing
     * it moves all those endpoints at once, while the methods that use API_V1 or API_V2 directly
     * stay where they are.
     */
    private static final String API_LATEST = API_V1;

    private static final String ENDPOINT_PAYMENT_METHODS = "/payment-methods";

    private static final String ENDPOINT_AUTH_LOGINS = "/logins";
    /**
     * Ends in a slash and, unlike the other auth paths, is joined to the server URL with no
     * version segment.
     */
    private static final String ENDPOINT_AUTH_LOGIN = "/login/";
    private static final String ENDPOINT_AUTH_FACEBOOK = "/facebook";

    private static final String ENDPOINT_ME = "/me";

    private static final String ENDPOINT_CONSIGNMENT = "/consignment/";

    private static final String ENDPOINT_AUTH_REGISTER = "/customer/";

    private static final String ENDPOINT_CHANGE_PASSWORD = "/update-secret";

    private static final String ENDPOINT_RESET_PASSWORD = "/reset";

    private static final String ENDPOINT_ADDRESSES = "/addresses";

    private static final String ENDPOINT_IMAGES = "/image/";

    /**
     *
     * Auction lots
     * *****
     * Auction records
     */
    private static final String ENDPOINT_AUCTIONS = "/auction";
    /**
     * Same value as ENDPOINT_AUCTION_LOT_PAST; getPastAuctionResults combines it with the
     * auction-lot path and so builds the same string as getPastLotsURL.
     */
    private static final String ENDPOINT_AUCTIONS_PAST = "/past";
    private static final String ENDPOINT_AUCTIONS_UPCOMING = "/upcoming";
    private static final String ENDPOINT_AUCTION_LOTS = "/lots";

    //hybrid auction lots
    private static final String ENDPOINT_AUCTION_LOT = "/auction-lot";
    private static final String ENDPOINT_AUCTION_LOT_UPCOMING = "/upcoming";
    private static final String ENDPOINT_AUCTION_LOT_PAST = "/past";

    private static final String ENDPOINT_ARTIST = "/artist/";
    private static final String ENDPOINT_CATEGORY = "/categories";

    public static String getServerUrl() {
        return RESTServerPrefs.getInstance().getServerURL();
    }

    public static String getUpcomingAuctionsURL() {
        // Pinned to API_V1 rather than API_LATEST; with server URL S this returns S +
        // "/v1/auction/upcoming".
        return RESTServerPrefs.getInstance().getServerURL() + API_V1 +
                ENDPOINT_AUCTIONS + ENDPOINT_AUCTIONS_UPCOMING;
    }

    public static String getPastAuctionsURL() {
        return RESTServerPrefs.getInstance().getServerURL() + API_V1 +
                ENDPOINT_AUCTIONS + ENDPOINT_AUCTIONS_PAST;
    }

    public static String getFacebookSSOLoginURL() {
        return RESTServerPrefs.getInstance().getServerURL() + API_LATEST +
                ENDPOINT_AUTH_FACEBOOK;
    }

    public static String getLoginURL() {
        // Returns S + "/login/" with nothing between the server URL and the path.
        return RESTServerPrefs.getInstance().getServerURL() +
                ENDPOINT_AUTH_LOGIN;
    }

    public static String getRegisterURL() {
        // Registration is the one endpoint on API_V2: S + "/v2/customer/", trailing slash
        // included.
        return RESTServerPrefs.getInstance().getServerURL() + API_V2 +
                ENDPOINT_AUTH_REGISTER;
    }

    public static String getChangePasswordURL() {
        // Gives S + "/v1/logins/update-secret"; getResetPasswordURL shares the "/logins" prefix
        // and ends in "/reset" instead.
        return RESTServerPrefs.getInstance().getServerURL() + API_LATEST +
                ENDPOINT_AUTH_LOGINS + ENDPOINT_CHANGE_PASSWORD;
    }

    public static String getResetPasswordURL() {
        return RESTServerPrefs.getInstance().getServerURL() + API_LATEST +
                ENDPOINT_AUTH_LOGINS + ENDPOINT_RESET_PASSWORD;
    }

    public static String getCreateAddressURL() {
        return RESTServerPrefs.getInstance().getServerURL() + API_LATEST +
                ENDPOINT_ME + ENDPOINT_ADDRESSES;
    }

    /**
     * Appends the id after the create URL, so "42" gives S + "/v1/me/addresses/42". The id is not
     * encoded, and a null id becomes the text "null" through string concatenation.
     */
    public static String getEditAddressURL(String addressId) {
        return getCreateAddressURL() + "/" + addressId;
    }

    public static String getCreateEditCardURL() {
        return RESTServerPrefs.getInstance().getServerURL() + API_LATEST +
                ENDPOINT_ME + ENDPOINT_PAYMENT_METHODS;
    }

    /**
     * @return String containing image endpoint for getting images
     */
    public static String getImageURL() {
        return RESTServerPrefs.getInstance().getServerURL() + API_LATEST + ENDPOINT_IMAGES;
    }

    /**
     * @return String containing Consignment endpoint for adding consignment items
     */
    public static String getConsignmentURL() {
        return RESTServerPrefs.getInstance().getServerURL() + API_LATEST + ENDPOINT_CONSIGNMENT;
    }

    /**
     * @return String containing hybrid lots endpoint for getting hybrid lots
     */
    public static String getLotsURL() {
        // Ends in a slash: S + "/v1/auction-lot/". By contrast, getLotURL("7") gives S +
        // "/v1/auction-lot/7/", with slashes on both sides of the id.
        return RESTServerPrefs.getInstance().getServerURL() + API_LATEST + ENDPOINT_AUCTION_LOT + "/";
    }

    /**
     * @return String containing hybrid lots upcoming endpoint for getting hybrid lots
     */
    public static String getHybridLotsUrl() {
        // Resolves to S + "/v1/auction-lot/upcoming", the same string that getUpcomingLotsURL
        // builds.
        return RESTServerPrefs.getInstance().getServerURL() + API_LATEST + ENDPOINT_AUCTION_LOT + ENDPOINT_AUCTION_LOT_UPCOMING;
    }

    /**
     * @return String containing hybrid lots past endpoint for getting hybrid lots
     */
    public static String getHybridPastLotsUrl() {
        return RESTServerPrefs.getInstance().getServerURL() + API_LATEST + ENDPOINT_AUCTION_LOT + ENDPOINT_AUCTION_LOT_PAST;
    }

    /**
     * @param lotId id of the lot
     * @return String containing hybrid lots endpoint for getting hybrid lot details
     */
    public static String getLotURL(String lotId) {
        return RESTServerPrefs.getInstance().getServerURL() + API_LATEST + ENDPOINT_AUCTION_LOT + "/" + lotId + "/";
    }

    /**
     * @return String containing lots endpoint for getting upcoming lots
     */
    public static String getUpcomingLotsURL() {
        return RESTServerPrefs.getInstance().getServerURL() + API_LATEST +
                ENDPOINT_AUCTION_LOT + ENDPOINT_AUCTION_LOT_UPCOMING;
    }

    /**
     * @return String containing lots endpoint for getting past lots
     */
    public static String getPastLotsURL() {
        return RESTServerPrefs.getInstance().getServerURL() + API_LATEST +
                ENDPOINT_AUCTION_LOT + ENDPOINT_AUCTION_LOT_PAST;
    }

    /**
     * @return String containing auction endpoint for getting upcoming auction
     */
    public static String getCalendarURL() {
        // Adds a literal query whose '+' separators are written raw. The result therefore already
        // contains '?', unlike every other URL here.
        return RESTServerPrefs.getInstance().getServerURL() + API_LATEST +
                ENDPOINT_AUCTIONS + ENDPOINT_AUCTIONS_UPCOMING + "?publication_status=calendar_only+header_only+full";
    }

    /**
     * @return String containing auction-lot endpoint for gettingPast auction results
     */
    public static String getPastAuctionResults() {
        return RESTServerPrefs.getInstance().getServerURL() + API_LATEST +
                ENDPOINT_AUCTION_LOT + ENDPOINT_AUCTIONS_PAST;
    }

    /**
     * @return String containing me endpoint for getting the current user
     */
    public static String getCurrentUserURL() {
        return RESTServerPrefs.getInstance().getServerURL() + API_LATEST +
                ENDPOINT_ME;
    }

    public static String getArtistsURL() {
        // The result ends in a slash after "/artist".
        return RESTServerPrefs.getInstance().getServerURL() + API_LATEST +
                ENDPOINT_ARTIST;

    }

    public static String getCategoriesURL() {
        // Without an auction id, categories come from the upcoming auctions path: S +
        // "/v1/auction/upcoming/categories".
        return RESTServerPrefs.getInstance().getServerURL() + API_LATEST +
                ENDPOINT_AUCTIONS + ENDPOINT_AUCTIONS_UPCOMING + ENDPOINT_CATEGORY;
    }

    public static String getCategoriesURL(String auctionId) {
        // A null, empty or whitespace-only id falls back to the upcoming categories URL. Otherwise
        // "7" gives S + "/v1/auction/7/categories", and the id is used untrimmed.
        if(auctionId != null && !auctionId.trim().isEmpty()) {
            return RESTServerPrefs.getInstance().getServerURL() + API_LATEST + ENDPOINT_AUCTIONS +
                    "/" + auctionId + ENDPOINT_CATEGORY;
        }
        else{
            return getCategoriesURL();
        }

    }

    public static String getAuctionLotsUrl(String auctionId) {
        // There is no blank check here: "7" gives S + "/v1/auction/7/lots", and null yields S +
        // "/v1/auction/null/lots".
        return RESTServerPrefs.getInstance().getServerURL() + AuctionsApiURLs.API_LATEST + ENDPOINT_AUCTIONS + "/" + auctionId + ENDPOINT_AUCTION_LOTS;
    }
}
