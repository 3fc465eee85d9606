/*
 * Server response whose payload is a single comment, exposed through getComment alongside the
 * error and response code of GenericServerResponse.
 */
package com.fentazo.auctions.svc.node;

import com.fentazo.auctions.adapter.comments.Comment;

public class LotCommentResponse extends GenericServerResponse {
    private Comment response;
    
    public Comment getComment()
    {
        return this.response;
    }
}
