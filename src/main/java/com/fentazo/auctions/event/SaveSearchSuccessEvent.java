/*
 * Stateless: a no-argument constructor and nothing else.
 */
package com.fentazo.auctions.event;

/**
 * Carries no data; receiving it is the signal that the search was saved.
 */
public class SaveSearchSuccessEvent {
    public SaveSearchSuccessEvent() {
    }
}
