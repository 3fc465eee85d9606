/*
 * Marks a rejected bid as a checked exception, passing the error class and message unchanged to
 * its parent.
 */
package com.fentazo.auctions.svc.xmpp.err;

public class QuickBidRejectedException extends QuickXmppException
{
    private static final long serialVersionUID = -7766053687562847983L;

    public QuickBidRejectedException(String errorClass, String errorMessage)
    {
        super(errorClass, errorMessage);
    }
}
