/*
 * Three query choices, each mapped to the lowercase word sent to the server; for example,
 * NEVER_TRUE gives never.
 */
package com.fentazo.auctions.svc;

public enum BooleanQueryValue {
    ALWAYS_TRUE("always"),
    SOMETIMES_TRUE("sometimes"),
    NEVER_TRUE("never");

    // Use toString() to get the server value
    private String serverValue= "";

    private BooleanQueryValue(String value) {
        serverValue = value;
    }

    @Override
    public String toString() {
        return serverValue;
    }


}
