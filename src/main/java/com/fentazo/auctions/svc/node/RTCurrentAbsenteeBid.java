/*
 * Wraps a given bid entry as a real-time message; the constructor takes the entry as it is, with
 * no null check.
 */
package com.fentazo.auctions.svc.node;

/**
 * The user's absentee bid on the current live lot.
 */
public class RTCurrentAbsenteeBid extends RTMessage {
    public RTCurrentAbsenteeBid(BidEntry absenteeBid) {
        this.absenteeBid = absenteeBid;
    }

    public BidEntry getAbsenteeBid() {
        return this.absenteeBid;
    }

    private BidEntry absenteeBid;
}
