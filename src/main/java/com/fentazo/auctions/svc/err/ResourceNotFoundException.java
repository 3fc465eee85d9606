/*
 * Protocol error for a missing resource that supplies its own not-found title and message string
 * resources, overriding both inherited ones; each constructor passes its argument straight to
 * ProcotolException.
 */
package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.ErrorMessage;

public class ResourceNotFoundException extends ProcotolException {
    
    private static final long serialVersionUID = -3574874810021026526L;

    public ResourceNotFoundException(String detailMessage) {
        super(detailMessage);
    }
    
    public ResourceNotFoundException(ErrorMessage error) {
        super(error);
    }
    
    @Override
    protected int getUserErrorMessageResId() {
        return R.string.error_exception_resourcenotfound;
    }

    @Override
    protected int getUserErrorTitleResId() {
        return R.string.error_exception_resourcenotfound_title;
    }

}
