/*
 * Pairs a fetched AuctionLotDetailEntry with its request URL, both fixed at construction, so a
 * receiver can match the response to its request.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;

public class LotDetailsResponseEvent {

    private String mUrl;
    private AuctionLotDetailEntry mLotDetailEntry;

    public LotDetailsResponseEvent(String url, AuctionLotDetailEntry lotDetailEntry) {
        mUrl = url;
        mLotDetailEntry = lotDetailEntry;
    }

    public String getUrl() {
        return mUrl;
    }

    public AuctionLotDetailEntry getLotDetailEntry() {
        return mLotDetailEntry;
    }

}
