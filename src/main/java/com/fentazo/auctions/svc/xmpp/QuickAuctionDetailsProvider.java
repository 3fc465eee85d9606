/*
 * Turns an auction details extension into an AuctionInfoMessage by pulling XML events until the
 * closing auction tag. The text of each known child element goes to its own setter: start time,
 * starting price, winner, winning price and status. Unknown elements are skipped, and a later
 * duplicate of a field replaces the earlier value.
 */
package com.fentazo.auctions.svc.xmpp;

import android.util.Log;

import com.fentazo.auctions.svc.XmppService;
import com.fentazo.auctions.svc.xmpp.packet.AuctionInfoMessage;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class QuickAuctionDetailsProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        AuctionInfoMessage message = new AuctionInfoMessage();

        boolean done = false;
        while (!done) {
            int eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG) {
                // The root tag carries no value; matching it here keeps it out of the field
                // branches.
                if (parser.getName().equals("auction")) {
                } else if (parser.getName().equals("starttime")) {
                    // An unparseable start time is logged and skipped.
                    try {
                        // nextText runs before the setter, so even when the value is rejected the
                        // parser has already moved to the starttime end tag and the loop carries
                        // on with the next element.
                        message.setRawStartTime(parser.nextText());
                    } catch (NumberFormatException e) {
                        Log.e(
                            XmppService.TAG, "Server provided the start-time in an unknown format.");
                    }
                } else if (parser.getName().equals("starting-price")) {
                    message.setStartingPrice(parser.nextText());
                } else if (parser.getName().equals("winner")) {
                    message.setWinner(parser.nextText());
                } else if (parser.getName().equals("winning-price")) {
                    message.setWinningPrice(parser.nextText());
                } else if (parser.getName().equals("status")) {
                    message.setStatus(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Only the root's end tag stops the loop; each field's end tag is skipped, because
                // nextText stops on it and the next call to next steps past it.
                if (parser.getName().equals("auction")) {
                    done = true;
                }
            }
        }

        // Fields whose elements were absent keep whatever the new AuctionInfoMessage started with.
        return message;
    }

}
