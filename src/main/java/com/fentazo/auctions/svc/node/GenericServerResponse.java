package com.fentazo.auctions.svc.node;

/**
 * This class is a high-level abstraction for the GenericServerResponse message returned by the
 * SDK layer following a remote execution of any of its HTTP commands
 *  
 */
public class GenericServerResponse
{
   public ErrorMessage error;

   /**
    * Set by the caller after the request completes; it is never filled from the response body.
    */
   private int _responseCode;

   /**
    * An error counts as present only when the error object itself is non-null, whatever the
    * response code says.
    */
   public boolean hasError()
   {
       if (this.error != null)
           return true;
       else
           return false;
   }

   public ErrorMessage getError()
   {
       return this.error;
   }

   public void setResponseCode(int value)
   {
       this._responseCode = value;
   }

   public int getResponseCode()
   {
       return this._responseCode;
   }
}
