/*
 * Reads a timestamp extension into a TimestampMessage, stopping at a closing timestamp tag. The
 * value can come from a nested timestamp element or from bare text events, and each one seen
 * replaces the stored value.
 */
package com.fentazo.auctions.svc.xmpp;

import com.fentazo.auctions.svc.xmpp.packet.TimestampMessage;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class QuickAuctionTimestampProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		TimestampMessage message = new TimestampMessage();

        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            System.out.println(" name = "+parser.getName() + " type=" +eventType);
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("timestamp")) {
                	// nextText leaves the parser on this element's end tag, which the next call to
                	// next steps past, so that end tag never reaches the done check.
                	message.setTimestamp(parser.nextText() );
                }
            } else if (eventType == XmlPullParser.TEXT) {
            	// Any text event, including whitespace between tags, overwrites the stored value,
            	// so the last text seen before the closing tag wins.
            	message.setTimestamp(parser.getText());
            }else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("timestamp")) {
                    done = true;
                }
            }
        }

        return message;
	}

}
