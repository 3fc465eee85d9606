/*
 * Turns a parsed JSON server reply into a bid response. Gson binds the whole reply to one of two
 * subclasses, chosen by the type inside the nested response object, and each subclass supplies
 * getBidEntry.
 */
package com.fentazo.auctions.svc.node;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;

public abstract class BidResponse extends GenericServerResponse {

    public abstract BidEntry getBidEntry();

    public Collection<BidEntry> result_page;

    public static BidResponse createFromJsonObject(JsonObject responseNode) {
        Gson gson = new Gson();
        JsonObject responseObj = responseNode.getAsJsonObject("response");

        if (responseObj == null) {
            return null;
        }

        JsonElement typeNode = responseObj.get("type");
        // Only the exact string timed_bid selects the timed subclass; any other type value falls
        // through to the default one.
        if ("timed_bid".equals(typeNode.getAsString())) {
            return gson.fromJson(responseNode, TimedAuctionBidResponse.class);
        } else {
            return gson.fromJson(responseNode, DefaultBidResponse.class);
        }
    }

}
