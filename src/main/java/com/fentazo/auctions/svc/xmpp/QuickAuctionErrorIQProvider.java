/*
 * Builds a BidError from an error payload, reading until its closing root tag and storing the id
 * text as the error class and the message text as the error message.
 */
package com.fentazo.auctions.svc.xmpp;

import com.fentazo.auctions.svc.xmpp.packet.BidError;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class QuickAuctionErrorIQProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		BidError error = new BidError();

		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				// Matching the root start tag only keeps it out of the field branches; nested
				// unknown elements are ignored.
				if (parser.getName().equals("quick-error")) {
				} else if (parser.getName().equals("id")) {
					error.setErrorClass(parser.nextText());
				}else if (parser.getName().equals("message")) {
					error.setErrorMsg(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("quick-error")) {
					done = true;
				}
			}
		}

		// If the id or message element is missing, the matching field is never set.
		return error;
	}

}
