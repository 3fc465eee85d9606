/*
 * Server answer for a lot list: paging data plus the lot summaries of this page.
 */
package com.fentazo.auctions.svc.node;

import java.util.Collection;

/**
 * One page of lots, with query_info describing the paging.
 */
public class AuctionLotsResponse extends GenericServerResponse {
    public QueryInfo query_info;
    public Collection<AuctionLotSummaryEntry> result_page;
}
