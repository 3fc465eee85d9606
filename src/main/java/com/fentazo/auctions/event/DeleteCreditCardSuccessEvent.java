/*
 * Holds the id of the credit card whose deletion succeeded. setCardId can replace it.
 */
package com.fentazo.auctions.event;

/**
 * The event of DeleteCreditCard, carrying the cardId.
 */
public class DeleteCreditCardSuccessEvent {

    private String mCardId;

    public DeleteCreditCardSuccessEvent(String cardId) {
        mCardId = cardId;
    }

    public String getCardId() {
        return mCardId;
    }

    public void setCardId(String cardId) {
        this.mCardId = cardId;
    }
}
