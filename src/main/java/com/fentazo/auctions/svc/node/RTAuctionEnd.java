/*
 * Real-time message naming, by its row_id, the timed auction that ended.
 */
package com.fentazo.auctions.svc.node;

/**
 * A timed auction has ended; row_id is the auction's id.
 */
public class RTAuctionEnd extends RTMessage {
    public String getRowId() {
        return this.row_id;
    }

    private String row_id;
}
