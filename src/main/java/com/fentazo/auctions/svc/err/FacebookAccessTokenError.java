/*
 * Access-token variant of FacebookLoginRequired, so handlers for that class or for
 * FacebookAPIError also catch it; it keeps the Facebook API strings.
 */
package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

public class FacebookAccessTokenError extends FacebookLoginRequired {

    private static final long serialVersionUID = 3062027250317225114L;

    public FacebookAccessTokenError(String detailedMessage) {
        super(detailedMessage);
    }
    
    public FacebookAccessTokenError(ErrorMessage error) {
        super(error);
    }
    
}
