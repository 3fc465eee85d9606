/*
 * Protocol error for wrong credentials; it overrides only the message resource, reusing the
 * change-password wrong-credentials text, and keeps whatever title it inherits from
 * ProcotolException.
 */
package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.ErrorMessage;

public class InvalidCredentialsException extends ProcotolException {
    
    private static final long serialVersionUID = 2739225698722758849L;

    public InvalidCredentialsException(String detailMessage) {
        super(detailMessage);
    }
    
    public InvalidCredentialsException(ErrorMessage error) {
        super(error);
    }

    @Override
    protected int getUserErrorMessageResId() {
        return R.string.change_password_wrong_credentials;
    }


}
