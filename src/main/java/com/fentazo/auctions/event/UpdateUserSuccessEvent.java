/*
 * Declares only an empty constructor and keeps no state.
 */
package com.fentazo.auctions.event;

/**
 * Carries no data; receiving it is the signal that the user data was updated.
 */
public class UpdateUserSuccessEvent {
    public UpdateUserSuccessEvent() {
    }
}
