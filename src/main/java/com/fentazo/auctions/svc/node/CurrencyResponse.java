/*
 * Server answer listing currency entries; getResults hands back the stored list itself, or null if
 * none arrived.
 */
package com.fentazo.auctions.svc.node;

import java.util.List;

/**
 * The currencies the server knows, with their exchange rates to dollars.
 */
public class CurrencyResponse extends GenericServerResponse {
    private List<CurrencyEntry> results;

    public List<CurrencyEntry> getResults() {
        return this.results;
    }
}
