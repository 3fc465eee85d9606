package com.fentazo.auctions.svc.node;

/**
 * A timed bid that outbids the current user.
 */
public class RTOutbid extends RTTimedBid {
}
