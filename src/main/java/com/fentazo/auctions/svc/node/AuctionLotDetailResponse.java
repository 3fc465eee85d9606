/*
 * Server answer carrying one lot's full detail entry in response.
 */
package com.fentazo.auctions.svc.node;

/**
 * Envelope of a single lot's details.
 */
public class AuctionLotDetailResponse extends GenericServerResponse {
    public AuctionLotDetailEntry response;
}
