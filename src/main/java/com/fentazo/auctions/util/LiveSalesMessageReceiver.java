/*
 * Declares the callbacks a screen implements to react to live-sale connection, bidding and
 * lot-state changes. The event handler in this package calls them on the main thread, one per
 * event type, passing the payload taken from each event.
 */
package com.fentazo.auctions.util;

import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.LiveBidResponse;
import com.fentazo.auctions.svc.node.RTBid;
import com.fentazo.auctions.svc.node.RTCurrentAbsenteeBid;
import com.fentazo.auctions.svc.node.RTLotMessage;
import com.fentazo.auctions.svc.node.RTOffIncrementBidding;
import com.fentazo.auctions.svc.node.RTPendingBid;
import com.fentazo.auctions.svc.node.RTState;
import com.fentazo.auctions.svc.node.VideoMetaData;

public interface LiveSalesMessageReceiver {
    void onConnected();
    /**
     * Receives the current user's record and the video metadata from a successful join-room
     * response.
     */
    void onJoinRoom(CustomerDetailRecord currentUserDetails, VideoMetaData videoMetaData);
    void onBidSent(LiveBidResponse bidResponse);
    void onNewBid(RTBid bid);
    void onAskingPriceChanged(RTState state);
    void onFairWarning(RTState state);
    void onLastCall(RTState state);
    void onPlainMessage(RTState state);
    void onLotClosed(RTState state);
    void onLotSubjectTo(RTState state);
    void onLotResumed(RTState state);
    void onLotPaused();
    void onLotWon(RTState state);
    void onLotMessage(RTLotMessage lotMessage);
    void onRejectedBid();
    /**
     * Called only while the lot state is not closed, because the handler filters closed states
     * out.
     */
    void onHighestBidder(RTState userState);
    void onLotPassed();
    void onCancelledBid(RTBid bid);
    void onPendingBids(RTPendingBid pendingBid);
    void onCurrentAbsenteeBid(RTCurrentAbsenteeBid currentAbsenteeBid);
    void onOffIncrementBidding(RTOffIncrementBidding offIncrementBidding);
}
