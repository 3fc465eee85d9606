/*
 * Wraps an ArtistsResponse, whose query_info and result_page hold the paging data and artists; the
 * getter returns it unchanged.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.ArtistsResponse;

public class GetArtistsResponseEvent {

    private ArtistsResponse mArtistsResponse;

    public GetArtistsResponseEvent(ArtistsResponse artistsResponse) {
        mArtistsResponse = artistsResponse;
    }

    public ArtistsResponse getArtistsResponse() {
        return mArtistsResponse;
    }
}
