/*
 * FacebookAPIError subtype for a required Facebook login; it keeps the parent's title and message
 * resources and only forwards its constructor arguments.
 */
package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

public class FacebookLoginRequired extends FacebookAPIError {

    private static final long serialVersionUID = 7476999767895081832L;

    public FacebookLoginRequired(String detailedMessage) {
        super(detailedMessage);
    }
    
    public FacebookLoginRequired(ErrorMessage error) {
        super(error);
    }

}
