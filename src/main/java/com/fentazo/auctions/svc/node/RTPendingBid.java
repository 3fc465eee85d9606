/*
 * A pending live bid's bidder, carried both as a user object and as a separate user id.
 */
package com.fentazo.auctions.svc.node;

/**
 * A live bid the server has received but not yet accepted.
 */
public class RTPendingBid extends RTMessage {
    public RTUser getUser() {
        return this.user;
    }

    public String getUserId() {
        return this.user_id;
    }

    private RTUser user;
    private String user_id;
}
