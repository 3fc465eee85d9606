/*
 * Holds one server timestamp as a long, parsed from its text form, and passes it to Android code
 * in a Bundle under EXTRA_TIMESTAMP.
 */
package com.fentazo.auctions.svc.xmpp.packet;

import android.os.Bundle;

import org.jivesoftware.smack.packet.PacketExtension;

public class TimestampMessage implements PacketExtension {

    public static final String NAMESPACE        = "http://xmpp.quickable.com/auctionv1/datetime";
    public static final String ELEMENT        = "timestamp";

    public static final String EXTRA_TIMESTAMP = "com.fentazo.auctions.Timestamp.Timestamp";

    /**
     * 0 until setTimestamp succeeds.
     */
    private long timeSinceEpoch;

    public TimestampMessage() {

    }

    /**
     * Long.valueOf throws NumberFormatException for null, empty or non-numeric input, leaving the
     * previous value in place. Unlike AuctionInfoMessage.setRawStartTime, nothing is trimmed, so "
     * 5" is rejected.
     */
    public void setTimestamp(String epochMillis)
    {
        this.timeSinceEpoch = Long.valueOf(epochMillis);
    }

    public long getTimestamp()
    {
        return timeSinceEpoch;
    }

    public Bundle getBundle(Bundle data)
    {
        if(data == null)
            data = new Bundle();

        data.putLong(EXTRA_TIMESTAMP, timeSinceEpoch);
        return data;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String toXML() {
        return "<TODO></TODO>";
    }

}
