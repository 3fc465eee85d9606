/*
 * Reports a failed auctions request with its throwable and the final request URL.
 */
package com.fentazo.auctions.event;

public class GetAuctionsErrorEvent extends AbstractErrorEvent {

    public final String url;
    public GetAuctionsErrorEvent(Throwable error, String url) {
        super(error);
        this.url = url;
    }
}
