/*
 * A checked exception with no message or cause; the fixed serialVersionUID keeps its serialized
 * form stable across builds.
 */
package com.fentazo.auctions.svc.err;

/**
 * Marks a query that succeeded but returned no results, so screens can show their "nothing found"
 * state instead of an error.
 */
public class ClientEmptyResultsException extends Exception {

    private static final long serialVersionUID = -2390473412716025734L;

    public ClientEmptyResultsException() {
        super();
    }
}
