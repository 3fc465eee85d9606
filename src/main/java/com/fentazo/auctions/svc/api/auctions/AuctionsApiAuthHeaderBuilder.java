package com.fentazo.auctions.svc.api.auctions;

import android.util.Base64;

import com.fentazo.auctions.util.AuthController;

/**
 * Builds Auth headers.
 */
class AuctionsApiAuthHeaderBuilder {

    private AuthController mAuthController;

    public AuctionsApiAuthHeaderBuilder(AuthController authController) {
        mAuthController = authController;
    }

    /**
     * Create and return a basic auth server header string.
     *
     * @return The auth header string.
     */
    public String buildBasicAuthHeader() {
        // These fixed credentials are used whenever no token is available.
        String user = "API_USERNAME_PLACEHOLDER";
        String pass = "API_PASSWORD_PLACEHOLDER";
        // NO_WRAP keeps the Base64 value on one line; a line break would end the header early.
        // getBytes uses the platform default charset.
        return "Basic " + Base64.encodeToString((user + ":" + pass).getBytes(), Base64.NO_WRAP);
    }

    /**
     * Create and return a basic auth server header string.
     *
     * @param user The API username.
     * @param pass The API password.
     * @return The auth header string.
     */
    public String buildBasicAuthHeader(final String user, final String pass) {
        return "Basic " + Base64.encodeToString((user + ":" + pass).getBytes(), Base64.NO_WRAP);
    }

    /**
     * Create and return a bearer auth server header string if a token is
     * available, a basic auth header string otherwise.
     *
     * @return The auth header string.
     */
    public String getAuthHeader() {
        String token = mAuthController.getAuthToken();
        // Any non-null token, even an empty one, is used as a bearer token.
        if (token != null) {
            return "Bearer " + token;
        } else {
            return buildBasicAuthHeader();
        }
    }

}
