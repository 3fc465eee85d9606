package com.fentazo.auctions.svc.node;

/**
 * Keep-alive sent by the socket servers; it carries no data.
 */
public class RTHeartbeat extends RTMessage {
}
