/*
 * Passes only Message packets whose "events" extension, looked up by element name and namespace,
 * was parsed into an AuctionEventsMessage; all other packets are rejected.
 */
package com.fentazo.auctions.svc.xmpp;

import com.fentazo.auctions.svc.xmpp.packet.AuctionEventsMessage;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class AuctionEventsMessagesFilter implements PacketFilter {

    @Override
    public boolean accept(Packet packet) {
        if (!(packet instanceof Message)) {
            return false;
        }

        // getExtension returns null when no matching extension is attached, and instanceof is
        // false for null, so such messages are dropped.
        return packet.getExtension("events", "http://xmpp.quickable.com/auctionv1/room-info") instanceof AuctionEventsMessage;
    }

}
