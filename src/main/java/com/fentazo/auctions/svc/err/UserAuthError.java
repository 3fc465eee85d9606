/*
 * A message-less RuntimeException whose serialVersionUID is pinned, so serialization does not
 * depend on a computed value.
 */
package com.fentazo.auctions.svc.err;

/**
 * An unsuccessful response whose body is a login (AuthObject) answer rather than a server error.
 * Unchecked, so it passes through the HTTP interceptor chain unchanged.
 */
public class UserAuthError extends RuntimeException {

    private static final long serialVersionUID = 4151383447950284623L;

    public UserAuthError() {
        super();
    }
}
