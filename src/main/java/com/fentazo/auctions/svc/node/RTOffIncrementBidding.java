/*
 * Carries one flag; canBid returns false unless the message sets it, because a Java boolean field
 * defaults to false.
 */
package com.fentazo.auctions.svc.node;

/**
 * Tells the user whether bids off the increment are allowed on the current live lot.
 */
public class RTOffIncrementBidding extends RTMessage {
    public boolean canBid() {
        return this.user_can_bid_off_increment;
    }

    private boolean user_can_bid_off_increment;
}
