/*
 * Passes only Message packets whose "auction" extension, found by element name and namespace, was
 * parsed into an AuctionInfoMessage; all other packets are rejected.
 */
package com.fentazo.auctions.svc.xmpp;

import com.fentazo.auctions.svc.xmpp.packet.AuctionInfoMessage;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class AuctionInfoMessagesFilter implements PacketFilter {

    @Override
    public boolean accept(Packet packet) {
        if (!(packet instanceof Message)) {
            return false;
        }

        // A message without that extension yields null here, and instanceof is false for null, so
        // it is rejected.
        return packet.getExtension("auction", "http://xmpp.quickable.com/auctionv1/auction-info") instanceof AuctionInfoMessage;
    }

}
