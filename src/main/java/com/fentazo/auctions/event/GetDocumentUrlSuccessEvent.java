/*
 * Carries the DocumentUrlResponse returned by a successful document URL request.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.DocumentUrlResponse;

public class GetDocumentUrlSuccessEvent {

    /**
     * The field is public, so it can be read or replaced directly as well as through the getter
     * and setDocumentUrlResponse.
     */
    public DocumentUrlResponse mDocumentUrlEntry;

    public GetDocumentUrlSuccessEvent(DocumentUrlResponse entry) {
        mDocumentUrlEntry = entry;
    }

    public DocumentUrlResponse getDocumentUrlEntry() {
        return mDocumentUrlEntry;
    }

    public void setDocumentUrlResponse(DocumentUrlResponse entry) {
        mDocumentUrlEntry = entry;
    }
}
