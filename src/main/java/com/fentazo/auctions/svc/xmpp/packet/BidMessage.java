/*
 * Carries a bid's amount and bidder JID, both optional strings, and writes them as the bid element
 * of the shared bid namespace. BidIQ embeds one to build its IQ payload. getBundle hands the same
 * two values to Android code under fixed keys.
 */
package com.fentazo.auctions.svc.xmpp.packet;

import android.os.Bundle;

import org.jivesoftware.smack.packet.PacketExtension;

public class BidMessage implements PacketExtension {
    public static final String NAMESPACE = "http://xmpp.quickable.com/auctionv1/bid";
    public static final String ELEMENT = "bid";

    public static final String EXTRA_BID_AMOUNT                     = "com.fentazo.auctions.BidMessage.Amount";
    public static final String EXTRA_BID_BIDDER_JID         = "com.fentazo.auctions.BidMessage.Bidder";

    private String bidder;
    private String amount;

    public BidMessage() {

    }

    @Override
    public String toXML() {
        StringBuilder sb = new StringBuilder();
        // Example: amount "5" with no bidder gives an opening bid tag with the namespace, then
        // <amount>5</amount>, then </bid>. With both fields null the tag self-closes.
        sb.append("<").append(ELEMENT);
        sb.append(" xmlns=\"").append(NAMESPACE).append("\"");
        if(null == amount && null == bidder)
            sb.append("/>");
        else
            sb.append(">");

        // The user element always comes before amount when both are set.
        if(null != bidder) {
            sb.append("<user>").append(bidder).append("</user>");
        }

        if(null != amount) {
            sb.append("<amount>").append(amount).append("</amount>");
        }

        // This is the opening test inverted, so a self-closed tag never gets a closing tag and an
        // open one always does.
        if(null != bidder || null != amount)
            sb.append("</").append(ELEMENT).append(">");

        return sb.toString();
    }

    public void setBidder(String bidder)
    {
        this.bidder = bidder;
    }

    public String getBidder()
    {
        return bidder;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public String getAmount()
    {
        return amount;
    }

    /**
     * A null argument yields a new Bundle. Both keys are written even when their values are null.
     */
    public Bundle getBundle(Bundle data)
    {
        if(data == null)
            data = new Bundle();

        data.putString(EXTRA_BID_AMOUNT, amount);
        data.putString(EXTRA_BID_BIDDER_JID, bidder);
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

}
