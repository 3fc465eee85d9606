/*
 * RTServerException.createInstance builds this type for the BID_SELF error class; it adds nothing
 * to its parent.
 */
package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

public class BidAgainstSelfRTException extends RTServerException {

    public BidAgainstSelfRTException(ErrorMessage error) {
        super(error);
    }

}
