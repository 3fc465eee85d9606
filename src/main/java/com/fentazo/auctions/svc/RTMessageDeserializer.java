/*
 * Gson deserializer for real-time auction socket messages. Each incoming JSON object has a type
 * string and a message element. The type picks the RTMessage subclass the message is parsed into,
 * and the type string is then copied onto the result. Because the timed flag set at construction
 * changes how bid messages are parsed, a deserializer built for a timed socket and one built for a
 * regular socket give different results for the same bid JSON.
 */
package com.fentazo.auctions.svc;

import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.RTAuctionEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotGroupExtendedEndTime;
import com.fentazo.auctions.svc.node.RTBid;
import com.fentazo.auctions.svc.node.RTCurrentAbsenteeBid;
import com.fentazo.auctions.svc.node.RTHeartbeat;
import com.fentazo.auctions.svc.node.RTLotMessage;
import com.fentazo.auctions.svc.node.RTMessage;
import com.fentazo.auctions.svc.node.RTOffIncrementBidding;
import com.fentazo.auctions.svc.node.RTOutbid;
import com.fentazo.auctions.svc.node.RTPendingBid;
import com.fentazo.auctions.svc.node.RTPendingBids;
import com.fentazo.auctions.svc.node.RTRejectedBid;
import com.fentazo.auctions.svc.node.RTState;
import com.fentazo.auctions.svc.node.RTTimedBid;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class RTMessageDeserializer implements JsonDeserializer<RTMessage> {

    private static final String TAG = "RTMessageDeserializer";

    /**
     * Fixed at construction; only the bid type reads it.
     */
    private boolean mIsTimedSocket;

    public RTMessageDeserializer(boolean isTimedSocket){
        mIsTimedSocket=isTimedSocket;
    }

    @Override
    public RTMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The input must be a JSON object with a type key. A non-object throws from
        // getAsJsonObject, and a missing type leaves a null primitive whose getAsString throws.
        JsonObject jsonObject = json.getAsJsonObject();

        String messageType = jsonObject.getAsJsonPrimitive("type").getAsString();

        JsonElement messageNode = jsonObject.get("message");


        // At most one of these two is non-null; a message that is neither an object nor an array
        // leaves both null.
        JsonObject messageObject = messageNode instanceof JsonObject ? (JsonObject)messageNode : null;
        JsonArray messageArray = messageNode instanceof JsonArray? (JsonArray) messageNode : null;

        // Array payloads are moved under a message key of a new object, so the target class reads
        // the array from its field named message, as in {"message":[...]}.
        if(messageArray != null) {
            // create a message object and put the array into its "message" element
            messageObject = new JsonObject();
            messageObject.add("message", messageArray);
        }

        RTMessage rtMessage = null;
        if("bid".equals(messageType)){
            // The same bid type maps to RTTimedBid on a timed socket and to RTBid otherwise.
            if (mIsTimedSocket){
                rtMessage = context.deserialize(messageObject, RTTimedBid.class);
            }else {
                rtMessage = context.deserialize(messageObject, RTBid.class);
            }
        } else if("state".equals(messageType)){
            rtMessage = context.deserialize(messageObject, RTState.class);
        } else if("lot".equals(messageType) || "lot-update".equals(messageType)) {
            // Both lot and lot-update parse into RTLotMessage; only the messageType stamped below
            // tells them apart.
            rtMessage = context.deserialize(messageObject, RTLotMessage.class);
        }else if("heartbeat".equals(messageType)) {
            // A heartbeat carries nothing that is read, so the message element is ignored.
            rtMessage = new RTHeartbeat();
        }  else if("pending-bids".equals(messageType)) {
            rtMessage = context.deserialize(messageObject, RTPendingBids.class);
        } else if("pending-bid".equals(messageType)){
            rtMessage = context.deserialize(messageObject, RTPendingBid.class);
        } else if("rejected-bid".equals(messageType)){
            // Wrap the pending bid in an RTRejectedBid
            rtMessage = new RTRejectedBid(context.<RTPendingBid>deserialize(messageObject, RTPendingBid.class));
        }  else if("current-absentee-bid".equals(messageType)) {
            // Wrap the bid entry in an RTCurrentAbsenteeBid
            rtMessage = new RTCurrentAbsenteeBid(context.<BidEntry>deserialize(messageObject, BidEntry.class));
        }else if("outbid".equals(messageType)){
            rtMessage = context.deserialize(messageObject, RTOutbid.class);
        } else if ("auction-end".equals(messageType)) {
            rtMessage = context.deserialize(messageObject, RTAuctionEnd.class);
        }  else if ("auction-lot-end".equals(messageType)) {
            rtMessage = context.deserialize(messageObject, RTAuctionLotEnd.class);
        } else if ("auction-lot-group-extended-end-time".equals(messageType)) {
            rtMessage = context.deserialize(messageObject, RTAuctionLotGroupExtendedEndTime.class);
        } else if("off-increment-bidding".equals(messageType)) {
            rtMessage = context.deserialize(messageObject, RTOffIncrementBidding.class);
        }

        // A type not listed above leaves rtMessage null, and null is returned to the caller; for
        // known types the raw type string is written onto the result.
        if(rtMessage != null) {
            rtMessage.messageType = messageType;
        }

        return rtMessage;
    }
}
