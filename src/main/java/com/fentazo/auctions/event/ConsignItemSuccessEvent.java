/*
 * Holds no fields and its constructor takes no arguments.
 */
package com.fentazo.auctions.event;

/**
 * Carries no data; receiving it is the signal that the consignment was sent.
 */
public class ConsignItemSuccessEvent {
    public ConsignItemSuccessEvent() {
    }
}
