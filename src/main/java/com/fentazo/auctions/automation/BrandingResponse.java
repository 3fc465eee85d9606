/*
 * Data holder for a branding download. The four nested sections can only be read here, while the
 * tenant strings have setters so code outside this class can fill them before the object is saved.
 */
package com.fentazo.auctions.automation;

import com.fentazo.auctions.svc.node.GenericServerResponse;

/**
 * The branding JSON: colors, configurations, graphics and variables. The tenant fields
 * (updatedAt, brand, name, stripeId, nmiKey, webmoduleUrl) are copied in from the tenant entry after the
 * download and saved with the rest.
 */
public class BrandingResponse extends GenericServerResponse {
    /**
     * Nothing in this class assigns these four sections.
     */
    private Colors colors;
    private Configurations configurations;
    private Graphics graphics;
    private Variables variables;

    /**
     * Tenant fields. brand and name are written through setters but have no getters here.
     */
    private String updatedAt;
    private String brand;
    private String name;
    private String stripeId;
    private String nmiKey;
    private String webmoduleUrl;

    public Colors getColors() {
        return colors;
    }

    public Configurations getConfigurations() {
        return configurations;
    }

    public Graphics getGraphics() {
        return graphics;
    }

    public Variables getVariables() {
        return variables;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Stores the value exactly as given, including null, with no format check on the string.
     */
    public void setUpdatedAt(final String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setBrand(final String brand) {
        this.brand = brand;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getStripeId() {
        return stripeId;
    }

    public void setStripeId(final String stripeId) {
        this.stripeId = stripeId;
    }

    public String getNmiKey() {
        return nmiKey;
    }

    public void setNmiKey(final String nmiKey) {
        this.nmiKey = nmiKey;
    }

    public String getWebmoduleUrl() {
        return webmoduleUrl;
    }

    public void setWebmoduleUrl(final String webmoduleUrl) {
        this.webmoduleUrl = webmoduleUrl;
    }
}
