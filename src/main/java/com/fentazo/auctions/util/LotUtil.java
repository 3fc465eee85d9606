package com.fentazo.auctions.util;

import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;

/**
 * {@code LotUtil} provides lot-related methods
 */
public abstract class LotUtil {
    private static final String TAG = "LotUtil";

    /**
     * Return url for upcoming lots.
     * <p>Closed timed auctions are sorted by {@link com.fentazo.auctions.svc.OrderByField#TIME_LEFT_ACTIVE},
     * all others by {@link com.fentazo.auctions.svc.OrderByField#LOT_NUMBER}, ascending.
     * @param auction object
     * @return Url for lots.
     */
    public static String prepareUrlForUpcomingLots(AuctionSummaryEntry auction) {
        // The sort order is the only query parameter added to the lot URL.
        AuctionsApiUrlParamBuilder urlParamBuilder = new AuctionsApiUrlParamBuilder(auction.getLotUrl());
        // Closed timed auctions are ordered by time left; everything else is ordered by lot
        // number.
        if (auction.isTimedAuction() && auction.isAuctionClosed()) {
            urlParamBuilder.orderBy(OrderByField.TIME_LEFT_ACTIVE, OrderValue.ASC);
        }
        else {
            urlParamBuilder.orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC);
        }

        String url = urlParamBuilder.build();
        LogUtil.LOGD(TAG, "Url for lots: " + url);

        return url;
    }
}
