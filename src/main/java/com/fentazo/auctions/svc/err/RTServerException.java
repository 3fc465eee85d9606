/*
 * Real-time server errors built from an ErrorMessage; createInstance picks the subclass from the
 * message's errorClass, and handlesErrorClass tells callers which error classes belong to this
 * family.
 */
package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Used to process error messages in a web socket.
 *
 */
public class RTServerException extends ServerException {

    public RTServerException(ErrorMessage error) {
        super(error);
    }

    /**
     * Matches are exact and case-sensitive: lowbid gives LowBidRTException, BID_SELF gives
     * BidAgainstSelfRTException, and any other value, null included, gives a plain
     * RTServerException.
     */
    public static RTServerException createInstance(ErrorMessage error){
        final String errorClass = error.errorClass;
        RTServerException user = null;
        if ("lowbid".equals(errorClass)) {
            user = new LowBidRTException(error);
        }
        else if ("BID_SELF".equals(errorClass)) {
            user = new BidAgainstSelfRTException(error);
        }
        return user == null ? new RTServerException(error) : user;
    }

    /**
     * RT-ERROR is accepted here but has no subclass, so createInstance maps it to the plain type.
     */
    public static boolean handlesErrorClass(String errorClass) {
        return "lowbid".equals(errorClass)
                || "BID_SELF".equals(errorClass)
                || "RT-ERROR".equals(errorClass);
    }
}
