/*
 * Reports a login failure through its inherited error.
 */
package com.fentazo.auctions.event;

public class LoginErrorEvent extends AbstractErrorEvent {

    public LoginErrorEvent(Throwable error) {
        super(error);
    }

    @Override
    public String toString() {
        // For example, a null error prints as LoginErrorEvent{ error={null} }.
        return String.format("LoginErrorEvent{ error={%s} }", this.getError());
    }
}
