/*
 * Static checks that match realtime timed-auction messages against an auction by comparing ids.
 * The class is abstract and is used only through its static methods.
 */
package com.fentazo.auctions.util;

import com.fentazo.auctions.svc.api.timed.TimedAuctionEvent;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RTTimedBid;

import java.util.List;

public abstract class AuctionMessagesUtils {

    public static String getAuctionLotId(RTTimedBid message){
        return message.getAuctionLot().getId();
    }

    /**
     * Matches when the ending auction's row id equals the given auction's id.
     */
    public static boolean isMessageForAuction(TimedAuctionEvent.AuctionEnd message, AuctionSummaryEntry auction){
        if (message.getRtAuctionEnd().getRowId().equals(auction.getId())){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Only the first lot's auction is compared, so a message is treated as belonging to a single
     * auction; a null or empty lot list never matches.
     */
    public static boolean isMessageForAuction(TimedAuctionEvent.AuctionLotGroupExtendedEndTime message, AuctionSummaryEntry auction){
        List<AuctionLotSummaryEntry> auctionLots = message.getRtAuctionLotGroupExtendedEndTime().getLots();

        if (auctionLots == null || auctionLots.isEmpty()){
            return false;
        }

        AuctionSummaryEntry messageAuction = auctionLots.get(0).getAuction();

        if (auction.getId().equals(messageAuction.getId())){
            return true;
        }

        return false;
    }
}
