/*
 * Carries the refreshed summaries of every lot in a group after its end time moved; getLots
 * returns the list itself.
 */
package com.fentazo.auctions.svc.node;

import java.util.List;

/**
 * The lots of a group whose end time was extended, each with its new state.
 */
public class RTAuctionLotGroupExtendedEndTime extends RTMessage {
    public List<AuctionLotSummaryEntry> getLots() {
        return this.lots;
    }

    private List<AuctionLotSummaryEntry> lots;
}
