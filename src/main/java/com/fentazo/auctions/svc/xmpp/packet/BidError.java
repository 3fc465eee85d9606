/*
 * Represents a bid error IQ from the server that holds an error class and a message. getBundle
 * copies both strings under the two EXTRA keys. getQuickError turns them into an exception through
 * QuickXmppException.createInstance, which yields a QuickBidRejectedException. It shares its
 * namespace with BidIQ and BidMessage but uses its own element name.
 */
package com.fentazo.auctions.svc.xmpp.packet;

import android.os.Bundle;

import com.fentazo.auctions.svc.xmpp.err.QuickXmppException;

import org.jivesoftware.smack.packet.IQ;

public class BidError extends IQ {

    public static final String NAMESPACE        = "http://xmpp.quickable.com/auctionv1/bid";
    public static final String ELEMENT        = "quick-error";

    public static final String EXTRA_BID_ERROR_ID = "com.fentazo.auctions.BidError.ErrorId";
    public static final String EXTRA_BID_ERROR_MSG = "com.fentazo.auctions.BidError.ErrorMsg";

    private String errorClass;

    private String errorMessage;

    public void setErrorClass(String errorClass)
    {
        this.errorClass = errorClass;
    }

    public String getErrorClass()
    {
        return errorClass;
    }

    public void setErrorMsg(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public String getErrorMsg()
    {
        return errorMessage;
    }

    public Bundle getBundle(Bundle data)
    {
        if(data == null)
            data = new Bundle();

        data.putString(EXTRA_BID_ERROR_ID, errorClass);
        data.putString(EXTRA_BID_ERROR_MSG, errorMessage);

        return data;
    }

    /**
     * Declared as Exception, but the runtime type is QuickBidRejectedException, so callers can
     * catch or test for it. Either field may be null and is passed through as is.
     */
    public Exception getQuickError()
    {
        return QuickXmppException.createInstance(errorClass, errorMessage);
    }

    @Override
    public String getChildElementXML() {
        return "<TODO></TODO>";
    }
}
