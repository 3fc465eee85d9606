/*
 * Carries a possibly null branding response to whoever receives the event, so a receiver must
 * check for null before reading it.
 */
package com.fentazo.auctions.automation;

/**
 * Branding is ready. The response is null when the cached branding is to be kept.
 */
public class BrandingDownloadSuccessEvent {
    private BrandingResponse mBrandingResponse;

    public BrandingDownloadSuccessEvent(BrandingResponse brandingResponse) {
        mBrandingResponse = brandingResponse;
    }

    public BrandingResponse getBrandingResponse() {
        return mBrandingResponse;
    }
}
