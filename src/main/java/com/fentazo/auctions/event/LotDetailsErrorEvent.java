/*
 * Reports a failed lot details request with its throwable and the URL that was requested.
 */
package com.fentazo.auctions.event;

public class LotDetailsErrorEvent extends AbstractErrorEvent {

    private String mUrl;

    public LotDetailsErrorEvent(Throwable error, String url) {
        super(error);

        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
