/*
 * Holds one Throwable, set once by the constructor and returned unchanged by getError; subclasses
 * add context such as ids.
 */
package com.fentazo.auctions.event;

/**
 * Base for error events; carries the error that ended the request.
 */
public abstract class AbstractErrorEvent {

    private Throwable mError;

    public AbstractErrorEvent(Throwable error) {
        mError = error;
    }

    public Throwable getError() {
        return mError;
    }
}
