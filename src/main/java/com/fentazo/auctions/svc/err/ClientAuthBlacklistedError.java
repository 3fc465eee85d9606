/*
 * Blacklisted-client variant of ClientAuthError; it inherits that class's client-auth title and
 * message resources unchanged.
 */
package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

public class ClientAuthBlacklistedError extends ClientAuthError {

    private static final long serialVersionUID = 5628625465371559273L;

    public ClientAuthBlacklistedError(ErrorMessage error) {
        super(error);
    }
}
