/*
 * Sort fields for queries, each returning through toString the exact string sent to the server.
 * Some values join several field names with a plus sign; for example, TIME_LEFT gives
 * extended_end_time+lot_number.
 */
package com.fentazo.auctions.svc;

public enum OrderByField {
    LOT_NUMBER("lot_number"),
    ARTIST_NAME("artist_name"),
    ESTIMATE_LOW("estimate_low"),
    ESTIMATE_HIGH("estimate_high"),
    AUCTION_DATE("auction_date"),
    BID_GROUP("bid_group"),
    TIME_LEFT("extended_end_time+lot_number"),
    RELEVANCE("relevance"),
    VINTAGE("vintage"),
    CREATED("created"),
    CURRENT_BID("current_bid"),
    TIME_LEFT_ACTIVE("is_active+extended_end_time+lot_number"),
    PREFERRED_ORDER("preferred_order"),
    NAME("name");

    // Use toString() to get the server value
	private String mServerValue = "";

    private OrderByField(String value) {
		mServerValue = value;
	}

    @Override
    public String toString() {
        return mServerValue;
    }


}
