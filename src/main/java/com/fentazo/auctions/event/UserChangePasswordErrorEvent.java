/*
 * Passes the throwable of a failed password change to AbstractErrorEvent.
 */
package com.fentazo.auctions.event;

public class UserChangePasswordErrorEvent extends AbstractErrorEvent {
    public UserChangePasswordErrorEvent(Throwable error) {
        super(error);
    }
}
