/*
 * An empty constructor is its only member; no login data travels with it.
 */
package com.fentazo.auctions.event;

/**
 * Carries no data; receiving it is the signal that the login succeeded.
 */
public class LoginSuccessEvent {
    public LoginSuccessEvent() {
    }
}
