/*
 * Stateless type with only an empty public constructor.
 */
package com.fentazo.auctions.event;

/**
 * Carries no data; receiving it is the signal that the password was changed.
 */
public class UserChangePasswordSuccessEvent {
    public UserChangePasswordSuccessEvent() {
    }
}
