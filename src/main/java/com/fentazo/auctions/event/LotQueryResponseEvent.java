/*
 * Carries the lot summaries and QueryInfo of a lot query, while AbstractNetworkResponseEvent keeps
 * the request URL.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.QueryInfo;

import java.util.Collection;

public class LotQueryResponseEvent extends AbstractNetworkResponseEvent {

    private Collection<AuctionLotSummaryEntry> mLots;
    private QueryInfo mQueryInfo;

    /**
     * The lots collection is stored as the same reference, so later changes made by the caller
     * show through getLots.
     */
    public LotQueryResponseEvent(String requestUrl, Collection<AuctionLotSummaryEntry> lots, QueryInfo queryResponse) {
        super(requestUrl);
        mLots = lots;
        mQueryInfo = queryResponse;
    }

    public Collection<AuctionLotSummaryEntry> getLots() {
        return mLots;
    }

    public QueryInfo getQueryInfo() {
        return mQueryInfo;
    }

}
