/*
 * Passes the throwable of a failed document URL request to AbstractErrorEvent.
 */
package com.fentazo.auctions.event;

public class GetDocumentUrlErrorEvent extends AbstractErrorEvent {

    public GetDocumentUrlErrorEvent(Throwable error){
        super(error);
    }
}
