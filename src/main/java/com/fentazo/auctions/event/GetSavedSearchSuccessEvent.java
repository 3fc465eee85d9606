/*
 * Wraps a SavedSearchResponse; the field is set only in the constructor and read through
 * getResponse.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.SavedSearchResponse;

public class GetSavedSearchSuccessEvent {

    private SavedSearchResponse mResponse;

    public GetSavedSearchSuccessEvent(SavedSearchResponse response) {
        mResponse = response;
    }

    public SavedSearchResponse getResponse() {
        return mResponse;
    }
}
