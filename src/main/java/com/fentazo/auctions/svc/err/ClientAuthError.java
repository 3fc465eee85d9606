/*
 * Protocol error for client authentication failures that maps itself to the client-auth title and
 * message string resources; both a detail string and a server ErrorMessage pass straight to
 * ProcotolException, and ClientAuthBlacklistedError inherits these strings.
 */
package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.ErrorMessage;

public class ClientAuthError extends ProcotolException {

    private static final long serialVersionUID = -6761760577623712691L;

    public ClientAuthError(String detailMessage) {
        super(detailMessage);
    }
    
    public ClientAuthError(ErrorMessage error) {
        super(error);
    }
    
    @Override
    protected int getUserErrorTitleResId() {
        return R.string.error_exception_clientauth_title;
    }
    
    @Override
    protected int getUserErrorMessageResId() {
        return R.string.error_exception_clientauth;
    }

}
