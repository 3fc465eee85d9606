/*
 * Passes the throwable of a failed lot comments request to AbstractErrorEvent.
 */
package com.fentazo.auctions.event;

public class LotCommentsErrorEvent extends AbstractErrorEvent {
    public LotCommentsErrorEvent(Throwable error) {
        super(error);
    }
}
