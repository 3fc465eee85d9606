/*
 * Passes the throwable of a failed Gcm registration to AbstractErrorEvent.
 */
package com.fentazo.auctions.event;

public class GcmRegistrationErrorEvent extends AbstractErrorEvent {

    public GcmRegistrationErrorEvent(Throwable error) {
        super(error);
    }
}
