/*
 * Server answer holding the tenant entry. Three shortcut getters forward to that entry:
 * getTimedWebsocketUrl maps to its event websocket URL, and getBrandingUrl maps to its brand
 * config URL.
 */
package com.fentazo.auctions.svc.node;

/**
 * Envelope of the tenant settings. The shortcut getters read the tenant entry, so they must not
 * be called on an error response.
 */
public class TenantResponse extends GenericServerResponse {
    private TenantEntry response;

    public TenantEntry getResponse() {
        return this.response;
    }

    public String getPaymentProcessor() {
        return this.response.getPaymentProcessor();
    }

    public String getTimedWebsocketUrl() {
        return this.response.getEventWebsocketUrl();
    }

    public String getBrandingUrl() {
        return this.response.getBrandConfigUrl();
    }
}
