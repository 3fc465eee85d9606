/*
 * No fields or methods beyond an empty no-argument constructor.
 */
package com.fentazo.auctions.event;

/**
 * Carries no data; receiving it is the signal that the saved search was deleted.
 */
public class DeleteSavedSearchSuccessEvent {
    public DeleteSavedSearchSuccessEvent() {
    }
}
