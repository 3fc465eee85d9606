/*
 * Sends POST and DELETE requests to the auctions API and decodes each JSON body into the requested
 * GenericServerResponse subtype. postData and deleteData build a RawHttpRequest on the shared
 * OkHttpClient and pick either the header from AuctionsApiAuthHeaderBuilder or fixed basic
 * credentials. They then parse the response stream. A response flagged with an error becomes a
 * thrown ServerException, and session errors are also announced on the default EventBus.
 */
package com.fentazo.auctions.svc.api.auctions;

import com.fentazo.auctions.event.SessionErrorEvent;
import com.fentazo.auctions.svc.RawHttpRequest;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.err.SessionException;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.util.JsonParser;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * API helper class for raw HTTP requests.
 */
class AuctionsApiRawHttpRequestHelper {

    private static final String TAG = AuctionsApiRawHttpRequestHelper.class.getSimpleName();
    private OkHttpClient mHttpClient;
    private AuctionsApiAuthHeaderBuilder mAuthHeaderBuilder;

    public AuctionsApiRawHttpRequestHelper(AuctionsApiAuthHeaderBuilder authHeaderBuilder, OkHttpClient httpclient) {
        mHttpClient = httpclient;
        mAuthHeaderBuilder = authHeaderBuilder;
    }

    /**
     * When useAuthToken is true, the builder's header is used: a Bearer token if AuthController
     * has one, basic auth otherwise. When it is false, the fixed basic credentials are set even if
     * a token exists.
     */
    private RawHttpRequest post(String url, boolean useAuthToken) throws IOException {
        RawHttpRequest r = new RawHttpRequest(mHttpClient, url);
        r.post().acceptsJson();
        String authToken = mAuthHeaderBuilder.getAuthHeader();
        if (authToken != null && useAuthToken) {
            r.authorization(authToken);
        } else {
            r.basicAuth("API_USERNAME_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER");
        }
        return r;
    }

    /**
     * Makes the same credential choice as post, but for a DELETE request.
     */
    private RawHttpRequest delete(String url, boolean useAuthToken) throws IOException {
        RawHttpRequest r = new RawHttpRequest(mHttpClient, url);
        r.delete().acceptsJson();
        String authToken = mAuthHeaderBuilder.getAuthHeader();
        if (authToken != null && useAuthToken) {
            r.authorization(authToken);
        } else {
            r.basicAuth("API_USERNAME_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER");
        }
        return r;
    }

    private Object parseResponse(InputStream is, Class<?> clazz) {
        return JsonParser.getInstance().fromJson(is, clazz);
    }

    /**
     * The body is parsed as clazz and then checked through its error flag; the final cast is
     * unchecked but matches, because parsing used clazz.
     */
    private <T extends GenericServerResponse> T parseResponseFromRawRequest(RawHttpRequest request, Class<T> clazz)
            throws IOException, ServerException {
        GenericServerResponse genericServerResponse = (GenericServerResponse) parseResponse(request.stream(), clazz);
        if (genericServerResponse.hasError()) {
            ServerException e = ServerException.createInstance(genericServerResponse.getError());
            // A session failure is broadcast before the throw, so subscribers on the default
            // EventBus can react and not only this caller; the event carries only the server's
            // error message.
            if (e instanceof SessionException) {
                EventBus.getDefault().post(new SessionErrorEvent(new Throwable(genericServerResponse.getError().getMessage())));
            }

            throw e;
        }
        return (T) genericServerResponse;
    }

    /**
     * When requiresAuth is false, the fixed basic credentials are used. IOException covers
     * transport and read failures, and ServerException covers errors the server reports in the
     * body.
     */
    public <T extends GenericServerResponse> T postData(String url, boolean requiresAuth, Class<T> clazz)
            throws IOException, ServerException {
        RawHttpRequest request = post(url, requiresAuth);
        return parseResponseFromRawRequest(request, clazz);
    }

    public <T extends GenericServerResponse> T deleteData(String url, boolean requiresAuth, Class<T> clazz)
            throws IOException, ServerException {
        RawHttpRequest request = delete(url, requiresAuth);
        return parseResponseFromRawRequest(request, clazz);
    }
}
