/*
 * Holds the URL of the request that produced a response, for subclasses such as
 * LotQueryResponseEvent.
 */
package com.fentazo.auctions.event;

public class AbstractNetworkResponseEvent {

    private String mRequestUrl;

    public AbstractNetworkResponseEvent(String requestUrl) {
        mRequestUrl = requestUrl;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

}
