/*
 * Picks out IQ replies to a bid: a parsed BidIQ, a parsed BidError, or any IQ whose error field is
 * set. Non-IQ packets are always refused.
 */
package com.fentazo.auctions.svc.xmpp;

import com.fentazo.auctions.svc.xmpp.packet.BidError;
import com.fentazo.auctions.svc.xmpp.packet.BidIQ;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

public class BidResponsePacketFilter implements PacketFilter {

    @Override
    public boolean accept(Packet packet) {
        if (packet instanceof IQ) {
            if (packet instanceof BidIQ || packet instanceof BidError) {
                return true;
            }
            // Also accepts plain IQs carrying a standard error, even when no bid-specific class
            // was built for them.
            if(((IQ)packet).getError()!=null){
            	return true;
            }
        }
        return false;
    }

}
