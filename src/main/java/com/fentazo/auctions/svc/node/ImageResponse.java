/*
 * Server answer to an image upload, one record per image.
 */
package com.fentazo.auctions.svc.node;

import java.util.List;

/**
 * Answer to an image upload: one record per stored image.
 */
public class ImageResponse extends GenericServerResponse {
    public List<NewImageRecord> response;
}
