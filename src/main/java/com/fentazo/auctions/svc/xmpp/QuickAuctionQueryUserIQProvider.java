/*
 * Parses a user query reply into a UserQueryIQ, reading events until the closing query tag. The
 * text of the jid, name, thumbnail-url and self-url elements and of the user id element goes to
 * the matching setters. UserQueryPacketFilter accepts the result, and XmppUserRecord copies its
 * non-empty fields from it.
 */
package com.fentazo.auctions.svc.xmpp;

import com.fentazo.auctions.svc.xmpp.packet.UserQueryIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class QuickAuctionQueryUserIQProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		UserQueryIQ uq = new UserQueryIQ();

        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            System.out.println("UQ name=" +parser.getName());
            System.out.println("UQ  ns=" + parser.getNamespace());
            if (eventType == XmlPullParser.START_TAG) {
                // query and user are wrappers: matching them sends them into empty branches, and
                // their children are read on later passes.
                if (parser.getName().equals("query")) {
                	System.out.println("UQ ns=" +parser.getNamespace());
                } else if (parser.getName().equals("user")) {
                } else if (parser.getName().equals("jid")) {
                	uq.setUserJID(parser.nextText());
                }else if (parser.getName().equals("quickable-id")) {
                	uq.setUserQuickId(parser.nextText());
                }else if (parser.getName().equals("name")) {
                	uq.setName(parser.nextText());
                }else if (parser.getName().equals("thumbnail-url")) {
                	uq.setThumbnailUrl(parser.nextText());
                }else if (parser.getName().equals("self-url")) {
                	// self-url is stored as the user's profile URL, which XmppUserRecord later
                	// returns from getProfileUrl.
                	uq.setUserProfileUrl(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Only the query end tag stops the loop, so if a second user element appears its
                // fields overwrite those of the first.
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }
		return uq;
	}

}
