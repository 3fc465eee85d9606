/*
 * Protocol error for rejected input; it adds nothing to ProcotolException and forwards either a
 * detail message or a server ErrorMessage.
 */
package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

public class InputException extends ProcotolException {

    private static final long serialVersionUID = -1256042048441402693L;

    public InputException(String detailMessage) {
        super(detailMessage);
    }
    
    public InputException(ErrorMessage error) {
        super(error);
    }
}
