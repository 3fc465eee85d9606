/*
 * Adds the paging info and one page of artist summaries to the common server response fields.
 */
package com.fentazo.auctions.svc.node;

import java.util.Collection;

/**
 * One page of artists, with query_info describing the paging.
 */
public class ArtistsResponse extends GenericServerResponse {
    public QueryInfo query_info;
    public Collection<ArtistSummaryEntry> result_page;
}
