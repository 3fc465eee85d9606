/*
 * Accepts every Message packet, whatever its type or extensions, and rejects any other kind of
 * packet.
 */
package com.fentazo.auctions.svc.xmpp;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class GroupMessagesFilter implements PacketFilter {

    @Override
    public boolean accept(Packet packet) {
        if (!(packet instanceof Message)) {
            return false;
        }

        return true;
    }

}
