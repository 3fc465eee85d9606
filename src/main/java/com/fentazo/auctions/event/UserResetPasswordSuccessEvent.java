/*
 * No state is kept; only a no-argument constructor exists.
 */
package com.fentazo.auctions.event;

/**
 * Carries no data; receiving it is the signal that the password reset was requested.
 */
public class UserResetPasswordSuccessEvent {
    public UserResetPasswordSuccessEvent() {
    }
}
