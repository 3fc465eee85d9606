package com.fentazo.auctions.event;

/**
 * The event is subclass of AbstractErrorEvent.
 */
public class DeleteCreditCardErrorEvent extends AbstractErrorEvent {

    /**
     * Wraps the error from deleting a card.
     */
    public DeleteCreditCardErrorEvent(Throwable error) {
        super(error);
    }
}
