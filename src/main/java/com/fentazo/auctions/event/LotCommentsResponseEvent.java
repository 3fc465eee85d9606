package com.fentazo.auctions.event;

import com.fentazo.auctions.adapter.comments.Comment;
import com.fentazo.auctions.svc.node.QueryInfo;

import java.util.ArrayList;

public class LotCommentsResponseEvent {

    private ArrayList<Comment> comments;
    private QueryInfo queryInfo;

    /**
     * The comments come together with query info about the result set.
     */
    public LotCommentsResponseEvent(ArrayList<Comment> comments, QueryInfo queryInfo) {
        this.comments = comments;
        this.queryInfo = queryInfo;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public QueryInfo getQueryInfo() {
        return queryInfo;
    }
}
