/*
 * Passes the throwable of a failed saved search request to AbstractErrorEvent.
 */
package com.fentazo.auctions.event;

public class GetSavedSearchErrorEvent extends AbstractErrorEvent {
    public GetSavedSearchErrorEvent(Throwable error) {
        super(error);
    }
}
