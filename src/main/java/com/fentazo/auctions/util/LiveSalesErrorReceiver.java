/*
 * One callback per failure stage, connecting, joining a room and bidding, each given the
 * exception.
 */
package com.fentazo.auctions.util;

/**
 * LiveSalesEventHandler calls these on the main thread for the live-sales error events.
 */
public interface LiveSalesErrorReceiver {
    void onConnectionError(Exception ex);
    void onJoinRoomError(Exception ex);
    void onBidError(Exception ex);
}
