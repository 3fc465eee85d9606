/*
 * Holds one read-only string with no setter, null until filled externally.
 */
package com.fentazo.auctions.automation;

/**
 * Branding variables.
 */
public class Variables {
    private String client_base_url_string;

    public String getClient_base_url_string() {
        return client_base_url_string;
    }
}
