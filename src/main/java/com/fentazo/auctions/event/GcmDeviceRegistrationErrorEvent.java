/*
 * Passes the throwable of a failed Gcm device registration to AbstractErrorEvent.
 */
package com.fentazo.auctions.event;

public class GcmDeviceRegistrationErrorEvent extends AbstractErrorEvent {

    public GcmDeviceRegistrationErrorEvent(Throwable error) {
        super(error);
    }
}
