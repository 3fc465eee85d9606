/*
 * Wraps a BidMessage as the child of an IQ, so a bid amount can be sent to the server and the
 * reply reported through a Bundle. The String constructor sets the amount and marks the IQ as SET,
 * and getChildElementXML delegates to the embedded BidMessage.
 */
package com.fentazo.auctions.svc.xmpp.packet;

import android.os.Bundle;

import org.jivesoftware.smack.packet.IQ;

public class BidIQ extends IQ {

    public static final String NAMESPACE        = "http://xmpp.quickable.com/auctionv1/bid";
    public static final String ELEMENT        = "bid";

    public static final String EXTRA_BID_ACCEPTED = "com.fentazo.auctions.BidAccepted";

    /**
     * Created with the object, so both constructors and setAmount can write into it at once.
     */
    private BidMessage bidMessage = new BidMessage();

    public BidIQ() {
    }

    public BidIQ(String bid)
    {
        bidMessage.setAmount(bid);
        setType(Type.SET);
    }

    public void setAmount(String amount)
    {
        if (bidMessage == null) {
            bidMessage = new BidMessage();
        }
        bidMessage.setAmount(amount);
    }

    @Override
    public String getChildElementXML() {
        return bidMessage.toXML();
    }

    public Bundle getBundle(Bundle data)
    {
        if(data == null)
            data = new Bundle();

        // Only a RESULT with no error adds the flag; any other reply leaves the key absent rather
        // than writing false.
        if(IQ.Type.RESULT.equals(getType()) && null == getError())
        {
            data.putBoolean(EXTRA_BID_ACCEPTED, true);
        }

        return data;
    }
}
