/*
 * Server error for Facebook API failures, mapped to its own title and message string resources;
 * FacebookLoginRequired, and through it FacebookAccessTokenError, extend this class and inherit
 * both strings.
 */
package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.ErrorMessage;

import java.io.Serializable;

public class FacebookAPIError extends ServerException implements Serializable {
    
    private static final long serialVersionUID = 7232873144399550328L;

    public FacebookAPIError(String detailMessage) {
        super(detailMessage);
    }

    public FacebookAPIError(ErrorMessage errorMessage) {
        super(errorMessage);
    }
    
    @Override
    protected int getUserErrorTitleResId() {
        return R.string.error_exception_facebookapi_title;
    }
    
    @Override
    protected int getUserErrorMessageResId() {
        return R.string.error_exception_facebookapi;
    }

}
