/*
 * Pairs an amount, kept as the string given without parsing, with its currency code; both are
 * fixed at construction, since there are no setters.
 */
package com.fentazo.auctions.svc.node;

/**
 * An amount as the server sends it (a decimal string) together with its ISO currency code.
 */
public class CurrencyValue {
    private String value;
    private String currencyCode;

    public CurrencyValue(String value, String currencyCode) {
        this.value = value;
        this.currencyCode = currencyCode;
    }

    public String getValue() {
        return value;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
