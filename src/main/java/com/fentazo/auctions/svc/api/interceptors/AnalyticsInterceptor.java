/*
 * Reports the full URL of each GET request to the analytics singleton as an API event, then passes
 * the request on unchanged. Requests with other methods go through without being tracked.
 */
package com.fentazo.auctions.svc.api.interceptors;

import com.fentazo.auctions.util.AnalyticsUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AnalyticsInterceptor implements Interceptor{


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Any exception from tracking is swallowed, so analytics can never stop the request from
        // proceeding.
        try {
            if (request.method().equalsIgnoreCase("GET")) {
                AnalyticsUtils.getInstance().trackEvent("API",
                        "APIEvent",
                        request.url().toString(),
                        null);
            }
        } catch (Exception e) {
        }
        return chain.proceed(request);
    }
}
