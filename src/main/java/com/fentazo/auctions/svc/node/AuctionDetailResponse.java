/*
 * Adds one field holding the auction details to the common server response.
 */
package com.fentazo.auctions.svc.node;

/**
 * Envelope of a single auction's details.
 */
public class AuctionDetailResponse extends GenericServerResponse {
    public AuctionDetailEntry response;
}
