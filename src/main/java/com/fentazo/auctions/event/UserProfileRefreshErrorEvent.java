/*
 * Adds no fields or accessors; callers use getError from AbstractErrorEvent.
 */
package com.fentazo.auctions.event;

public class UserProfileRefreshErrorEvent extends AbstractErrorEvent {

    /**
     * Wraps the error from refreshing the user profile.
     */
    public UserProfileRefreshErrorEvent(Throwable error) {
        super(error);
    }
}
