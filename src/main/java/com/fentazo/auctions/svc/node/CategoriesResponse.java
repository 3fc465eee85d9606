/*
 * Server answer for a category list: paging data plus the category summaries of this page.
 */
package com.fentazo.auctions.svc.node;

import java.util.Collection;

/**
 * One page of categories, with query_info describing the paging.
 */
public class CategoriesResponse extends GenericServerResponse {
    public QueryInfo query_info;
    public Collection<CategorySummaryEntry> result_page;
}
