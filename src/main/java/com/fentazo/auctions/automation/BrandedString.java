/*
 * Holds two read-only strings. Nothing in this class assigns them, so both stay null unless filled
 * from outside.
 */
package com.fentazo.auctions.automation;

/**
 * A branded term in its singular and plural forms, for example "artist" / "artists".
 */
public class BrandedString {
    private String singular;
    private String plural;

    public String getSingular() {
        return singular;
    }

    public String getPlural() {
        return plural;
    }
}
