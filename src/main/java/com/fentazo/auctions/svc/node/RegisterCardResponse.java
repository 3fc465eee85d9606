/*
 * Server answer holding the stored card entry in its public response field.
 */
package com.fentazo.auctions.svc.node;

/**
 * Envelope of a stored credit card, returned when a card is added, edited or made preferred.
 */
public class RegisterCardResponse extends GenericServerResponse {
    public CreditCardEntry response;
}
