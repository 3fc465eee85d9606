/*
 * Bundles a page of auction summaries with its QueryInfo and the request URL in public final
 * fields. The list reference is fixed but not copied, so its contents can still change.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.QueryInfo;

import java.util.List;

public class GetAuctionsResponseEvent {

    public final List<AuctionSummaryEntry> entries;
    public final QueryInfo queryInfo;

    /**
     * The URL of the request, so the response can be matched to its query.
     */
    public final String url;

    public GetAuctionsResponseEvent(List<AuctionSummaryEntry> entries, QueryInfo queryInfo, String url) {
        this.entries = entries;
        this.queryInfo = queryInfo;
        this.url = url;
    }
}
