package com.fentazo.auctions.event;

/**
 * The event is subclass of AbstractErrorEvent.
 */
public class RegisterCreditCardFailedEvent extends AbstractErrorEvent {

    /**
     * Wraps the error from registering a card.
     */
    public RegisterCreditCardFailedEvent(Throwable error) {
        super(error);
    }
}
