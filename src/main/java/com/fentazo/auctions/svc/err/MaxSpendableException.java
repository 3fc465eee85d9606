/*
 * Server error for the max-spendable case; it extends ServerException directly rather than
 * ProcotolException and adds no behavior.
 */
package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

public class MaxSpendableException extends ServerException {
    
    public MaxSpendableException(String detailMessage) {
        super(detailMessage);
    }
    
    public MaxSpendableException(ErrorMessage error) {
        super(error);
    }
    
}
