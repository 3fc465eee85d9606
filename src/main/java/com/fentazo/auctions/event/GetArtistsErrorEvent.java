/*
 * Passes the throwable of a failed artists request to AbstractErrorEvent.
 */
package com.fentazo.auctions.event;

public class GetArtistsErrorEvent extends AbstractErrorEvent {
    public GetArtistsErrorEvent(Throwable error) {
        super(error);
    }
}
