/*
 * Adds getThrowable, which returns exactly what the inherited getError returns, so both names give
 * the same error.
 */
package com.fentazo.auctions.event;

public class ConfirmNdaErrorEvent extends AbstractErrorEvent {

    /**
     * Wraps the error from signing the NDA.
     */
    public ConfirmNdaErrorEvent(Throwable error) {
        super(error);
    }

    public Throwable getThrowable() {
        return getError();
    }
}
