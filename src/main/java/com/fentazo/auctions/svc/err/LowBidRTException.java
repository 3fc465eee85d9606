package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Raised for the "lowbid" RT error class.
 */
public class LowBidRTException extends RTServerException {

    /**
     * Error class "lowbid"; built by RTServerException.createInstance.
     */
    public LowBidRTException(ErrorMessage error) {
        super(error);
    }

}
