/*
 * Groups the message types of the timed-auction real-time feed as static nested classes, so each
 * message is told apart by its class. Connect, Disconnect and LatencyIssues carry nothing.
 * ConnectionError wraps an exception, and the rest each wrap one real-time payload object that is
 * set in the constructor and read back through a getter. None has a setter, so a message's payload
 * is fixed once it is built.
 */
package com.fentazo.auctions.svc.api.timed;

import com.fentazo.auctions.svc.node.RTAuctionEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotGroupExtendedEndTime;
import com.fentazo.auctions.svc.node.RTOutbid;
import com.fentazo.auctions.svc.node.RTTimedBid;

/**
 * Holds the event types posted on the timed-auction socket bus. Connect and Disconnect go to
 * TimedAuctionService; the others come from it.
 */
public class TimedAuctionEvent {

    /**
     * An empty class: the type alone is the whole message, and any instance is as good as another.
     */
    public static class Connect {
    }

    public static class Disconnect {
    }

    /**
     * Heartbeats are arriving late.
     */
    public static class LatencyIssues {
    }

    /**
     * Stores the exception exactly as passed; getException hands back that same object without
     * wrapping it.
     */
    public static class ConnectionError {
        private Exception exception;

        public ConnectionError(Exception exception) {
            this.exception = exception;
        }

        public Exception getException() {
            return exception;
        }
    }

    /**
     * Wraps the RTTimedBid payload; the reference is kept as given, so changes to the payload
     * object show through.
     */
    public static class Bid {
        private RTTimedBid rtTimedBid;

        public Bid(RTTimedBid rtTimedBid) {
            this.rtTimedBid = rtTimedBid;
        }

        public RTTimedBid getRtTimedBid() {
            return rtTimedBid;
        }
    }

    public static class Outbid {
        private RTOutbid rtOutbid;

        public Outbid(RTOutbid rtOutbid) {
            this.rtOutbid = rtOutbid;
        }

        public RTOutbid getRtOutbid() {
            return rtOutbid;
        }
    }

    public static class AuctionEnd {
        private RTAuctionEnd rtAuctionEnd;

        public AuctionEnd(RTAuctionEnd rtAuctionEnd) {
            this.rtAuctionEnd = rtAuctionEnd;
        }

        public RTAuctionEnd getRtAuctionEnd() {
            return rtAuctionEnd;
        }
    }

    public static class AuctionLotEnd {
        private RTAuctionLotEnd rtAuctionLotEnd;

        public AuctionLotEnd(RTAuctionLotEnd rtAuctionLotEnd) {
            this.rtAuctionLotEnd = rtAuctionLotEnd;
        }

        public RTAuctionLotEnd getRtAuctionLotEnd() {
            return rtAuctionLotEnd;
        }
    }

    /**
     * Wraps the RTAuctionLotGroupExtendedEndTime payload for a lot-group end-time update, returned
     * unchanged by its getter.
     */
    public static class AuctionLotGroupExtendedEndTime {
        private RTAuctionLotGroupExtendedEndTime rtAuctionLotGroupExtendedEndTime;

        public AuctionLotGroupExtendedEndTime(RTAuctionLotGroupExtendedEndTime rtAuctionLotGroupExtendedEndTime) {
            this.rtAuctionLotGroupExtendedEndTime = rtAuctionLotGroupExtendedEndTime;
        }

        public RTAuctionLotGroupExtendedEndTime getRtAuctionLotGroupExtendedEndTime() {
            return rtAuctionLotGroupExtendedEndTime;
        }
    }
}
