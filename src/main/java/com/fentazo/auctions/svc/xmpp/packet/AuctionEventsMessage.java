/*
 * Collects room join and part events, each a JID string, into two lists and copies them into an
 * Android Bundle under fixed keys. The namespace and element name identify this extension to
 * Smack. Callers add events with the add methods, then call getBundle to pass both lists on.
 */
package com.fentazo.auctions.svc.xmpp.packet;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;

public class AuctionEventsMessage implements PacketExtension {

    public static final String NAMESPACE        = "http://xmpp.quickable.com/auctionv1/room-info";
    public static final String ELEMENT        = "events";

    public static final String EXTRA_JID_JOINS                      = "com.fentazo.auctions.Events.Joins";
    public static final String EXTRA_JID_PARTS                      = "com.fentazo.auctions.Events.Parts";

    private ArrayList<String> joins;
    private ArrayList<String> parts;


    /**
     * Both lists start empty, so the add, get and bundle methods never see null.
     */
    public AuctionEventsMessage() {
        joins = new ArrayList<String>();
        parts = new ArrayList<String>();
    }

    public void addJoinEvent(String jid)
    {
        joins.add(jid);
    }

    /**
     * Returns the field itself, so changes made through the returned list show up in later
     * getBundle calls.
     */
    public List<String> getJoinEvents()
    {
        return joins;
    }

    public void addPartEvent(String jid)
    {
        parts.add(jid);
    }

    public List<String> getPartEvents()
    {
        return parts;
    }

    /**
     * A null argument gets a fresh Bundle; otherwise the lists are written into the caller's
     * Bundle, replacing any values under the same two keys.
     */
    public Bundle getBundle(Bundle data)
    {
        if(data == null)
            data = new Bundle();

        data.putStringArrayList(EXTRA_JID_JOINS, joins);
        data.putStringArrayList(EXTRA_JID_PARTS, parts);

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
