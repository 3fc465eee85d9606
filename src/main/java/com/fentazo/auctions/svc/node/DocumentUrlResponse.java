/*
 * Server answer whose response entry holds a document's download link; read it with
 * getResponse().getUrl().
 */
package com.fentazo.auctions.svc.node;

/**
 * Envelope of a document's download link; the link is the response's url.
 */
public class DocumentUrlResponse extends GenericServerResponse {
    private DocumentEntry response;

    public DocumentEntry getResponse() {
        return this.response;
    }
}
