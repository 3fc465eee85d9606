/*
 * getMessage returns the pending bids list itself; the field's name follows the wrapping key.
 */
package com.fentazo.auctions.svc.node;

import java.util.List;

/**
 * Every pending live bid. The socket sends them as an array, which RTMessageDeserializer wraps
 * under "message".
 */
public class RTPendingBids extends RTMessage {
    public List<RTPendingBid> getMessage() {
        return this.message;
    }

    private List<RTPendingBid> message;
}
