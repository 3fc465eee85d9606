/*
 * Smack packet filter that passes every Message and every UserQueryIQ and rejects everything else,
 * so a listener registered with it sees only those two kinds.
 */
package com.fentazo.auctions.svc.xmpp;

import com.fentazo.auctions.svc.xmpp.packet.UserQueryIQ;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * Accepts the packets XmppService.processPacket handles: messages and user-info replies. Bid
 * replies are left to the collector of each bid.
 */
public class XmppServicePacketFilter implements PacketFilter {

    @Override
    public boolean accept(Packet packet) {
        return packet instanceof Message || packet instanceof UserQueryIQ;
    }

}
