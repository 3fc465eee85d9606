/*
 * Wraps the Throwable from a failed password reset for the superclass.
 */
package com.fentazo.auctions.event;

public class UserResetPasswordErrorEvent extends AbstractErrorEvent {
    public UserResetPasswordErrorEvent(Throwable error) {
        super(error);
    }
}
