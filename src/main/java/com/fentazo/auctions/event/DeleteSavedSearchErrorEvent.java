/*
 * Passes the throwable of a failed saved search deletion to AbstractErrorEvent.
 */
package com.fentazo.auctions.event;

public class DeleteSavedSearchErrorEvent extends AbstractErrorEvent {
    public DeleteSavedSearchErrorEvent(Throwable error) {
        super(error);
    }
}
