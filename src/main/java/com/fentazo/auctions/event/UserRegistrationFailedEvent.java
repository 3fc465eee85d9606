/*
 * Passes the throwable of a failed user registration to AbstractErrorEvent.
 */
package com.fentazo.auctions.event;

public class UserRegistrationFailedEvent extends AbstractErrorEvent {

    public UserRegistrationFailedEvent(Throwable e) {
        super(e);
    }

}
