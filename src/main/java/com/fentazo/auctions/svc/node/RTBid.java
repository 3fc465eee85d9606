/*
 * Holds one bid decoded from a real-time message: a plain amount and a percentage amount, the
 * bidder's identity, the bid type, a nested state, and two timestamps from which latency is
 * derived.
 */
package com.fentazo.auctions.svc.node;

import java.math.BigDecimal;
import java.util.Date;

public class RTBid  extends RTMessage {
    /**
     * True selects bid_percentage and false selects bid. Either field may be unset.
     */
    public BigDecimal getAmount(boolean boldLiving) {
        if (boldLiving)
            return this.bid_percentage;
        return this.bid;
    }

    public Date getTimestamp() {
        return this.rxts;
    }
    
    /*
     * Latency in milliseconds
     */
    public long getLatency() {
        // Returns -1 when either timestamp is missing. Otherwise, txts at 1000 ms and rxts at 1250
        // ms give 250.
        if (this.rxts == null || this.txts == null) {
            return -1;
        }
        
        return this.rxts.getTime() - this.txts.getTime();
    }
    
    public String getUserId() {
        return this.user_id;
    }

    public String getPaddleNumber() {
        return this.paddle;
    }

    public boolean isActive() {
        return this.active;
    }
    
    public RTState getState() {
        return this.state;
    }
    
    public String getType() {
        return this.type;
    }
    
    public boolean isFloorBid() {
        // The literal is on the left, so a null type yields false instead of throwing.
        return "floor".equals(this.type);
    }

    public BigDecimal bid_percentage;
    public BigDecimal bid;
    public String user_id;
    public String paddle;
    public boolean active;
    public RTState state;
    public String type;

    /* timestamps used to compute latency */
    public Date txts;
    public Date rxts;
}
