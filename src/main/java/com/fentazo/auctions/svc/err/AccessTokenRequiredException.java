/*
 * Session error for a request that needs an access token; it adds nothing to SessionException and
 * passes either a detail message or a server ErrorMessage up.
 */
package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

public class AccessTokenRequiredException extends SessionException {
    
    private static final long serialVersionUID = 4739688184722758849L;

    public AccessTokenRequiredException(String detailMessage) {
        super(detailMessage);
    }
    
    public AccessTokenRequiredException(ErrorMessage error) {
        super(error);
    }

}
