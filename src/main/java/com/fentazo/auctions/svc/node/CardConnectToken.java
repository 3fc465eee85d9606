/*
 * Reads the card token out of the tokeniser's answer; action is kept but never exposed.
 */
package com.fentazo.auctions.svc.node;

/**
 * Answer of the CardConnect tokeniser ({"action":"CE","data":"<token>"}); data holds the card
 * token.
 */
public class CardConnectToken {
    private String action;
    private String data;

    public String getToken() {
        return this.data;
    }
}
