/*
 * Holds two preset string fields and declares no methods.
 */
package com.fentazo.auctions.svc.node;

public class RTRegister {
	private String api_version = "1";
    private String client = "33Auction-Android-1.0";
}
