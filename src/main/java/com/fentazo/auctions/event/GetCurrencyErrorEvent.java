/*
 * Passes the throwable of a failed currency request to AbstractErrorEvent.
 */
package com.fentazo.auctions.event;

public class GetCurrencyErrorEvent extends AbstractErrorEvent {

    public GetCurrencyErrorEvent(Throwable error) {
        super(error);
    }
}
