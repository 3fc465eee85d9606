/*
 * Holds an optional CVV and renders it as a "cvv=" form fragment, returning null when unset or
 * excluded.
 */
package com.EvbeVan.PaymentGateway;

public class PGCard {

    private String cvv;

    public void setCVV(String cvv) {
        this.cvv = cvv;
    }

    public String getCVV() {
        return this.cvv;
    }

    public String getDirectPostString(boolean includeCVV) {
        String toReturn = null;
        if (this.cvv != null && includeCVV)
            toReturn = "cvv=" + this.cvv;
        return toReturn;
    }
}
