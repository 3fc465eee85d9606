/*
 * Read-only view of an authentication response: an access token with its expiry, an optional error
 * code and message, and an auto-login flag.
 */
package com.fentazo.auctions.svc.node;

import android.text.TextUtils;

public class AuthObject {

    private String access_token;

    private String expires_in;

    private String error;

    private boolean disallow_auto_login;

    private String message;

    public String getAccessToken() {
        return access_token;
    }

    /**
     * Matches the error code exactly and case-sensitively against "invalid_grant"; a null error
     * gives false.
     */
    public boolean isInvalidGrant() {
        return error != null && error.equals("invalid_grant");
    }

    public boolean hasError() {
        return error != null;
    }

    public String getExpiresIn() {
        return expires_in;
    }

    /**
     * Builds a new ErrorMessage on each call, carrying the raw error code as its message, which is
     * null when there is no error.
     */
    public ErrorMessage getError() {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = error;
        return errorMessage;
    }

    public boolean disallowAutoLogin() {
        return this.disallow_auto_login;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Null and empty messages both count as absent.
     */
    public boolean hasMessage() {
        return !TextUtils.isEmpty(message);
    }

    @Override
    public String toString() {
        return "AuthObject{" +
                "access_token='" + access_token + '\'' +
                ", expires_in='" + expires_in + '\'' +
                ", error='" + error + '\'' +
                ", disallow_auto_login=" + disallow_auto_login +
                ", message='" + message + '\'' +
                '}';
    }
}
