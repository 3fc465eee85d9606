/*
 * Session error for an access token that has expired; it adds nothing to SessionException and
 * forwards either a detail message or a server ErrorMessage.
 */
package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

public class ExpiredAccessTokenException extends SessionException {
    
    private static final long serialVersionUID = -1113002347798010106L;

    public ExpiredAccessTokenException(String detailMessage) {
        super(detailMessage);
    }

    public ExpiredAccessTokenException(ErrorMessage error) {
        super(error);
    }

}
