/*
 * Parses a bid extension into a BidMessage, pulling events until the closing bid tag and keeping
 * the text of the user and amount elements; any other element is ignored.
 */
package com.fentazo.auctions.svc.xmpp;

import com.fentazo.auctions.svc.xmpp.packet.BidMessage;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class QuickAuctionBidProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser)
			throws Exception {
		BidMessage message = new BidMessage();

		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("bid")) {
				} else if (parser.getName().equals("user")) {
					// nextText consumes the element's text and stops on its end tag; a repeated
					// user or amount element overwrites the earlier value.
					message.setBidder(parser.nextText());
				} else if (parser.getName().equals("amount")) {
					message.setAmount(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("bid")) {
					done = true;
				}
			}
		}

		// Fields missing from the XML stay as the new BidMessage left them.
		return message;
	}

}
