/*
 * Collects the join and part entries of an events extension into an AuctionEventsMessage, reading
 * until the closing events tag. Each join or part element adds one entry, in document order, so a
 * single message can carry several of each kind.
 */
package com.fentazo.auctions.svc.xmpp;

import com.fentazo.auctions.svc.xmpp.packet.AuctionEventsMessage;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class QuickAuctionEventsProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser)	throws Exception {

		AuctionEventsMessage info = new AuctionEventsMessage();

        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            System.out.println(" name=" +parser.getName());
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("events")) {
                } else if (parser.getName().equals("join")) {
                	// nextText returns the element's text and leaves the parser on its end tag,
                	// which the next call to next steps past.
                	info.addJoinEvent(parser.nextText());
                } else if (parser.getName().equals("part")) {
                	info.addPartEvent(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Nested join and part end tags never reach this check, so only the events end tag
                // finishes the loop.
                if (parser.getName().equals("events")) {
                    done = true;
                }
            }
        }
		return info;
	}

}
