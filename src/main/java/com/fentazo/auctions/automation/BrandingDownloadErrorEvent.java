/*
 * Error event wrapping the Throwable from a failed branding download.
 */
package com.fentazo.auctions.automation;

import com.fentazo.auctions.event.AbstractErrorEvent;

/**
 * branding errors
 */
public class BrandingDownloadErrorEvent extends AbstractErrorEvent {
    public BrandingDownloadErrorEvent(Throwable t) {
        super(t);
    }
}
