/*
 * Passes the throwable of a failed save search request to AbstractErrorEvent.
 */
package com.fentazo.auctions.event;

public class SaveSearchErrorEvent extends AbstractErrorEvent {
    public SaveSearchErrorEvent(Throwable error) {
        super(error);
    }
}
