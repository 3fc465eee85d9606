/*
 * Server answer for an auction list: paging data plus the auction summaries of this page.
 */
package com.fentazo.auctions.svc.node;

import java.util.Collection;

/**
 * One page of auctions, with query_info describing the paging.
 */
public class UpcomingAuctionsResponse extends GenericServerResponse {
    public QueryInfo query_info;
    public Collection<AuctionSummaryEntry> result_page;
}
