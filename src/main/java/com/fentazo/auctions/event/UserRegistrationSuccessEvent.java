/*
 * Carries the AuthObject from a successful user registration; the object is stored as given, and
 * toString embeds its own string form.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AuthObject;

public class UserRegistrationSuccessEvent {
    private final AuthObject auth;

    public UserRegistrationSuccessEvent(AuthObject authObject) {
        this.auth = authObject;
    }

    public AuthObject getAuthObject() {
        return auth;
    }

    @Override
    public String toString() {
        return "UserRegistrationSuccessEvent{" +
                "object=" + auth +
                '}';
    }
}
