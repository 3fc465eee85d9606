/*
 * Session error for an access token that is not valid; it adds nothing to SessionException and
 * forwards either a detail message or an ErrorMessage.
 */
package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

public class InvalidAccessTokenException extends SessionException {
    
    private static final long serialVersionUID = -3751336726604114422L;

    public InvalidAccessTokenException(String detailMessage) {
        super(detailMessage);
    }

    public InvalidAccessTokenException(ErrorMessage error) {
        super(error);
    }

}
