/*
 * Passes the throwable of a failed categories request to AbstractErrorEvent.
 */
package com.fentazo.auctions.event;

public class GetCategoriesErrorEvent extends AbstractErrorEvent {

    public GetCategoriesErrorEvent(Throwable error) {
        super(error);
    }
}
