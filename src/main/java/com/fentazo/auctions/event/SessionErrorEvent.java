/*
 * Passes the throwable of a session failure to AbstractErrorEvent.
 */
package com.fentazo.auctions.event;

public class SessionErrorEvent extends AbstractErrorEvent {

    public SessionErrorEvent(Throwable error) {
        super(error);
    }
}
