/*
 * Server answer carrying the signed-in customer's record in response.
 */
package com.fentazo.auctions.svc.node;

/**
 * Envelope of the signed-in customer's profile.
 */
public class CustomerDetailResponse extends GenericServerResponse {
    public CustomerDetailRecord response;
}
