/*
 * Passes the throwable of a tenant request failure to AbstractErrorEvent.
 */
package com.fentazo.auctions.event;

public class TenantErrorEvent extends AbstractErrorEvent {

    public TenantErrorEvent(Throwable error) {
        super(error);
    }
}
