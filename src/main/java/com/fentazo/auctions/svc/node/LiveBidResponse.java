/*
 * Wraps the live server's bid entry; getResponse returns it, or null if it is absent.
 */
package com.fentazo.auctions.svc.node;

/**
 * Answer of the live server to a bid sent over REST.
 */
public class LiveBidResponse extends GenericServerResponse {
    private LiveBidEntry response;

    public LiveBidEntry getResponse() {
        return this.response;
    }
}
