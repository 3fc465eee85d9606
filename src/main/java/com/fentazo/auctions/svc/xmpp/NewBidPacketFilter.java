/*
 * Accepts only Message packets whose bid extension was parsed into a BidMessage; messages without
 * it, or with another extension class under that name, are rejected.
 */
package com.fentazo.auctions.svc.xmpp;

import com.fentazo.auctions.svc.xmpp.packet.BidMessage;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class NewBidPacketFilter implements PacketFilter{

	@Override
	public boolean accept(Packet packet) {
		if(!(packet instanceof Message)){
			return false;
		}
		
		return packet.getExtension("bid","http://xmpp.quickable.com/auctionv1/bid") instanceof BidMessage;
	}

}
