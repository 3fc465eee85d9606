/*
 * Server response holding one page of lot Comment items together with its QueryInfo.
 */
package com.fentazo.auctions.svc.node;

import com.fentazo.auctions.adapter.comments.Comment;

import java.util.ArrayList;

public class AuctionLotCommentsResponse extends GenericServerResponse {
    public QueryInfo query_info;
    public ArrayList<Comment> result_page;
}
