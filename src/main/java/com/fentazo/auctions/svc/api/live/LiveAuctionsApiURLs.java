/*
 * Builds endpoint URLs by joining the base URL, a version prefix and path pieces.
 */
package com.fentazo.auctions.svc.api.live;

public class LiveAuctionsApiURLs {
    private static final String API_LATEST = "/v1";
    /**
     * Both version prefixes hold "/v1"; the timestamp path uses API_V1 and the auction paths use
     * API_LATEST, so changing one moves only its paths.
     */
    private static final String API_V1 = "/v1";

    private static final String ENDPOINT_AUCTION = "/auctions/";
    private static final String ENDPOINT_AUCTION_JOIN = "/users";
    private static final String ENDPOINT_AUCTION_BID = "/bids";
    private static final String ENDPOINT_TIMESTAMP = "/timestamp";


    private String mBaseUrl;

    public LiveAuctionsApiURLs(String baseUrl) {
        // Joined as is, so a base ending in "/" would produce "//v1" in every URL.
        mBaseUrl = baseUrl;
    }

    public String getJoinAuctionRoomURL(String auctionId) {
        return mBaseUrl + API_LATEST + ENDPOINT_AUCTION + auctionId + ENDPOINT_AUCTION_JOIN;
    }

    public String getBidURL(String auctionId) {
        // For base B and auctionId "42" this yields B + "/v1/auctions/42/bids".
        return mBaseUrl + API_LATEST + ENDPOINT_AUCTION + auctionId + ENDPOINT_AUCTION_BID;
    }

    public String getTimestampURL() {
        return mBaseUrl + API_V1 + ENDPOINT_TIMESTAMP;
    }


}
