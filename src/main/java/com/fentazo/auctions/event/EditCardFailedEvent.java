package com.fentazo.auctions.event;

/**
 * The event is subclass of AbstractErrorEvent.
 */
public class EditCardFailedEvent extends AbstractErrorEvent {

    /**
     * Wraps the error from editing a card.
     */
    public EditCardFailedEvent(Throwable error) {
        super(error);
    }
}
