/*
 * Calls the live-auction HTTP endpoints for server time sync, joining an auction room, placing a
 * bid and fetching lots. Each call builds a RawHttpRequest on the shared OkHttpClient, sets JSON
 * accept, auth and an Accept-Language header, fires the request through code(), then parses the
 * body stream into a response node with the JsonParser singleton. getServerTimeOffset returns
 * milliseconds to add to the local clock, and bid takes an offsetTime of that same form to stamp
 * bids in server time. A MalformedURLException is logged and the call returns null, while any
 * other IOException is logged and rethrown.
 */
package com.fentazo.auctions.svc.api.live;

import com.fentazo.auctions.svc.RawHttpRequest;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.node.AuctionLotsResponse;
import com.fentazo.auctions.svc.node.BidRequest;
import com.fentazo.auctions.svc.node.JoinRoomResponse;
import com.fentazo.auctions.svc.node.LiveBidResponse;
import com.fentazo.auctions.svc.node.TimestampResponse;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.JsonParser;
import com.fentazo.auctions.util.ServerDateFormat;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import static com.fentazo.auctions.util.LogUtil.LOGE;

public class LiveAuctionsApi {
    private static final String TAG = LiveAuctionsApi.class.getSimpleName();

    private LiveAuctionsApiURLs mApiUrls;
    private OkHttpClient mClient;
    /**
     * Used only by bid, to format the shifted timestamp sent with each bid.
     */
    private ServerDateFormat mServerDateFormat;

    public LiveAuctionsApi(OkHttpClient client, LiveAuctionsApiURLs apiUrls) {
        mClient = client;
        mApiUrls = apiUrls;
        mServerDateFormat = new ServerDateFormat();
    }

    /**
     * Calls getServerTimestamp numberOfTries times and averages the results. Attempts that throw
     * or return null are logged or skipped, so the average covers only the successes. If none
     * succeed, or numberOfTries is zero or less, the result is -1.
     */
    public long getServerTimeOffset(int numberOfTries) {
        List<TimestampResponse> timestampList = new ArrayList<>(numberOfTries);
        for (int attempt = 0; attempt < numberOfTries; attempt++) {
            try {
                TimestampResponse response = getServerTimestamp();
                if (response != null) {
                    timestampList.add(response);
                }
            } catch(Exception e) {
                LOGE(TAG, e, "Error attempting to getServerTimeOffset (attempt %d)", attempt+1);
            }
        }

        long timeOffset = -1;
        int timestampListSize = timestampList.size();
        if (timestampListSize > 0) {
            // ensure we have an average of the last tries to get an offset it might not be perfect but its better
            // than nothing

            long totalQueryTime = 0;
            long totalSkew = 0;
            for (TimestampResponse timestampResponse : timestampList) {
                totalQueryTime += timestampResponse.getQueryTime();
                // Skew is server time minus the local time captured just before the request went
                // out.
                totalSkew += (timestampResponse.getTimestamp().getTime() - timestampResponse.getLocalTime().getTime());
            }
            long avgQueryTime = totalQueryTime / timestampListSize;
            long avgSkew = totalSkew / timestampListSize;
            // The local reference is taken before the request, so half the averaged round trip is
            // taken off the skew. For example, skews of 1200 and 1000 ms with query times of 100
            // and 300 ms average to 1100 and 200, giving 1100 - 100 = 1000. Integer division
            // truncates each average.
            timeOffset = avgSkew - (avgQueryTime/2);
        }

        return timeOffset;
    }

    /**
     * Performs one timestamp request and records on the response both the local time before
     * sending and the elapsed time of the call. A server error in the body becomes a
     * ServerException.
     */
    public TimestampResponse getServerTimestamp() throws ServerException, IOException {
        String url = mApiUrls.getTimestampURL();

        TimestampResponse response = null;
        try {
            String accessToken = AuthController.getInstance().getAuthToken();

            RawHttpRequest request = new RawHttpRequest(mClient, url);

            request.get()
                    .acceptsJson()
                    .bearerToken(accessToken)
                    .header("Accept-Language", Locale.getDefault().toString().replace('_', '-'));

            // Both local readings are taken right before code(), so the measured time covers only
            // the request and not the request setup.
            Date refDate = new Date();
            long queryStart = System.currentTimeMillis();
            // The call to code() actually does the http request.
            int code = request.code();

            InputStream responseBody = request.stream();
            // The end time is read after the body stream is obtained but before parsing, so JSON
            // parsing time stays out of the query time.
            long queryEnd = System.currentTimeMillis();

            response = (TimestampResponse) JsonParser.getInstance().fromJson(responseBody, TimestampResponse.class);
            response.setLocalTime(refDate);
            response.setQueryTime(queryEnd - queryStart);

            if (response.hasError()) {
                throw ServerException.createInstance(response.getError());
            }

        } catch (MalformedURLException e) {
            LOGE(TAG, e, "Malformed URL");
        } catch (IOException e) {
            LOGE(TAG, e, "IO");
            throw e;
        }
        return response;
    }

    /**
     * Posts to the room-join URL for auctionId. The parsed response is returned as is, without the
     * hasError check the other calls make.
     */
    public JoinRoomResponse joinRoom(String auctionId) throws ServerException, IOException, JsonParser.JsonParsingException {
        String url = mApiUrls.getJoinAuctionRoomURL(auctionId);

        JoinRoomResponse response = null;
        String accessToken = AuthController.getInstance().getAuthToken();
        try {
            RawHttpRequest request = new RawHttpRequest(mClient, url);

            // A bearer token is sent when one exists; otherwise the request falls back to HTTP
            // basic auth.
            if (accessToken != null) {
                request.post()
                        .acceptsJson()
                        .bearerToken(accessToken)
                        .header("Accept-Language", Locale.getDefault().toString().replace('_', '-'));
            } else {
                //We apply a hardcoded basic auth;
                request.post()
                        .acceptsJson()
                        .basicAuth("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET")
                        .header("Accept-Language", Locale.getDefault().toString().replace('_', '-'));
            }

            // The call to code() actually does the http request.
            int code = request.code();

            InputStream responseBody = request.stream();
            response = (JoinRoomResponse) JsonParser.getInstance().fromJson(responseBody, JoinRoomResponse.class);

        } catch (MalformedURLException e) {
            LOGE(TAG, e, "Malformed URL");
        } catch (IOException e) {
            LOGE(TAG, e, "IO");
            throw e;
        }
        return response;
    }

    /**
     * Sends a JSON bid for a lot of the given auction and throws ServerException when the response
     * reports an error.
     */
    public LiveBidResponse bid(String auctionLotId, String auctionId, BigDecimal amount, long offsetTime, boolean isPercentageBid) throws ServerException, IOException, JsonParser.JsonParsingException {
        String url = mApiUrls.getBidURL(auctionId);
        String accessToken = AuthController.getInstance().getAuthToken();

        LiveBidResponse response = null;
        try {
            RawHttpRequest request = new RawHttpRequest(mClient, url);

            Date currentDate = new Date();
            // Shifts local time onto the server clock: a local time of 10:00:00.000 with
            // offsetTime 1000 is sent as 10:00:01.000.
            currentDate.setTime(currentDate.getTime() + offsetTime);
            String stringDate = mServerDateFormat.formatWithMilliseconds(currentDate);

            BidRequest bidRequest = new BidRequest(auctionLotId, amount, stringDate, isPercentageBid);
            // The bid is serialized before the request is built, so a serialization failure
            // happens before anything is sent.
            String bidRequestJson = JsonParser.getInstance().toJson(bidRequest);

            long queryStart = System.currentTimeMillis();
            request.post()
                    .acceptsJson()
                    .bearerToken(accessToken)
                    .contentType("application/json", "UTF-8")
                    .header("Accept-Language", Locale.getDefault().toString().replace('_', '-'))
                    .send(bidRequestJson);

            // The call to code() actually does the http request.
            int code = request.code();

            InputStream responseBody = request.stream();
            response = (LiveBidResponse) JsonParser.getInstance().fromJson(responseBody, LiveBidResponse.class);
            if (response.hasError()) {
                throw ServerException.createInstance(response.getError());
            }

        } catch (MalformedURLException e) {
            LOGE(TAG, e, "Malformed URL");
        } catch (IOException e) {
            LOGE(TAG, e, "IO");
            throw e;
        }
        return response;
    }

    /**
     * Takes a complete URL rather than building one from mApiUrls, so the caller supplies the lots
     * endpoint.
     */
    public AuctionLotsResponse getAuctionLots(String url) throws ServerException, IOException, JsonParser.JsonParsingException {
        String accessToken = AuthController.getInstance().getAuthToken();

        AuctionLotsResponse response = null;
        try {
            RawHttpRequest request = new RawHttpRequest(mClient, url);

            request.get()
                    .acceptsJson()
                    .bearerToken(accessToken)
                    .header("Accept-Language", Locale.getDefault().toString().replace('_', '-'));

            // The call to code() actually does the http request.
            int code = request.code();

            InputStream responseBody = request.stream();
            response = (AuctionLotsResponse) JsonParser.getInstance().fromJson(responseBody, AuctionLotsResponse.class);

            if (response.hasError()) {
                throw ServerException.createInstance(response.getError());
            }

        } catch (MalformedURLException e) {
            LOGE(TAG, e, "Malformed URL");
        } catch (IOException e) {
            LOGE(TAG, e, "IO");
            throw e;
        }
        return response;
    }

}
