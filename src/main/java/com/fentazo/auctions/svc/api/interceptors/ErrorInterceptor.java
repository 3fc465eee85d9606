/*
 * Turns failed HTTP responses into typed exceptions by parsing the error body. A non-2xx body is
 * first parsed as a generic server error, then as an auth payload. A server error becomes a
 * ServerException, posting a session-error event first for session failures. An auth payload
 * becomes UserAuthError, and an unparseable body becomes IOException. Successful responses, and
 * failed ones whose body parses to null, pass through untouched.
 */
package com.fentazo.auctions.svc.api.interceptors;

import com.fentazo.auctions.event.SessionErrorEvent;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.err.SessionException;
import com.fentazo.auctions.svc.err.UserAuthError;
import com.fentazo.auctions.svc.node.AuthObject;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.util.JsonParser;
import com.fentazo.auctions.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ErrorInterceptor implements Interceptor {
    private static final String TAG = ErrorInterceptor.class.getSimpleName();

    private JsonParser mJsonParser;

    public ErrorInterceptor(JsonParser jsonParser) {
        mJsonParser = jsonParser;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            Object AMServerResponse = null;
            try {
                // Both attempts read a peeked copy, so the second parse still sees the full body
                // after the first fails.
                AMServerResponse = getAMServerResponse(response, GenericServerResponse.class);
            } catch (Exception e) {
                // Fallback parse of the error body as an auth payload.
                try {
                    AMServerResponse = getAMServerResponse(response, AuthObject.class);
                } catch (Exception e1) {
                    LogUtil.LOGE(TAG, e, "Failed to parse error from server");
                    // The response is closed before throwing because the caller never receives it
                    // and so cannot close it.
                    response.close();
                    throw new IOException(e1);
                }
            }
            if (AMServerResponse != null) {
                response.close();
                if (AMServerResponse instanceof GenericServerResponse) {
                    GenericServerResponse res = (GenericServerResponse) AMServerResponse;
                    ServerException ex = ServerException.createInstance(res.error);
                    // The event is posted before the throw, so subscribers learn of the invalid
                    // session even if the caller swallows the exception.
                    if (ex instanceof SessionException) {
                        // invalid session
                        EventBus.getDefault().post(new SessionErrorEvent(new Throwable(res.error.getMessage())));
                    }
                    throw ex;
                } else if (AMServerResponse instanceof AuthObject) {
                    throw new UserAuthError();
                }
            }
        }
        return response;
    }

    /**
     * Reads a peeked copy of the response body, so the body can be parsed again.
     */
    private <T> T getAMServerResponse(Response response, Class<T> clazz) throws IOException {
        // Peeking with Long.MAX_VALUE copies the whole body into memory and leaves the original
        // body unread.
        InputStream stream = response.peekBody(Long.MAX_VALUE).byteStream();
        return clazz.cast(mJsonParser.fromJson(stream, clazz));
    }
}
