/*
 * Paging data of a list response, readable both as public fields and through getters. Further
 * pages exist while getNextPageURL is non-null. For example, an offset of 20 with 10 results on
 * the page means the next page starts at 30, and a total of 35 leaves 5 results.
 */
package com.fentazo.auctions.svc.node;

/**
 * Paging information sent with every list response under "query_info".
 */
public class QueryInfo {
    /**
     * Number of results the whole query matches, not just this page.
     */
    public int total_num_results;
    /**
     * Position of this page's first result within the whole query.
     */
    public int page_start_offset;
    /**
     * Full URL of the following page; null on the last page.
     */
    public String next_page_url;

    public int getTotalResultCount() {
        return total_num_results;
    }

    public int getPageStartOffset() {
        return page_start_offset;
    }

    public String getNextPageURL() {
        return next_page_url;
    }
}
