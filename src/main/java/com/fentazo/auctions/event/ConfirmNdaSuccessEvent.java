/*
 * Has only an empty constructor, so all its instances are alike.
 */
package com.fentazo.auctions.event;

/**
 * Carries no data; receiving it is the signal that the NDA was signed.
 */
public class ConfirmNdaSuccessEvent {
    public ConfirmNdaSuccessEvent() {
    }
}
