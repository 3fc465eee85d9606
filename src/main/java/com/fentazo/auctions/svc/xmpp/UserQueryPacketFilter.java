/*
 * Accepts only packets already parsed into UserQueryIQ, the type QuickAuctionQueryUserIQProvider
 * builds, and rejects everything else.
 */
package com.fentazo.auctions.svc.xmpp;

import com.fentazo.auctions.svc.xmpp.packet.UserQueryIQ;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

public class UserQueryPacketFilter implements PacketFilter {

    @Override
    public boolean accept(Packet packet) {
        if (packet instanceof UserQueryIQ) {
            return true;
        }
        return false;

    }

}
