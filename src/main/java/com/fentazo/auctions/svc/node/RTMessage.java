/*
 * Base class holding the id and message type shared by the real-time message classes that extend
 * it.
 */
package com.fentazo.auctions.svc.node;

public class RTMessage {
    public String getId() {
        return this.id;
    }
    
    public String getMessageType() {
        return this.messageType;
    }
  
    public String id;
    public String messageType;
}
