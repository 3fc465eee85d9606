/*
 * Server answer whose page of saved searches getSavedSearchCollection returns as it is.
 */
package com.fentazo.auctions.svc.node;

import java.util.Collection;

/**
 * The user's saved searches.
 */
public class SavedSearchResponse extends GenericServerResponse {
    private Collection<SavedSearchEntry> result_page;

    public Collection<SavedSearchEntry> getSavedSearchCollection() {
        return this.result_page;
    }
}
