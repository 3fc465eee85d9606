/*
 * Intermediate ServerException type shared by the client-auth, input, credential, not-found and
 * no-associated-customer errors; both constructors pass straight to ServerException.
 */
package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

public class ProcotolException extends ServerException {
    
    private static final long serialVersionUID = -5303081093979065899L;
    
    public ProcotolException(String detailMessage) {
        super(detailMessage);
    } 
    
    public ProcotolException(ErrorMessage error) {
        super(error);
    } 

}
