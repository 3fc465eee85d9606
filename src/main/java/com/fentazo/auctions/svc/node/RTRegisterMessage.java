/*
 * Needs no setup: a new instance already holds the register type and a fresh RTRegister payload.
 */
package com.fentazo.auctions.svc.node;

/**
 * Frame the client sends once per timed-socket connection to subscribe to its messages. It uses
 * the same {"type", "message"} envelope as the server's frames.
 */
public class RTRegisterMessage {
    private String type = "register";
    private RTRegister message = new RTRegister();
}
