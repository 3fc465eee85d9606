/*
 * Groups the event types for a live auction session: joining and leaving a room, sending and
 * receiving bids, lot state changes, lot lists and connection status. Each event either wraps one
 * parsed server object or an exception, or carries no data and signals by its type alone. Values
 * are set in constructors and read back through getters; JoinRoomErrorEvent is the only class with
 * a setter. Two abstract bases, AbstractStateMessageEvent and AbstractBidMessageEvent, let
 * handlers treat every state-change or bid message through one getter.
 */
package com.fentazo.auctions.svc.api.live;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.JoinRoomResponse;
import com.fentazo.auctions.svc.node.LiveBidResponse;
import com.fentazo.auctions.svc.node.RTBid;
import com.fentazo.auctions.svc.node.RTCurrentAbsenteeBid;
import com.fentazo.auctions.svc.node.RTLotMessage;
import com.fentazo.auctions.svc.node.RTOffIncrementBidding;
import com.fentazo.auctions.svc.node.RTPendingBid;
import com.fentazo.auctions.svc.node.RTState;
import com.fentazo.auctions.svc.node.VideoMetaData;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

public class LiveSales {

    public static class JoinRoomEvent {
    }

    public static class LeaveRoomEvent {
    }

    public static class JoinRoomResponseEvent {
        private CustomerDetailRecord currentUserDetails;
        private VideoMetaData videoMetaData;
        private JoinRoomResponse joinRoomResponse;
        private AuctionSummaryEntry auction;


        /**
         * User details and video metadata are read from the response once, here; a null response
         * throws NullPointerException. This form leaves auction null.
         */
        public JoinRoomResponseEvent(JoinRoomResponse joinRoomResponse) {
            this.currentUserDetails = joinRoomResponse.getUserDetails();
            this.videoMetaData = joinRoomResponse.getVideoMetaData();
            this.joinRoomResponse = joinRoomResponse;
        }

        public JoinRoomResponseEvent(JoinRoomResponse joinRoomResponse, AuctionSummaryEntry auction) {
            this.currentUserDetails = joinRoomResponse.getUserDetails();
            this.videoMetaData = joinRoomResponse.getVideoMetaData();
            this.joinRoomResponse = joinRoomResponse;
            this.auction = auction;
        }

        public CustomerDetailRecord getCurrentUserDetails() {
            return currentUserDetails;
        }

        public VideoMetaData getVideoMetaData() {
            return videoMetaData;
        }

        public AuctionSummaryEntry getAuction() {
            return auction;
        }

        public JoinRoomResponse getJoinRoomResponse() {
            return joinRoomResponse;
        }
    }

    /**
     * Base for error events that hold the triggering exception. BidEventError and ConnectionError
     * hold exceptions too but do not extend it.
     */
    public static abstract class ErrorEvent {
        private Exception exception;

        public ErrorEvent(Exception exception) {
            this.exception = exception;
        }

        public Exception getException() {
            return exception;
        }
    }

    /**
     * errorClass stays null in two of the three constructors, so both predicates below return
     * false for those events.
     */
    public static class JoinRoomErrorEvent extends ErrorEvent {
        private AuctionSummaryEntry auction;
        private String errorClass;

        public JoinRoomErrorEvent(Exception exception) {
            super(exception);
        }

        public JoinRoomErrorEvent(Exception ex, String errorClass, AuctionSummaryEntry auction) {
            super(ex);
            this.auction = auction;
            this.errorClass = errorClass;
        }

        public JoinRoomErrorEvent(Exception ex, AuctionSummaryEntry auction) {
            super(ex);
            this.auction = auction;
        }

        public boolean isUnathorizedJoinRoomEvent() {
            // Calling equals on the literal keeps a null errorClass from throwing and makes it
            // return false.
            return "INVALID-ACCESS-TOKEN-ERROR".equals(errorClass);
        }

        public boolean isRegistrationNotFound() {
            return "REGISTRATION-NOT-FOUND".equals(errorClass);
        }

        public AuctionSummaryEntry getAuction() {
            return auction;
        }

        public void setAuction(AuctionSummaryEntry auction) {
            this.auction = auction;
        }

        public String getErrorClass() {
            return errorClass;
        }
    }

    /**
     * Wraps the server's reply to a sent bid, while BidEvent carries only the lot id and amount.
     */
    public static class BidSentEvent {

        private LiveBidResponse mLiveBidResponse;

        public BidSentEvent(LiveBidResponse mLiveBidResponse) {
            this.mLiveBidResponse = mLiveBidResponse;
        }

        public LiveBidResponse getLiveBidResponse() {
            return mLiveBidResponse;
        }
    }

    public static class BidEvent {
        private BigDecimal amount;
        private String auctionLotId;

        public BidEvent(String auctionLotId, BigDecimal amount) {
            this.amount = amount;
            this.auctionLotId = auctionLotId;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public String getAuctionLotId() {
            return auctionLotId;
        }
    }

    public static class BidEventError {
        private Exception exception;

        public BidEventError(Exception exception) {
            this.exception = exception;
        }

        public Exception getException() {
            return exception;
        }
    }

    /**
     * Carries the same RTPendingBid type as RejectedBidEvent; only the event class tells the two
     * cases apart.
     */
    public static class PendingBidsEvent {
        private RTPendingBid pendingBids;

        public PendingBidsEvent(RTPendingBid pendingBids) {
            this.pendingBids = pendingBids;
        }

        public RTPendingBid getPendingBid() {
            return pendingBids;
        }
    }

    public static class CurrentAbsenteeBidEvent {
        private RTCurrentAbsenteeBid pendingBid;

        public CurrentAbsenteeBidEvent(RTCurrentAbsenteeBid pendingBid) {
            this.pendingBid = pendingBid;
        }

        public RTCurrentAbsenteeBid getCurrentAbsenteeBid() {
            return pendingBid;
        }
    }

    public static class RejectedBidEvent {
        private RTPendingBid pendingBid;

        public RejectedBidEvent(RTPendingBid pendingBid) {
            this.pendingBid = pendingBid;
        }

        public RTPendingBid getPendingBid() {
            return pendingBid;
        }
    }

    /**
     * Shared by eight subclasses, from asking-price changes to highest-bidder notices, so each
     * carries one RTState. LotResumedEvent also holds an RTState but does not extend this base, so
     * a check for this type does not match it.
     */
    public static abstract class AbstractStateMessageEvent {
        private RTState state;

        protected AbstractStateMessageEvent(RTState state) {
            this.state = state;
        }

        public RTState getState() {
            return state;
        }
    }

    public static class AskingPriceChangedEvent extends AbstractStateMessageEvent {
        public AskingPriceChangedEvent(RTState state) {
            super(state);
        }
    }

    /**
     * Carries no state, unlike LotResumedEvent.
     */
    public static class LotPausedEvent {
    }

    public static class LotResumedEvent {
        private RTState state;

        public LotResumedEvent(RTState state) {
            this.state = state;
        }

        public RTState getState() {
            return state;
        }

    }

    public static class OffIncrementBiddingEvent {
        private RTOffIncrementBidding offIncrementBidding;

        public OffIncrementBiddingEvent(RTOffIncrementBidding offIncrementBidding) {
            this.offIncrementBidding = offIncrementBidding;
        }

        public RTOffIncrementBidding getOffIncrementBidding() {
            return offIncrementBidding;
        }
    }

    public static class LotClosedEvent extends AbstractStateMessageEvent {

        public LotClosedEvent(RTState state) {
            super(state);
        }
    }

    public static class LotPassedEvent extends AbstractStateMessageEvent {

        public LotPassedEvent(RTState state) {
            super(state);
        }
    }

    public static class WonLotEvent extends AbstractStateMessageEvent {
        public WonLotEvent(RTState state) {
            super(state);
        }
    }

    public static class FairWarningEvent extends AbstractStateMessageEvent {

        public FairWarningEvent(RTState state) {
            super(state);
        }
    }

    public static class LastCallEvent extends AbstractStateMessageEvent {

        public LastCallEvent(RTState state) {
            super(state);
        }
    }

    public static class PlainMessageEvent extends AbstractStateMessageEvent {

        public PlainMessageEvent(RTState state) {
            super(state);
        }
    }

    public static class HighestBidderEvent extends AbstractStateMessageEvent {

        public HighestBidderEvent(RTState state) {
            super(state);
        }
    }

    public static class LotMessageEvent {
        private RTLotMessage lotMessage;

        public LotMessageEvent(RTLotMessage lotMessage) {
            this.lotMessage = lotMessage;
        }

        public RTLotMessage getLotMessage() {
            return lotMessage;
        }
    }

    public static class LotsAvailableEvent {
        /**
         * A LinkedHashMap keeps lots in insertion order, keyed by a String. The map passed in is
         * stored and returned as the same object.
         */
        private LinkedHashMap<String, AuctionLotSummaryEntry> mLots;

        public LotsAvailableEvent(LinkedHashMap<String, AuctionLotSummaryEntry> lots) {
            mLots = lots;
        }

        public LinkedHashMap<String, AuctionLotSummaryEntry> getLots() {
            return mLots;
        }
    }

    /**
     * Base for the bid events NewBidEvent and CancelledBidEvent, which differ only by type and
     * each wrap one RTBid.
     */
    public static abstract class AbstractBidMessageEvent {
        private RTBid bid;

        protected AbstractBidMessageEvent(RTBid bid) {
            this.bid = bid;
        }

        public RTBid getBid() {
            return bid;
        }
    }

    public static class NewBidEvent extends AbstractBidMessageEvent {
        public NewBidEvent(RTBid bid) {
            super(bid);
        }
    }

    public static class CancelledBidEvent extends AbstractBidMessageEvent {
        public CancelledBidEvent(RTBid bid) {
            super(bid);
        }
    }

    /**
     * The connection events ConnectionSuccess, RequestWebSocketConnectionEvent and
     * ConnectionLatencyIssue carry no fields; only ConnectionError holds an exception.
     */
    public static class ConnectionSuccess {
    }

    public static class RequestWebSocketConnectionEvent {
    }

    public static class ConnectionError {
        private Exception exception;

        public ConnectionError(Exception exception) {
            this.exception = exception;
        }

        public Exception getException() {
            return exception;
        }
    }

    public static class ConnectionLatencyIssue {
    }
}
