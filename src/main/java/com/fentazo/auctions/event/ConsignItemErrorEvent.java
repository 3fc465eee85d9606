/*
 * Passes the throwable of a failed item consignment to AbstractErrorEvent.
 */
package com.fentazo.auctions.event;

public class ConsignItemErrorEvent extends AbstractErrorEvent {
    public ConsignItemErrorEvent(Throwable error) {
        super(error);
    }
}
