/*
 * A checked exception that carries a server error class along with its message. BidError builds
 * one through the static factory, and the factory returns the bid-rejected subtype whatever the
 * error class is.
 */
package com.fentazo.auctions.svc.xmpp.err;

public class QuickXmppException extends Exception
{
    private static final long serialVersionUID = -4249434378422541580L;

    private final String mErrorId;
    private final String mErrorMessage;

    public QuickXmppException(String errorClass, String errorMessage)
    {
        // Passing the message to super makes getMessage return it.
        super(errorMessage);
        this.mErrorId = errorClass;
        this.mErrorMessage = errorMessage;
    }

    public String getErrorClass()
    {
        return mErrorId;
    }

    public static QuickXmppException createInstance(String errorClass, String errorMessage)
    {
        return new QuickBidRejectedException(errorClass, errorMessage);
    }
}
