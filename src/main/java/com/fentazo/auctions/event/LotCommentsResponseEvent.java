package com.fentazo.auctions.event;

import com.fentazo.auctions.adapter.comments.Comment;
import com.fentazo.auctions.svc.node.QueryInfo;

import java.util.ArrayList;

public class LotCommentsResponseEvent {

    private String lotId;
    private ArrayList<Comment> comments;
    private QueryInfo queryInfo;

    /**
     * The comments of the given lot come together with query info about the result set.
     */
    public LotCommentsResponseEvent(String lotId, ArrayList<Comment> comments, QueryInfo queryInfo) {
        this.lotId = lotId;
        this.comments = comments;
        this.queryInfo = queryInfo;
    }

    public String getLotId() {
        return lotId;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public QueryInfo getQueryInfo() {
        return queryInfo;
    }
}
