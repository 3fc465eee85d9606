/*
 * Wraps a lot update: the lot's detail, its bid list and the current state, with a helper that
 * picks the latest bid.
 */
package com.fentazo.auctions.svc.node;

public class RTLotMessage extends RTMessage {
    public AuctionLotDetailEntry getItem() {
        return this.item;
    }
    
    public RTBid[] getBids() {
        return this.bids;
    }
    
    /**
     * Takes the last array element as the most recent bid. Null or empty bids give null.
     */
    public RTBid getMostRecentBid() {
        RTBid mrb = null;
        
        if (this.bids != null && this.bids.length > 0) {
            mrb = this.bids[this.bids.length-1];
        }
        
        return mrb;
    }
    
    public RTState getState() {
        return this.state;
    }
    
    private AuctionLotDetailEntry item;
    private RTBid[] bids;
    private RTState state;
}
