/*
 * Builds a BidIQ from a bid reply by pulling XML events until the closing bid tag, copying the
 * amount text into a BidMessage that is then attached as the IQ's extension.
 */
package com.fentazo.auctions.svc.xmpp;

import com.fentazo.auctions.svc.xmpp.packet.BidIQ;
import com.fentazo.auctions.svc.xmpp.packet.BidMessage;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class QuickAuctionBidIQProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		boolean done = false;
		IQ bidIQ = new BidIQ();
		BidMessage message = new BidMessage();

		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				// The opening bid tag carries no value and is matched only to keep it out of the
				// field branch; other unknown tags fall through unused.
				if (parser.getName().equals("bid")) {
				} else if (parser.getName().equals("amount")) {
					// nextText leaves the parser on the amount end tag, so the next call to next
					// steps past it and only the bid end tag can stop the loop.
					message.setAmount(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("bid")) {
					done = true;
				}
			}
		}

		// The amount is reached through this extension, not through a field of the IQ itself.
		bidIQ.addExtension(message);

		return bidIQ;
	}

}
