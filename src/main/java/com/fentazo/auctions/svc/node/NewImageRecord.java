/*
 * Holds the row_id of an uploaded image and exposes it as getImageID.
 */
package com.fentazo.auctions.svc.node;

/**
 * An image stored by the upload endpoint; its id is what a consignment lists in "images".
 */
public class NewImageRecord {
    private String row_id;

    public String getImageID() {
        return row_id;
    }
}
